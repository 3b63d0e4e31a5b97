package com.sytetor.wordbreakerfull;

/**
 * Represents the possible game modes the app can be in.
 */
public enum GameMode {
    /**
     * Declaration order fixes the ordinals: CLASSIC is 0, BOARD is 1.
     */
    CLASSIC, BOARD }
