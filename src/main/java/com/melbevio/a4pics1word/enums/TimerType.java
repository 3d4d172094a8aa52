package com.melbevio.a4pics1word.enums;

/**
 * Timer types of the game.
 * It's used to control of the timer in the game
 */
public enum TimerType {
    NONE,
    STARTED,
    RESUMED,
    /**
     * onResume restarts counting only from this state.
     */
    PAUSED,
    STOPPED
}
