package com.sytetor.wordbreaker.common.wordgame;

/**
 * The ordinal is saved in "game_select". Append new games only.
 */
public enum WordGames {
    WORDSWITHFRIENDS,
    WORDFEUDFREE,
    WORDFEUDPAID,
    WORDSMITHFREE,
    WORDSMITHPAID,
    WORDSBYPOSTFREE,
    WORDSBYPOSTPAID,
    SCRABBLEFREE,
    SCRABBLEPAID,
    ANGRYWORDSFREE,
    ANGRYWORDSPAID,
    CLASSICWORDSFREE,
    CLASSICWORDSPAID,
    WORDCHUMS
}
