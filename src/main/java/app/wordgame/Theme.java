/*
 * Three theme choices, stored by constant name, so renaming one affects saved settings.
 */
package app.wordgame;

public enum Theme {
  CLASSIC,
  LIGHT,
  DARK
}
