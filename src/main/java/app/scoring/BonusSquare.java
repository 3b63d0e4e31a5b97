/*
 * Lists the kinds of board square that the scoring code distinguishes.
 */
package app.scoring;

public enum BonusSquare {
    START_NO_BONUS,
    NO_BONUS,
    DL_BONUS,
    TL_BONUS,
    QL_BONUS,
    DW_BONUS,
    TW_BONUS
}
