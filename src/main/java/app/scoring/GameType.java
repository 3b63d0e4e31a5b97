/*
 * Lists fourteen word-game variants whose ordinals run from 0 for WORDSWITHFRIENDS to 13 for
 * WORDCHUMS, following declaration order.
 */
package app.scoring;

/**
 * The ordinal is saved in "game_select". Append new games only.
 */
public enum GameType {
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
