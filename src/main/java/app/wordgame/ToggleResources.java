/*
 * One int set in a static block, so not a compile-time constant.
 */
package app.wordgame;

public final class ToggleResources {

  public static final int enable;

  static {
    enable = 2131689472;
  }
}
