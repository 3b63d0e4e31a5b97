package app.wordgame;

/**
 * Store type of the application
 */
public enum StoreType {
  /**
   * These are the values returned by WordGameApplication.getStoreType.
   */
  GOOGLE,
  AMAZON
}
