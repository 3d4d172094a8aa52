/*
 * Callbacks for the two hint actions, passing either the one revealed letter or the list of
 * letters removed.
 */
package com.melbevio.a4pics1word.listeners;

import java.util.ArrayList;

public interface HelpListener {

    void onRevealLetter(Character revealedCharacter);

    void onRemoveExtraLetters(ArrayList<Character> removedCharacters);
}
