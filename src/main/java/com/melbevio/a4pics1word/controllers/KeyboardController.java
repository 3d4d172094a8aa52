/*
 * Builds the on-screen letter keyboard for spelling a level's keyword, with two rows of letter
 * keys and a row of answer slots, one slot for each keyword letter. initiateKeyboard must run
 * first. It creates the keys and then the slots, which read the keys' ids and height. It then
 * hides the level's removed letters and, after a post, moves its revealed letters into slots.
 * Tapping a key calls toggleCharacterMovement, which moves the key into the first free slot or
 * back home, and records the move in view tags: a key holds a ViewLocation while it sits in a
 * slot, and a slot holds Constants.FILLED or EMPTY. Each placement runs checkLevelEnd, which
 * compares a full board with the keyword, colours the placed letters and reports a win or loss to
 * the KeyboardListener; that listener also gets will/did callbacks around each move, reveal and
 * removal.
 */
package com.melbevio.a4pics1word.controllers;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.melbevio.a4pics1word.R;
import com.melbevio.a4pics1word.enums.GameStatus;
import com.melbevio.a4pics1word.listeners.KeyboardListener;
import com.melbevio.a4pics1word.models.CharacterLayout;
import com.melbevio.a4pics1word.models.Level;
import com.melbevio.a4pics1word.models.ViewLocation;
import com.melbevio.a4pics1word.util.Constants;
import com.melbevio.a4pics1word.util.Utilities;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keys and slots keep their state in view tags rather than in fields. Code that moves a key must
 * therefore set both the key's ViewLocation tag and its slot's FILLED or EMPTY tag, as
 * placeCharacterToView and toggleCharacterMovement do.
 */
public class KeyboardController {

    /**
     * Total letters offered, split into two rows of getCharactersCount() / 2 keys, so an odd count
     * builds one fewer key. It must be set before initiateKeyboard to take effect.
     */
    private int charactersCount = Constants.CHARACTERS_COUNT;
    private Level level;
    private boolean rtl;
    private boolean animationEnabled;
    private KeyboardListener keyboardListener;
    /**
     * Key edge in pixels, chosen by the first key that is measured and then shared by every key.
     * Zero means it has not been chosen yet; once set, later measurements reuse it without reading
     * the screen again.
     */
    private int allCharSize;

    /**
     * Answer slots, one per keyword letter. A slot's tag is null or Constants.EMPTY while free and
     * Constants.FILLED while a key sits on it, and its character is the letter placed there or
     * null. In RTL mode slots are inserted at the front, so the list runs opposite to the order
     * they were added to the row.
     */
    private ArrayList<CharacterLayout> placedLayouts;
    /**
     * Keys still on the keyboard. A key's tag is null while it is at home and a ViewLocation (home
     * x, home y and slot) while it sits in a slot. removeCharacters drops hidden keys from this
     * list, so later reveals and win checks ignore them.
     */
    private ArrayList<CharacterLayout> allLayouts;

    /**
     * Counter for the fallback id generator; it holds the next id to hand out, starting at 1.
     */
    private final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
    /**
     * Colour animator of the latest win or loss, kept so that stopWinLostAnimator can detach its
     * listeners when the board changes.
     */
    private ValueAnimator mWinLoseAnimator;


    /**
     * Builds the keyboard inside parentLayout's keyboard_chars_layout holder and creates both
     * lists, so it must be called before any other public method. Keys are created before slots
     * because createPlacedCharacters reads the first and last keys' ids and the first key's
     * height. remainingSpare is extra vertical pixels, added both to the holder's height and to
     * the free height that places the slot row.
     */
    public void initiateKeyboard(@NonNull ViewGroup parentLayout, KeyboardListener keyboardListener, int remainingSpare, @NonNull final Level level, boolean isRtl, final boolean isAnimationEnabled) {
        placedLayouts = new ArrayList<>();
        allLayouts = new ArrayList<>();

        setKeyboardListener(keyboardListener);
        setLevel(level);
        setRtl(isRtl);
        setAnimationEnabled(isAnimationEnabled);

        RelativeLayout holderLayout = (RelativeLayout) parentLayout.findViewById(R.id.keyboard_chars_layout);
        RelativeLayout keyboardLayout = (RelativeLayout) LayoutInflater.from(holderLayout.getContext()).inflate(R.layout.keyboard_layout, null, false);
        holderLayout.addView(keyboardLayout);
        holderLayout.getLayoutParams().height += remainingSpare;

        createKeyboardCharacters(keyboardLayout);
        createPlacedCharacters(keyboardLayout, remainingSpare);

        char[] removedCharacters = level.getRemovedCharacters();
        if (removedCharacters != null && removedCharacters.length > 0) {
            // The level's array is copied into a new list because removeCharacters consumes
            // entries from the list it is given.
            removeCharacters(castCharArrayToList(removedCharacters));
        }

        resetPlacedLayoutsBackground();

        final char[] revealedCharacters = getLevel().getRevealedCharacters();
        if (revealedCharacters != null && revealedCharacters.length > 0) {
            // The reveal is posted to the first slot's queue instead of running now, because
            // placement reads slot and key widths and positions that freshly added views do not
            // have yet.
            placedLayouts.get(0).getLayout().post(new Runnable() {
                @Override
                public void run() {

                    // Animation is switched off so revealed letters jump straight into their
                    // slots, then restored to the caller's setting. Any code that reads
                    // isAnimationEnabled during this loop sees false.
                    setAnimationEnabled(false);

                    for (Character character : revealedCharacters) {
                        revealCharacter(character);
                    }

                    setAnimationEnabled(isAnimationEnabled);
                }
            });

        }
    }


