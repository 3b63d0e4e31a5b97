/*
 * Names four game variants as plain constants without fields or behavior.
 */
package com.sytetor.wordbreaker.common.wordgame;

public enum WwfGames {
    WWF_CLASSIC,WWF,WWF2,WWF_FACEBOOK
}
