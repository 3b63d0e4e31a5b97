/*
 * Fills the analyzer's board, rack and moves list from one screenshot. It first deletes earlier
 * tile image files. It then builds the reference letter patterns from an asset plus training words
 * filtered by the chosen dictionary and the alphabet, and passes them to the board reader and then
 * the rack scanner, which share one TileRecognizer. Board cells read as placeholders are resolved
 * with the dictionary where a letter pair applies, and every state still unresolved is queued in
 * moves.
 */
package app.rack.vision;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import app.wordgame.WordGameApplication;
import app.game.board.Tile;
import app.solver.search.WordBreaker2;
import app.board.BoardAnalyzer;
import app.board.BoardState;
import app.board.ColorSample;
import app.board.ImageUtils;
import app.board.ScreenInset;
import app.board.TileSolver;
import app.scoring.CharSets;
import app.scoring.GameType;

import java.util.ArrayList;
import java.util.List;

public class RackProcessor extends BoardAnalyzer {
    protected TileRecognizer recognizer = null;
    protected TileGridReader boardScanner = null;
    protected RackScanner rackScanner = null;

    public RackProcessor(Context context, CharSets settings) {
        super(context, settings);
        recognizer = new TileRecognizer(settings);
        boardScanner = new TileGridReader(context, recognizer);
        rackScanner = new RackScanner(context, recognizer);
    }

    @Override
    public void analyze(final Bitmap bm, ScreenInset bottomInset) throws AnalysisException {
        float density = context.getResources().getDisplayMetrics().density;
        ImageUtils.deleteTileFiles(context);
        ArrayList<Character> letters = new ArrayList<Character>();
        for (char c: settings.getLetters())
            letters.add(c);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The preference stores a numeric string used as an index into DictionaryType.values(); a
        // non-numeric value throws NumberFormatException and an out-of-range one throws
        // ArrayIndexOutOfBoundsException, both before any scanning.
        WordBreaker2.DictionaryType dictionaryType = WordBreaker2.DictionaryType.values()[Integer.parseInt(prefs.getString("dictionary_v5", "0"))];
        List<ColorSample> wordPatterns = ImageUtils.readWordsFromAsset(context, "wwf3_ratios.txt");
        wordPatterns.addAll(ImageUtils.loadMatchingTrainingWords(context, GameType.WORDSWITHFRIENDS, dictionaryType, letters));
        // Analyze board
        finished = boardScanner.detectLayout(bm, bottomInset, density);
        tiles = boardScanner.readBoard(bm, bottomInset, wordPatterns, finished, density);
        // Check for placeholder tiles
        for (BoardState bs: boardScanner.getTiles()) {
            if (!bs.isPlaced) {
                moves.add(bs);
                continue;
            }
            // For placed states, the cell's placeholder letter picks the confusable pair that
            // TileSolver tests against the dictionary; '?' or any other letter leaves replacement
            // null.
            char letter = tiles[bs.colIndex][bs.rowIndex].placeholder;
            WordBreaker2 dict = ((WordGameApplication)context.getApplicationContext()).getDictionary();
            Tile replacement = null;
            switch (letter) {
                case '?':break;
                case 'E':case 'F': replacement = TileSolver.chooseBetweenLetters(dict, bs, 'E', 'F', tiles, finished);
                    break;
                case 'P':case 'R': replacement = TileSolver.chooseBetweenLetters(dict, bs, 'R', 'P', tiles, finished);
                    break;
                case 'I':case 'L': replacement = TileSolver.chooseBetweenLetters(dict, bs, 'I', 'L', tiles, finished);
                    break;
                case 'C':case 'O': replacement = TileSolver.chooseBetweenLetters(dict, bs, 'C', 'O', tiles, finished);
                    break;
            }
            // A null result, from an unresolved pair or from no pair at all, queues the state in
            // moves alongside the unplaced ones.
            if (replacement != null) {
                tiles[bs.colIndex][bs.rowIndex] = replacement;
            }
            else {
                moves.add(bs);
            }
        }
         // Read tiles in rack
        rack = rackScanner.scanTiles(bm, bottomInset, wordPatterns, density);
        moves.addAll(rackScanner.getTiles());

        // A null board or rack raises AnalysisException only after both reads have run.
        if (tiles == null || rack == null) {
            throw new AnalysisException();
        }
    }
}
