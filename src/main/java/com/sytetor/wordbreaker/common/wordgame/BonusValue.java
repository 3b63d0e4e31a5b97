/*
 * Square kinds held by the board grids, which getWordValue maps to letter or word multipliers.
 */
package com.sytetor.wordbreaker.common.wordgame;

public enum  BonusValue {
    START_NO_BONUS, NO_BONUS, DL_BONUS, TL_BONUS, QL_BONUS, DW_BONUS, TW_BONUS
}
