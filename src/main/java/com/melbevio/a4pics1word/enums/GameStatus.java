/*
 * Outcome of a game: won, lost, or still undecided.
 */
package com.melbevio.a4pics1word.enums;

public enum GameStatus {
    WON,
    LOST,
    NONE
}
