/*
 * Callbacks around keyboard moves: reveal, place, unplace and remove each get a before event and
 * an after event, plus win and lose outcomes.
 */
package com.melbevio.a4pics1word.listeners;

public interface KeyboardListener {

    void willRevealCharacter();

    void didRevealCharacter();

    void willPlaceCharacter();

    void didPlaceCharacter();

    void willUnPlaceCharacter();

    void didUnPlaceCharacter();

    void willRemoveCharacters();

    void didRemoveCharacters();

    void onWin();

    void onLose();
}
