/*
 * Loads the game's dictionary on its own thread unless it is already flagged as loaded, then sets
 * the flag.
 */
package app.solver.search;

class SearchThread extends Thread {
  final WordBreaker2 game;

  SearchThread(WordBreaker2 game) {
    this.game = game;
  }

  @Override
  public void run() {
    if (!game.loaded) {
        game.loadDictionary(game.dictionaryType);

        game.loaded = true;
    }
  }
}
