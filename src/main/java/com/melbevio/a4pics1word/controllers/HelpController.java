/*
 * Drives the help button and its hint dialog. A tap plays a sound and, on newer platforms, runs a
 * short scale pulse before the dialog opens. The dialog offers two paid hints. One removes decoy
 * letters and the other reveals one keyword letter. Both check the coin balance read from the
 * configurations database and pick letters at random from the current level. The level must be set
 * with setLevel before either hint is tapped. Chosen letters go to the HelpListener as plain
 * characters, and the button stays unclickable until the dialog has been shown.
 */
package com.melbevio.a4pics1word.controllers;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melbevio.a4pics1word.R;
import com.melbevio.a4pics1word.adapter.GameConfigurationsDbAdapter;
import com.melbevio.a4pics1word.listeners.HelpListener;
import com.melbevio.a4pics1word.models.Level;
import com.melbevio.a4pics1word.util.AnimationUtil;
import com.melbevio.a4pics1word.util.Constants;
import com.melbevio.a4pics1word.util.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class HelpController {

    private Level level;
    private ImageView mHelpBtn;
    private HelpListener listener;

    /**
     * parentLayout must contain a view with id help_btn, or the cast and click wiring fail here;
     * the listener may be null because every use checks it first.
     */
    public HelpController(ViewGroup parentLayout, HelpListener listener) {
        setListener(listener);
        mHelpBtn = (ImageView) parentLayout.findViewById(R.id.help_btn);
        mHelpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Play help sound
                view.setClickable(false);
                Utilities.playSound(view.getContext(), "heartbeat.wav");

                // ObjectAnimator and AnimatorSet exist only from Honeycomb on, so older devices
                // skip the pulse and open the dialog at once.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    showHelpDialog();
                    view.setClickable(true);
                } else {
                    // START Animation Scale!
                    ObjectAnimator scaleXUpAnimation = AnimationUtil.getOfFloatObjectAnimator(view, "scaleX", 1.5f, 200, 0);
                    ObjectAnimator scaleYUpAnimation = AnimationUtil.getOfFloatObjectAnimator(view, "scaleY", 1.5f, 200, 0);
                    ObjectAnimator scaleXDownAnimation = AnimationUtil.getOfFloatObjectAnimator(view, "scaleX", 1, 200, 200);
                    ObjectAnimator scaleYDownAnimation = AnimationUtil.getOfFloatObjectAnimator(view, "scaleY", 1, 200, 200);

                    AnimatorSet animSetXY = new AnimatorSet();
                    // playTogether starts all four animators at once; the shrink pair differs from
                    // the grow pair only by the target value 1 and its last argument of 200.
                    animSetXY.playTogether(scaleXUpAnimation, scaleYUpAnimation, scaleXDownAnimation, scaleYDownAnimation);

                    animSetXY.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            //after animation, show help dialog
                            showHelpDialog();
                            // The button is re-enabled only after the pulse ends, so taps made
                            // during the animation cannot open extra dialogs.
                            view.setClickable(true);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });

                    animSetXY.start();
                    // END Animation Scale!
                }
            }
        });
    }

    /**
     * Inflates the help layout, shows it, wires both hint areas and then sizes the window; any
     * failure is logged and no dialog handling continues.
     */
    private void showHelpDialog() {
        try {
            final Context context = mHelpBtn.getContext();

            AlertDialog.Builder helpBuilder = new AlertDialog.Builder(context);
            LayoutInflater li = LayoutInflater.from(context.getApplicationContext());
            RelativeLayout view = (RelativeLayout) li.inflate(R.layout.help_dialog, null);
            final RelativeLayout removeLettersLayout = (RelativeLayout) view.findViewById(R.id.remove_extra_letters);
            final RelativeLayout revealLetterLayout = (RelativeLayout) view.findViewById(R.id.reveal_letter_layout);

            helpBuilder.setView(view);
            // The dialog is kept so each hint handler can dismiss it after choosing letters; an
            // unaffordable or repeated hint leaves it open.
            final AlertDialog dialog = helpBuilder.show();
            removeLettersLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A balance exactly equal to the cost passes, for example 10 coins against
                        // a cost of 10 gives 0.
                        if (getConfigurationsCoins() - Constants.REMOVE_CHARACTERS_COST < 0) {
                            Toast.makeText(mHelpBtn.getContext(), R.string.remove_not_enough,
                                    Toast.LENGTH_LONG).show();
                        } else if (getLevel().getRemovedCharacters().length > 0) {
                            Toast.makeText(mHelpBtn.getContext(), R.string.remove_already_done,
                                    Toast.LENGTH_LONG).show();
                        } else {
                            // The division is already integer before floor runs, so 12 tiles with
                            // an 8-letter keyword remove 2 tiles and 13 tiles also remove 2.
                            int removeCharacterNumber = (int) Math.floor((getLevel().getCharacters().length - getLevel().getKeyword().length()) / 2);
                            ArrayList<Character> removedCharacters = new ArrayList<Character>();
                            for (int i = 0; i < removeCharacterNumber; i++) {
                                Random random = new Random();
                                boolean validCharacter = true;

                                // Draws random tiles until one is absent from the keyword and not
                                // yet picked as often as it appears among the tiles, so a decoy
                                // letter is not removed more times than it has tiles.
                                while (validCharacter) {
                                    Character randomCharacter = getLevel().getCharacters()[random.nextInt(getLevel().getCharacters().length)];
                                    String keyword = getLevel().getKeyword();
                                    // Counts the tiles holding the drawn letter by deleting it
                                    // from the joined tile string; for tiles AABXC and letter A
                                    // this gives 5 minus 3, so 2.
                                    int foundCount = getLevel().getCharacters().length - Utilities.castArrayCharacterToString(getLevel().getCharacters()).replace(randomCharacter + "", "").length();
                                    boolean isInKeyword = keyword.indexOf(randomCharacter) >= 0;
                                    boolean isRepeatedCharacter = foundCount > Collections.frequency(removedCharacters, randomCharacter);
                                    boolean isAlreadyRemoved = removedCharacters.contains(randomCharacter);
                                    // With A on two decoy tiles and already removed once, the
                                    // frequency of 1 is below 2, so A may be picked a second time.
                                    if (!isInKeyword && (!isAlreadyRemoved || isRepeatedCharacter)) {
                                        validCharacter = false;
                                        removedCharacters.add(randomCharacter);
                                    }
                                }
                            }

                            //Dismiss dialog
                            dialog.dismiss();

                            // The dialog is dismissed first, so it closes even when no listener is
                            // set.
                            if (getListener() != null) {
                                getListener().onRemoveExtraLetters(removedCharacters);
                            }
                        }
                    } catch (Exception ex) {
                        // Errors are only logged, and the dialog stays open.
                        ex.printStackTrace();
                    }
                }
            });

            revealLetterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (getConfigurationsCoins() - Constants.REVEAL_CHARACTER_COST < 0) {
                            Toast.makeText(mHelpBtn.getContext(), R.string.reveal_not_enough,
                                    Toast.LENGTH_LONG).show();
                        } else {
                            boolean validCharacter = true;
                            Random random = new Random();
                            Character randomCharacter = null;
                            // Draws random tiles until one is in the keyword and not yet revealed as
                            // often as it occurs there. The listener receives the letter, not its
                            // position.
                            while (validCharacter) {
                                randomCharacter = getLevel().getCharacters()[random.nextInt(getLevel().getCharacters().length)];
                                String keyword = getLevel().getKeyword();

                                // The revealed characters are joined into a string so their
                                // occurrences of the letter can be counted.
                                String revealedCharacters = Utilities.castArrayCharacterToString(getLevel().getRevealedCharacters());
                                // For keyword APPLE and letter P, revealed P gives 1 against 2, so
                                // P is still allowed; revealed PP gives 2 against 2, so P is
                                // skipped.
                                boolean isInRevealCharacters = revealedCharacters.length() - revealedCharacters.replace(randomCharacter + "", "").length() >= keyword.length() - keyword.replace(randomCharacter + "", "").length();
                                boolean isInKeyword = keyword.indexOf(randomCharacter) >= 0;
                                if (isInKeyword && !isInRevealCharacters) {
                                    validCharacter = false;
                                }
                            }

                            // dismiss dialog
                            dialog.dismiss();

                            if (getListener() != null) {
                                // randomCharacter cannot be null here, because the loop ends only
                                // after assigning a letter.
                                getListener().onRevealLetter(randomCharacter);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            // resize dialog
            Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();

            // Display.getSize exists from API 13 on; older devices fall back to getWidth and
            // getHeight.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                Point size = new Point();
                display.getSize(size);
                view.measure(size.x, size.y);
            } else {
                view.measure(display.getWidth(), display.getHeight());
            }

            final float scale = context.getResources().getDisplayMetrics().density;
            // The fixed 310 by 270 dp size becomes pixels through the screen density; at density
            // 2.0 this is 620 by 540 pixels, applied after show so the window exists.
            int width = (int) (310 * scale);
            int height = (int) (270 * scale);
            dialog.getWindow().setLayout(width, height);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing if the button was never found.
     */
    public void bringHelpButtonToFront() {
        if (mHelpBtn != null) {
            mHelpBtn.bringToFront();
        }
    }

    /**
     * Opens a new adapter on each call and parses the stored Coins value; a missing or non-numeric
     * value, or any other error, yields 0.
     */
    public int getConfigurationsCoins() {
        int coins = 0;
        try {
            GameConfigurationsDbAdapter gameConfigurationsDbAdapter = new GameConfigurationsDbAdapter(mHelpBtn.getContext());
            gameConfigurationsDbAdapter.openDb();
            coins = Integer.valueOf(gameConfigurationsDbAdapter.getConfigurations().getConfiguration("Coins"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return coins;
    }

    public Level getLevel() {
        return level;
    }

    /**
     * Must be called before a hint is tapped, because both handlers read the level's tiles and
     * keyword on every draw.
     */
    public void setLevel(Level level) {
        this.level = level;
    }

    public HelpListener getListener() {
        return listener;
    }

    public void setListener(HelpListener listener) {
        this.listener = listener;
    }
}
