/*
 * One int set in a static block, so not a compile-time constant.
 */
package app.wordgame;

public final class DictionaryConfig {

  public static final int dictionary_min_version;

  static {
    dictionary_min_version = 2130903044;
  }
}