    /**
     * Moves one key showing the given letter into the slot for that letter and locks it there.
     * Every unrevealed placed key is first sent home, so guesses never block the chosen slot. If
     * no key at home shows the letter, the loop finds nothing and didRevealCharacter is still
     * called.
     */
    public void revealCharacter(Character revealedCharacter) {

        if (getKeyboardListener() != null) {
            getKeyboardListener().willRevealCharacter();
        }

        resetAllCharacters();

        for (int i = 0; i < allLayouts.size(); i++) {
            CharacterLayout charLayout = allLayouts.get(i);

            // Skips keys with other letters and keys already sitting in a slot, so the first key
            // at home with the letter is used.
            if (revealedCharacter.equals(charLayout.getCharacter())) {
                if (charLayout.getLayout().getTag() != null) {
                    continue;
                }
            } else {
                continue;
            }

            // Slots are indexed in keyword order, so the first occurrence of the letter whose slot
            // is not filled yet picks the slot. After resetAllCharacters only revealed keys fill
            // slots.
            int idx = getLevel().getKeyword().indexOf(charLayout.getCharacter());
            while (idx >= 0 && placedLayouts.get(idx).getLayout().getTag() == Constants.FILLED) {
                idx = getLevel().getKeyword().indexOf(charLayout.getCharacter(), idx + 1);
            }

            // A letter not in the keyword, or with every slot filled, ends the call here, without
            // didRevealCharacter.
            if (idx < 0) {
                return;
            }

            final CharacterLayout placedChar = placedLayouts.get(idx);

            // Passing the slot with isRevealed true records the key as revealed, so
            // resetAllCharacters and later reveals leave it in place. This call also runs
            // checkLevelEnd, so a reveal can complete the board.
            toggleCharacterMovement(charLayout, placedChar, true);

            // Clearing the slot and key backgrounds sets revealed letters apart from guesses,
            // which keep theirs until a win clears them in onLoseWinAction.
            placedChar.getLayout().setBackgroundResource(android.R.color.transparent);
            TextView tv = (TextView) charLayout.getLayout().getChildAt(0);
            tv.setBackgroundResource(android.R.color.transparent);
            charLayout.getLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //avoid to unplace revealed char
                }
            });

            // Only one key is revealed per call, even when the letter occurs several times in the
            // keyword.
            break;

        }

        if (getKeyboardListener() != null) {
            getKeyboardListener().didRevealCharacter();
        }


    }

    /**
     * Hides the keys whose letters appear in removedCharacters and drops them from allLayouts.
     * Unrevealed placed keys are sent home first, so they are hidden from their home spots. Each
     * matched letter is taken out of the caller's list, so a letter listed once hides only its
     * first key. Example: the list [a, a] against keys a, b, a, a hides keys 0 and 2.
     */
    public void removeCharacters(@NonNull ArrayList<Character> removedCharacters) {

        if (getKeyboardListener() != null) {
            getKeyboardListener().willRemoveCharacters();
        }

        resetAllCharacters();

        ArrayList<Integer> indexes = new ArrayList<>();
        int i;
        for (i = 0; i < allLayouts.size(); i++) {
            CharacterLayout charLayout = allLayouts.get(i);

            if (removedCharacters.contains(charLayout.getCharacter())) {
                indexes.add(i);
                removedCharacters.remove(charLayout.getCharacter());
            }
        }

        // Each earlier removal shifts the later keys one place left, so the i-th saved index is
        // read at index - i. Example: with saved indexes 2 and 5, after index 2 is removed the key
        // that was at 5 sits at 4.
        for (i = 0; i < indexes.size(); i++) {
            int index = indexes.get(i);
            CharacterLayout characterLayout = allLayouts.get(index - i);

            final RelativeLayout layout = characterLayout.getLayout();

            // When animated, the key grows to 1.3x over 200 ms, then shrinks to nothing over 250
            // ms starting at 200 ms, and becomes invisible only at the end. The list removal below
            // happens at once, without waiting for the animation.
            if (isAnimationEnabled()) {

                ObjectAnimator scaleUpX = getOfFloatObjectAnimator(layout, "scaleX", 1.3f, 200, 0);
                ObjectAnimator scaleUpY = getOfFloatObjectAnimator(layout, "scaleY", 1.3f, 200, 0);

                ObjectAnimator scaleDownX = getOfFloatObjectAnimator(layout, "scaleX", 0f, 250, 200);
                ObjectAnimator scaleDownY = getOfFloatObjectAnimator(layout, "scaleY", 0f, 250, 200);

                AnimatorSet animSetXY = new AnimatorSet();
                animSetXY.playTogether(scaleUpX, scaleUpY, scaleDownX, scaleDownY);
                animSetXY.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        layout.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animSetXY.start();
            } else {
                layout.setVisibility(View.INVISIBLE);
            }


            allLayouts.remove(index - i);
        }

        if (getKeyboardListener() != null) {
            getKeyboardListener().didRemoveCharacters();
        }

    }

    //region Private Methods


    private void resetAllCharacters() {
        // Sends every key in a slot back home, except revealed ones. The slot argument makes no
        // difference here: the key's tag is not null, so toggleCharacterMovement takes its unplace
        // branch, which marks the slot EMPTY and clears the key's tag.
        for (CharacterLayout charLayout : allLayouts) {
            if (charLayout.getLayout().getTag() != null) {
                ViewLocation viewLocation = (ViewLocation) charLayout.getLayout().getTag();
                if (!viewLocation.isRevealed()) {
                    toggleCharacterMovement(charLayout, viewLocation.getPlacedCharLayout(), false);
                }
            }
        }
    }


    /**
     * Sets the text of every remaining key back to white, undoing the red or green applied by
     * onLoseWinAction. Slot backgrounds are not touched.
     */
    private void resetPlacedLayoutsBackground() {
        for (CharacterLayout charLayout : allLayouts) {
            ((TextView) charLayout.getLayout().getChildAt(0)).setTextColor(ContextCompat.getColor(charLayout.getLayout().getContext(), android.R.color.white));
        }
    }

    /**
     * Needs at least one key in allLayouts, whose context supplies the sound and the colours.
     */
    private void onLose() {
        stopWinLostAnimator();

        Context context = allLayouts.get(0).getLayout().getContext();

        Utilities.playSound(context, "incorrect.wav");

        int fromColor = ContextCompat.getColor(context, android.R.color.white);
        int toColor = ContextCompat.getColor(context, R.color.red);

        onLoseWinAction(fromColor, toColor, false);
    }


    /**
     * Same steps as onLose with the success sound and green; on a win, onLoseWinAction also makes
     * every key unclickable.
     */
    private void onWin() {
        stopWinLostAnimator();

        Context context = allLayouts.get(0).getLayout().getContext();

        Utilities.playSound(context, "success.wav");

        int fromColor = ContextCompat.getColor(context, android.R.color.white);
        int toColor = ContextCompat.getColor(context, R.color.green);

        onLoseWinAction(fromColor, toColor, true);
    }


    /**
     * Colours each placed key's letter from fromColor to toColor and tells the listener the result
     * through the last placed key only. With animation, one animator serves all keys: it waits 300
     * ms and then runs 400 ms twice because of repeat count 1, so the result arrives about 1100 ms
     * after the start. Without animation, the colour is set at once and the listener is called
     * before this method returns.
     */
    private void onLoseWinAction(int fromColor, final int toColor, final boolean isWin) {

        if (isAnimationEnabled()) {
            // ofObject with only an evaluator and two colours is the static ValueAnimator factory,
            // so the animator has no target property. Keys are coloured through the update
            // listeners added below.
            mWinLoseAnimator = ObjectAnimator
                    .ofObject(new ArgbEvaluator(), fromColor, toColor);

            mWinLoseAnimator.setDuration(400);

            mWinLoseAnimator.setRepeatCount(1);

            mWinLoseAnimator.setStartDelay(300);
        }

        int idx = 1;
        for (CharacterLayout charLayout : allLayouts) {
            if (isWin) {
                charLayout.getLayout().setClickable(false);
            }

            if (charLayout.getLayout().getTag() != null) {
                final ViewLocation viewLocation = (ViewLocation) charLayout.getLayout().getTag();

                // idx counts only placed keys. The key that brings the count to the number of
                // slots is the last one, so only its listener reports a win or a loss.
                final boolean isLastLayout = idx == placedLayouts.size();
                final TextView tv = (TextView) charLayout.getLayout().getChildAt(0);

                if (isAnimationEnabled()) {

                    mWinLoseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public void onAnimationUpdate(ValueAnimator animator) {
                            // Each placed key adds its own update listener to the shared animator,
                            // so every frame recolours all placed letters together.
                            tv.setTextColor((Integer) animator.getAnimatedValue());
                        }

                    });

                    if (isWin) {
                        viewLocation.getPlacedCharLayout().getLayout().setBackgroundResource(android.R.color.transparent);
                        tv.setBackgroundResource(android.R.color.transparent);

                        mWinLoseAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                // On a win the letter returns to white after the flashes; on a
                                // loss no end reset runs, so it stays red.
                                tv.setTextColor(ContextCompat.getColor(tv.getContext(), android.R.color.white));
                                if (getKeyboardListener() != null && isLastLayout) {
                                    getKeyboardListener().onWin();
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });

                    } else {
                        mWinLoseAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                if (getKeyboardListener() != null && isLastLayout) {
                                    getKeyboardListener().onLose();
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                    }

                    mWinLoseAnimator.start();

                } else {

                    tv.setTextColor(toColor);

                    if (getKeyboardListener() != null && isLastLayout) {
                        if (isWin) {
                            getKeyboardListener().onWin();
                        } else {
                            getKeyboardListener().onLose();
                        }
                    }
                }

                idx++;
            }
        }
    }


    /**
     * Lays out two rows of 40 dp keys with 5 dp margins, centred on the screen width, and stores
     * them in allLayouts. Row 1 takes letters 0 to n-1 of the level and sits at the bottom; row 2
     * takes letters n to 2n-1 and sits above it, where n is getCharactersCount() / 2. The level
     * must therefore offer at least 2n letters.
     */
    private void createKeyboardCharacters(@NonNull ViewGroup keyboardLayout) {
        final Context context = keyboardLayout.getContext();

        AbstractMap.SimpleEntry<Integer, Integer> screenSize = getScreenSize(context);

        int width = screenSize.getValue();


        final int fortyDp = convertDpToPixel(40, context);
        final int fiveDp = convertDpToPixel(5, context);


        final int charCountInRow = getCharactersCount() / 2;

        // Example at 1 px per dp with 6 keys per row: 6 * 40 + 5 * 10 = 290 px, so a 360 px screen
        // leaves 70 px free and 35 px on each side.
        final int rowWidth = (charCountInRow * fortyDp) + ((charCountInRow - 1) * (fiveDp * 2));
        int totalFreeWidth = width - rowWidth;
        int side = totalFreeWidth / 2;

        // One-element arrays, so each key's onMeasure can overwrite the free width and side margin
        // that these layout params started with.
        final int[] totalFreeWidth_ARR = {totalFreeWidth};

        final int[] side_ARR = {side};
        RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        for (int row = 1; row <= 2; row++) {
            for (int i = 1; i <= charCountInRow; i++) {
                RelativeLayout relativeLayout = getRelativeLayout(context, charCountInRow, totalFreeWidth_ARR, side_ARR, i);
                generateViewId(relativeLayout);
                relativeLayout.setGravity(Gravity.CENTER);

                TextView textView = new TextView(context);
                generateViewId(textView);
                textView.setBackgroundResource(R.drawable.rounded_corners_view_bg);
                textView.setGravity(Gravity.CENTER);
                textView.setTypeface(null, Typeface.BOLD);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                textView.setTextColor(ContextCompat.getColor(context, android.R.color.white));

                int index = i - 1;

                if (row == 2) {
                    index = index + (charCountInRow);
                }

                textView.setText(String.format("%s", getLevel().getCharacters()[index]));
                RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(fortyDp, fortyDp);

                // The first key in a row gets the side margin on its left and the last key gets it
                // on its right. Inner keys get 5 dp on both sides, which leaves 10 dp between
                // neighbours.
                if (i == 1) {
                    relParams.rightMargin = fiveDp;
                    relParams.leftMargin = side_ARR[0];
                } else if (i == charCountInRow) {

                    relParams.leftMargin = fiveDp;

                    relParams.rightMargin = side_ARR[0];
                } else {
                    relParams.rightMargin = fiveDp;
                    relParams.leftMargin = fiveDp;
                }


                if (row == 2) {
                    // Row 1 is created first. In left-to-right order, index - n is the key in the
                    // same column of that row, so this key stacks on it with a 10 dp gap.
                    relParams.addRule(RelativeLayout.ABOVE, allLayouts.get(index - charCountInRow).getLayout().getId());
                    relParams.bottomMargin = fiveDp * 2;
                } else {
                    relParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }

                if (i != 1) {
                    int idx = i - 2;

                    if (row == 2) {
                        idx = idx + (charCountInRow);
                    }

                    // Both branches name the key created just before this one. In RTL mode new
                    // keys go to the front of allLayouts, so index 0 holds it; in left-to-right
                    // mode it sits at position idx.
                    relParams.addRule(RelativeLayout.RIGHT_OF, isRtl() ? allLayouts.get(0).getLayout().getId() : allLayouts.get(idx).getLayout().getId());
                }

                relativeLayout.addView(textView, txtParams);
                keyboardLayout.addView(relativeLayout, relParams);

                final CharacterLayout characterLayout = new CharacterLayout(relativeLayout, getLevel().getCharacters()[index]);

                // Inserting at the front in RTL mode leaves allLayouts in reverse creation order.
                if (isRtl()) {
                    allLayouts.add(0, characterLayout);
                } else {
                    allLayouts.add(characterLayout);
                }

                // Tapping a key at home moves it into the first free slot, and tapping it while
                // placed sends it home. In no-animation mode, placing the key replaces this
                // listener with one that ignores taps.
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toggleCharacterMovement(characterLayout, null, false);
                    }
                });

            }
        }

    }

    /**
     * Returns a key container whose onMeasure shrinks keys to fit the screen. index is the key's
     * 1-based position in its row and decides which outer margin it updates.
     */
    @NonNull
    private RelativeLayout getRelativeLayout(final Context context, final int charCountInRow, final int[] totalFreeWidth_ARR, final int[] side_ARR, final int index) {
        final int fortyDp = convertDpToPixel(40, context);
        final int fiveDp = convertDpToPixel(5, context);
        final int thirtyDp = convertDpToPixel(30, context);

        return new RelativeLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);

                // The first key measured picks the shared size; every later key only applies it.
                if (allCharSize > 0) {
                    setMeasureValues();
                } else {
                    int charWidth = fortyDp;

                    AbstractMap.SimpleEntry<Integer, Integer> screenSize = getScreenSize(context);

                    int rowWidth = (charCountInRow * charWidth) + ((charCountInRow - 1) * (fiveDp * 2));

                    // shrink the keys until a row fits the screen width
                    while ((rowWidth + (fiveDp * 2)) > screenSize.getValue()) {
                        // Each step takes 5 dp off the key edge and recomputes the row width and
                        // side margins; the loop stops once the row plus 10 dp fits. Example at 1
                        // px per dp with 6 keys on a 280 px screen: 40 gives 290 + 10 = 300, which
                        // is too wide; 35 gives 260 + 10 = 270, which fits with 10 px on each
                        // side.
                        charWidth = charWidth - fiveDp;
                        rowWidth = (charCountInRow * charWidth) + ((charCountInRow - 1) * (fiveDp * 2));

                        totalFreeWidth_ARR[0] = screenSize.getValue() - rowWidth;
                        side_ARR[0] = totalFreeWidth_ARR[0] / 2;
                    }

                    allCharSize = charWidth;

                    setMeasureValues();
                }
            }

            private void setMeasureValues() {
                // Re-applies the outer margins because the side value may have changed after these
                // layout params were built.
                if (index == 1) {
                    ((LayoutParams) getLayoutParams()).leftMargin = side_ARR[0];
                } else if (index == charCountInRow) {
                    ((LayoutParams) getLayoutParams()).rightMargin = side_ARR[0];
                }


                TextView tv = (TextView) getChildAt(0);

                // Text size follows the key edge: 14 sp at 30 dp or less, 18 sp up to 40 dp. The
                // size starts at 40 dp and only shrinks, so one of these always replaces the 22 sp
                // set when the key was built.
                if (allCharSize <= thirtyDp) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else if (allCharSize <= fortyDp) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    tv.setTextColor(tv.getTextColors());
                }

                tv.getLayoutParams().width = allCharSize;
                tv.getLayoutParams().height = allCharSize;
                // Reports the shared size as this container's measured size, replacing what
                // super.onMeasure computed.
                setMeasuredDimension(allCharSize, allCharSize);
            }
        };
    }

    /**
     * Gives the view its own id so that RelativeLayout rules can refer to it. Below API 17 the
     * local counter is used instead of View.generateViewId.
     */
    private void generateViewId(@NonNull View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            view.setId(View.generateViewId());
        } else {
            view.setId(generateViewId());
        }
    }

    /**
     * Adds one square slot per keyword letter to the placed_char_rl row and positions that row
     * above the keys. Slots are sized to fit the screen width, capped at 50 dp. Must run after
     * createKeyboardCharacters, because it reads the first key's height and the keys' ids.
     */
    private void createPlacedCharacters(@NonNull RelativeLayout keyboardLayout, int remainingSpare) {
        Context context = keyboardLayout.getContext();

        final int fiftyDp = convertDpToPixel(50, context);
        final int twoDp = convertDpToPixel(2, context);
        final int fiveDp = convertDpToPixel(5, context);

        String word = getLevel().getKeyword();
        int wordCharsCount = word.length();

        int placedCharSize;

        AbstractMap.SimpleEntry<Integer, Integer> screenSize = getScreenSize(context);
        int screenWidth = screenSize.getValue();

        // Screen width, minus 4 dp between each pair of slots and 10 dp of edge, divided by the
        // letter count. Example at 1 px per dp with 8 letters on 360 px: (360 - 28 - 10) / 8 = 40
        // px after integer division.
        placedCharSize = (screenWidth - ((wordCharsCount - 1) * (twoDp * 2)) - (fiveDp * 2)) / wordCharsCount;

        if (placedCharSize > fiftyDp) {
            placedCharSize = fiftyDp;
        }

        // One params object is shared by every slot, so all slots get the same size and 2 dp side
        // margins.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(placedCharSize, placedCharSize);
        layoutParams.leftMargin = twoDp;
        layoutParams.rightMargin = twoDp;

        LinearLayout placedCharsLayout = (LinearLayout) keyboardLayout.findViewById(R.id.placed_char_rl);

        for (int idx = 0; idx < wordCharsCount; idx++) {

            final RelativeLayout placedLayout = new RelativeLayout(context);
            generateViewId(placedLayout);
            placedLayout.setBackgroundResource(R.drawable.rounded_corners_layout_bg);
            placedLayout.setGravity(Gravity.CENTER);
            placedCharsLayout.addView(placedLayout, layoutParams);

            final CharacterLayout placedCharLayout = new CharacterLayout(placedLayout, null);

            if (isRtl()) {
                placedLayouts.add(0, placedCharLayout);
            } else {
                placedLayouts.add(placedCharLayout);
            }

            // Slot taps are wired only when animation is off at build time. Tapping a filled slot
            // sends home the key whose ViewLocation points at this slot.
            if (!isAnimationEnabled()) {
                placedLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (placedLayout.getTag() == Constants.FILLED) {
                            for (final CharacterLayout charLayout : allLayouts) {
                                if (charLayout.getLayout().getTag() != null) {
                                    ViewLocation viewLoc = (ViewLocation) charLayout.getLayout().getTag();
                                    if (viewLoc.getPlacedCharLayout().getLayout().getId() == placedLayout.getId()) {

                                        // The key's tag is set, so this call takes the unplace
                                        // branch and frees the slot.
                                        toggleCharacterMovement(charLayout, placedCharLayout, false);

                                        return;
                                    }
                                }

                            }
                        }

                    }
                });
            }

        }

        // Height of two key rows at their 40 dp layout-param height, plus 20 dp of gaps and one
        // slot row. Example at 1 px per dp with 40 px slots and no spare: 80 + 20 + 40 = 140, so
        // 180 - 140 leaves 40 px free and a 20 px bottom margin.
        int allCharsLayoutHeight = (allLayouts.get(0).getLayout().getLayoutParams().height * 2) + (fiveDp * 4) + placedCharSize;


        int freeHeight = convertDpToPixel(180, context) + remainingSpare;
        freeHeight = freeHeight - allCharsLayoutHeight;

        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) placedCharsLayout.getLayoutParams();
        // In both modes this names the last key created, which is in the upper row, so the slot
        // row sits above the keyboard.
        p.addRule(RelativeLayout.ABOVE, (isRtl() ? allLayouts.get(0).getLayout().getId() : allLayouts.get(allLayouts.size() - 1).getLayout().getId()));
        p.bottomMargin = freeHeight / 2;
    }


    /**
     * Every key move goes through this method. With a slot given and the key at home, the key goes
     * into that slot without a sound, as reveals need. Otherwise a key at home goes into the first
     * free slot in placedLayouts order, and a placed key is sent home with its slot marked EMPTY
     * and the win or loss colours cleared. A key at home with no free slot stays where it is.
     */
    private void toggleCharacterMovement(@NonNull final CharacterLayout toggleCharLayout, @Nullable CharacterLayout specificCharLayout, boolean isRevealed) {

        // Bringing the key to the front makes it draw over its sibling keys and the slot row while
        // it moves.
        toggleCharLayout.getLayout().bringToFront();

        if (specificCharLayout != null && toggleCharLayout.getLayout().getTag() == null) {

            placeCharacterToView(toggleCharLayout.getLayout(), specificCharLayout, isRevealed);

            specificCharLayout.setCharacter(toggleCharLayout.getCharacter());

            checkLevelEnd();

            return;
        }

        for (CharacterLayout characterLayout : placedLayouts) {
            // A slot is free while its tag is null (never used) or Constants.EMPTY (emptied by an
            // unplace), and the key must still be at home.
            if ((characterLayout.getLayout().getTag() == null || characterLayout.getLayout().getTag() == Constants.EMPTY) && toggleCharLayout.getLayout().getTag() == null) {

                Utilities.playSound(toggleCharLayout.getLayout().getContext(), "choose_letter.wav");

                placeCharacterToView(toggleCharLayout.getLayout(), characterLayout, isRevealed);

                characterLayout.setCharacter(toggleCharLayout.getCharacter());

                checkLevelEnd();

                // Without animation the key is locked in its slot and comes home only through the
                // slot's own tap listener.
                if (!isAnimationEnabled()) {
                    toggleCharLayout.getLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //avoid to unplace placed char
                        }
                    });
                }

                return;
            }
        }

        if (toggleCharLayout.getLayout().getTag() != null) {

            Utilities.playSound(toggleCharLayout.getLayout().getContext(), "unchoose_letter.wav");

            CharacterLayout placedCharLayout = ((ViewLocation) toggleCharLayout.getLayout().getTag()).getPlacedCharLayout();

            // The slot was reached through the key's ViewLocation, so it is cleared before
            // unplaceCharacterFromView nulls that tag.
            placedCharLayout.getLayout().setTag(Constants.EMPTY);
            placedCharLayout.setCharacter(null);

            unplaceCharacterFromView(toggleCharLayout.getLayout());

            // The board is no longer complete, so any running win or loss colouring stops being
            // applied and the keys return to white.
            stopWinLostAnimator();

            resetPlacedLayoutsBackground();

            if (!isAnimationEnabled()) {
                toggleCharLayout.getLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toggleCharacterMovement(toggleCharLayout, null, false);
                    }
                });
            }
        }


    }

    /**
     * Decides the board state only when every slot is filled: WON if each slot's letter equals the
     * keyword letter at the same index, and LOST if any differs. Once LOST, the state stays LOST.
     * A free slot, or an empty keyword, gives NONE and only resets key colours. Example: keyword
     * CAT with slots C, O, T goes WON, LOST, then stays LOST.
     */
    private void checkLevelEnd() {

        GameStatus status = GameStatus.NONE;

        for (int i = 0; i < placedLayouts.size(); i++) {
            CharacterLayout characterLayout = placedLayouts.get(i);

            if (characterLayout.getLayout().getTag() != Constants.FILLED) {
                status = GameStatus.NONE;
                break;
            }

            String word = getLevel().getKeyword();
            Character correctChar = word.charAt(i);
            Character layoutChar = characterLayout.getCharacter();

            if (layoutChar != null && correctChar.equals(layoutChar) && status != GameStatus.LOST) {
                status = GameStatus.WON;
            } else {
                status = GameStatus.LOST;
            }

        }

        if (status == GameStatus.WON) {
            onWin();
        } else if (status == GameStatus.LOST) {
            onLose();
        } else {
            resetPlacedLayoutsBackground();
        }
    }

    /**
     * Sends a placed key back to the home x and y stored in its ViewLocation, over 300 ms with a
     * 1.5x pop when animated. Touches on the key are swallowed until the animation ends, but the
     * tag is cleared right away, so the key counts as home before it arrives.
     */
    private void unplaceCharacterFromView(@NonNull final View view) {

        if (getKeyboardListener() != null) {
            getKeyboardListener().willUnPlaceCharacter();
        }

        if (isAnimationEnabled()) {

            ObjectAnimator animX = getOfFloatObjectAnimator(view, "x", ((ViewLocation) view.getTag()).getX(), 300, 0);
            ObjectAnimator animY = getOfFloatObjectAnimator(view, "y", ((ViewLocation) view.getTag()).getY(), 300, 0);

            ObjectAnimator scaleUpX = getOfFloatObjectAnimator(view, "scaleX", 1.5f, 150, 0);
            ObjectAnimator scaleUpY = getOfFloatObjectAnimator(view, "scaleY", 1.5f, 150, 0);

            ObjectAnimator scaleDownX = getOfFloatObjectAnimator(view, "scaleX", 1f, 150, 150);
            ObjectAnimator scaleDownY = getOfFloatObjectAnimator(view, "scaleY", 1f, 150, 150);

            AnimatorSet animSetXY = new AnimatorSet();
            animSetXY.playTogether(animX, animY, scaleUpX, scaleUpY, scaleDownX, scaleDownY);
            animSetXY.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    //disable click when animation is running
                    view.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            return true;
                        }
                    });
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    //enable click when animation is finished
                    view.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            return false;
                        }
                    });
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animSetXY.start();
        } else {
            ViewHelper.setX(view, ((ViewLocation) view.getTag()).getX());
            ViewHelper.setY(view, ((ViewLocation) view.getTag()).getY());
        }

        // Must stay after the ViewLocation reads above, which cast and dereference this tag.
        view.setTag(null);

        if (getKeyboardListener() != null) {
            getKeyboardListener().didUnPlaceCharacter();
        }

    }


    /**
     * Moves a key from home onto the centre of a slot. The key's current x and y go into a new
     * ViewLocation tag along with the slot and isRevealed, so it can return home later. The slot
     * is tagged FILLED before any animation ends, so checkLevelEnd sees it at once.
     */
    private void placeCharacterToView(@NonNull final View notPlacedCharView, @NonNull CharacterLayout placedCharLayout, boolean isRevealed) {

        if (getKeyboardListener() != null) {
            getKeyboardListener().willPlaceCharacter();
        }

        RelativeLayout placedLayout = placedCharLayout.getLayout();

        //realLeft of view
        int startLeftOfView = getLeftOfParent(placedLayout, (View) notPlacedCharView.getParent());
        // Centres the key on the slot. Example: a 50 px slot and a 40 px key add (50 - 40) / 2 = 5
        // px.
        int realLeft = startLeftOfView + ((placedLayout.getWidth() - notPlacedCharView.getWidth()) / 2);


        //realTop of view
        int startTopOfView = getTopOfParent(placedLayout, (View) notPlacedCharView.getParent());
        int realTop = startTopOfView + ((placedLayout.getHeight() - notPlacedCharView.getHeight()) / 2);

        if (isAnimationEnabled()) {
            notPlacedCharView.setTag(new ViewLocation(notPlacedCharView.getX(),
                    notPlacedCharView.getY(),
                    placedCharLayout,
                    isRevealed));
        } else {
            notPlacedCharView.setTag(new ViewLocation(ViewHelper.getX(notPlacedCharView),
                    ViewHelper.getY(notPlacedCharView),
                    placedCharLayout,
                    isRevealed));
        }

        if (isAnimationEnabled()) {
            // A delay of -1, like 0, sets no start delay, so the move and the 150 ms grow start
            // together and the shrink follows at 150 ms.
            ObjectAnimator animX = getOfFloatObjectAnimator(notPlacedCharView, "x", realLeft, 300, -1);
            ObjectAnimator animY = getOfFloatObjectAnimator(notPlacedCharView, "y", realTop, 300, -1);

            ObjectAnimator scaleUpX = getOfFloatObjectAnimator(notPlacedCharView, "scaleX", 1.5f, 150, -1);
            ObjectAnimator scaleUpY = getOfFloatObjectAnimator(notPlacedCharView, "scaleY", 1.5f, 150, -1);

            ObjectAnimator scaleDownX = getOfFloatObjectAnimator(notPlacedCharView, "scaleX", 1f, 150, 150);
            ObjectAnimator scaleDownY = getOfFloatObjectAnimator(notPlacedCharView, "scaleY", 1f, 150, 150);

            AnimatorSet animSetXY = new AnimatorSet();

            int height = placedLayout.getHeight();
            // A key taller than the slot shrinks to 2 - ratio instead of returning to 1. Example:
            // a 40 px key on a 32 px slot gives ratio 1.25 and a final scale of 0.75, so the key
            // draws 30 px tall.
            if (notPlacedCharView.getHeight() > height) {
                float ratio = (notPlacedCharView.getHeight() * 1.0f) / (height * 1.0f);

                scaleDownX = getOfFloatObjectAnimator(notPlacedCharView, "scaleX", 2.0f - ratio, 150, 150);
                scaleDownY = getOfFloatObjectAnimator(notPlacedCharView, "scaleY", 2.0f - ratio, 150, 150);
            }

            animSetXY.playTogether(animX, animY, scaleUpX, scaleUpY, scaleDownX, scaleDownY);
            animSetXY.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    //disable click when animation is running
                    notPlacedCharView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            return true;
                        }
                    });
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    //enable click when animation is finished
                    notPlacedCharView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            return false;
                        }
                    });
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animSetXY.start();
        } else {
            ViewHelper.setX(notPlacedCharView, realLeft);
            ViewHelper.setY(notPlacedCharView, realTop);
        }

        placedLayout.setTag(Constants.FILLED);

        if (getKeyboardListener() != null) {
            getKeyboardListener().didPlaceCharacter();
        }
    }


    /**
     * Recurses one level only. When the slot's parent is not the key's parent, the result is the
     * slot's left plus its parent's left; that is the slot's offset inside the keyboard when the
     * slot row is a direct child of it.
     */
    private int getLeftOfParent(@NonNull View toView, @NonNull View parent) {
        return (toView.getParent() == parent) ? parent.getLeft() : toView.getLeft() + getLeftOfParent(toView, (View) toView.getParent());
    }

    /**
     * Same one-level sum as getLeftOfParent, for the top edge.
     */
    private int getTopOfParent(@NonNull View toView, @NonNull View parent) {
        return (toView.getParent() == parent) ? parent.getTop() : toView.getTop() + getTopOfParent(toView, (View) toView.getParent());
    }

    //endregion

    //region getter & setter

    public int getCharactersCount() {
        return charactersCount;
    }

    public void setCharactersCount(int charactersCount) {
        this.charactersCount = charactersCount;
    }

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public boolean isRtl() {
        return rtl;
    }

    public void setRtl(boolean rtl) {
        this.rtl = rtl;
    }

    public KeyboardListener getKeyboardListener() {
        return keyboardListener;
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    public boolean isAnimationEnabled() {
        return animationEnabled;
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    //endregion

    //region helper methods


    private void stopWinLostAnimator() {
        // The colour updates and end listeners are detached, so text stops following an earlier
        // win/lose animation and its result is no longer reported.
        if (mWinLoseAnimator != null) {
            mWinLoseAnimator.removeAllUpdateListeners();
            mWinLoseAnimator.removeAllListeners();
        }
    }


    @NonNull
    private ArrayList<Character> castCharArrayToList(@NonNull char[] characters) {
        ArrayList<Character> retVal = new ArrayList<>();
        for (char c : characters)
            retVal.add(c);
        return retVal;
    }

    /**
     * Truncates rather than rounds: 5 dp at 1.5 px per dp gives 7.5, returned as 7.
     */
    private int convertDpToPixel(float dp, @NonNull Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        return (int) px;
    }

    /**
     * Animates one float property to value, starting from the view's current value at start time.
     * A delay of zero or less leaves no delay set.
     */
    private ObjectAnimator getOfFloatObjectAnimator(@NonNull View view, @NonNull String property, float value, int duration, int startDelay) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, property, value);
        objectAnimator.setDuration(duration);
        if (startDelay > 0) {
            objectAnimator.setStartDelay(startDelay);
        }

        return objectAnimator;
    }

    /**
     * @return entry whose key is the screen height without the status bar and whose value is the screen width
     */
    @NonNull
    private AbstractMap.SimpleEntry<Integer, Integer> getScreenSize(@NonNull Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        int w, h;
        // API 13 and later report the size through getSize; older releases use getWidth and
        // getHeight.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            w = size.x;
            h = size.y;
        } else {
            w = display.getWidth();
            h = display.getHeight();
        }

        return new AbstractMap.SimpleEntry<>(h - (getStatusBarHeight(context)), w);
    }

    private int getStatusBarHeight(@NonNull Context context) {
        int result = 0;
        // Looks up the platform's status bar height dimension. An identifier of 0 means it was not
        // found, and the height then counts as 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Fallback view id generator for API levels below 17.
     */
    private int generateViewId() {
        // Compare-and-set loop: if the counter changes between get and set, the loop retries, so
        // no two callers on this controller get the same id. Ids wrap from 0x00FFFFFF back to 1
        // and so stay positive.
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1;
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    //endregion
}
