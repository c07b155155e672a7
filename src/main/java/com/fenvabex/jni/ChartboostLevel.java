package com.fenvabex.jni;

/** The game's ad moments; the game passes the ordinal, so the order is fixed. */
public enum ChartboostLevel {
    /**
     * Ordinal 0. New values only go at the end, or the game's numbers shift.
     */
    LEVEL_CLICK_PLAY_BUTTON,
    LEVEL_LOADING_OUT_GAME,
    LEVEL_PICTURE,
    LEVEL_RESUME,
    LEVEL_LOADING_IN_GAME
}
