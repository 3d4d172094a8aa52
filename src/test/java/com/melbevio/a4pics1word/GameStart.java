/*
 * Launches the game on a reset process and prints the level and coin texts, the keyboard letters,
 * the slots, and each picture's status and alpha. It then draws the whole window into a bitmap and
 * saves it as a PNG.
 */
package com.melbevio.a4pics1word;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.melbevio.a4pics1word.components.ExpandableImageLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the game under Robolectric, its host here (README: mvn test -Dtest=GameStart): prints
 * what the screen shows and writes a picture of it to target/game-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStart {

    @Test
    public void start() throws Exception {
        GameScreen.resetProcess();
        Activity activity = GameScreen.launch();

        System.out.println(GameScreen.text(activity, R.id.level_text) + ", " + GameScreen.text(activity, R.id.coins_text));
        System.out.println("Keys:  " + GameScreen.letters(activity));
        System.out.println("Slots: " + GameScreen.slots(activity));
        // On a first start no picture is open yet, so openLevel makes picture 1 READY_TO_SHOW,
        // picture 2 HIDDEN at alpha 0.5, and pictures 3 and 4 HIDDEN at alpha 1.
        int[] pictures = {R.id.picture_1, R.id.picture_2, R.id.picture_3, R.id.picture_4};
        for (int i = 0; i < pictures.length; i++) {
            ExpandableImageLayout picture = activity.findViewById(pictures[i]);
            System.out.println("Picture " + (i + 1) + ": " + picture.getStatus() + ", alpha " + picture.getAlpha());
        }

        View screen = activity.getWindow().getDecorView();
        // The window is measured and laid out at exactly 320 by 470 so its layout matches the
        // bitmap's size; NATIVE graphics mode makes the draw produce real pixels.
        screen.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 320, 470);
        Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/game-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/game-screen.png");
    }
}
