/*
 * Runs one recognition pass over a screenshot and fills the inherited tiles, rack and moves. It
 * builds the sample dictionary from an asset plus training words chosen by the current letters and
 * the dictionary preference. It then reads the board, tries to settle ambiguous marked board tiles
 * with the word dictionary, and finally reads the rack. Both extractors share one TileClassifier,
 * so each saved entry's features depend on being read straight after that tile's classify call.
 */
package app.scan.tiles;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import app.board.BoardAnalyzer;
import app.board.BoardState;
import app.board.ColorSample;
import app.board.ImageUtils;
import app.board.ScreenInset;
import app.board.TileSolver;
import app.game.board.Tile;
import app.scoring.CharSets;
import app.scoring.GameType;
import app.solver.search.WordBreaker2;
import app.wordgame.WordGameApplication;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

/**
 * Analyzes a board screenshot by delegating to BoardExtractor (board cells)
 * and RackExtractor (rack tiles). Owns only orchestration and placeholder
 * resolution; all segmentation logic lives in the extractor classes.
 */
public class ScreenRecognizer extends BoardAnalyzer {

    protected TileClassifier classifier = null;
    protected BoardExtractor boardExtractor = null;
    protected RackExtractor rackExtractor = null;

    public ScreenRecognizer(Context context, CharSets settings) {
        super(context, settings);
        this.classifier = new TileClassifier();
        // Passing the same classifier to both extractors keeps one feature buffer; extractions
        // must not run concurrently.
        this.boardExtractor = new BoardExtractor(context, this.classifier);
        this.rackExtractor = new RackExtractor(context, this.classifier);
    }

    @Override
    @SneakyThrows
    public void analyze(Bitmap bitmap, ScreenInset noti) {
        // Phase 1: clean up leftover tile PNGs
        ImageUtils.deleteTileFiles(this.context);

        // Phase 2: build letter list and load training dictionary for this game/dictionary
        ArrayList<Character> letters = new ArrayList<>();
        for (char c : this.settings.getLetters()) {
            letters.add(Character.valueOf(c));
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        // The stored preference is a numeric string used as an enum ordinal; a non-numeric value
        // throws, and @SneakyThrows lets it escape unchecked.
        WordBreaker2.DictionaryType dictType = WordBreaker2.DictionaryType.values()[
                Integer.parseInt(prefs.getString("dictionary_v5", "0"))];
        List<ColorSample> dict = ImageUtils.readWordsFromAsset(this.context, "wwf_fbm_ratios.txt");
        dict.addAll(ImageUtils.loadMatchingTrainingWords(this.context, GameType.WORDSWITHFRIENDS, dictType, letters));

        // Phase 3: extract board cells and rack tiles
        float scale = this.context.getResources().getDisplayMetrics().density;
        // The returned flag is stored in finished and also sent as the compact-board flag; since
        // detectLargeScreen returns true, the grid is read as 11×11.
        this.finished = this.boardExtractor.detectLargeScreen(bitmap, noti, scale);
        this.tiles = this.boardExtractor.extractBoard(bitmap, noti, dict, this.finished, scale);

        // Collect UBoard tiles that need placeholder resolution (C/F/I/L/P marked tiles)
        for (BoardState tile : this.boardExtractor.getTiles()) {
            // Placeholder cases pair each marked letter with its look-alike: C/O, E/F, I/L and
            // P/R. Any other placeholder leaves resolved null and the tile goes to moves
            // unchanged.
            if (tile.isPlaced) {
                char placeholder = this.tiles[tile.colIndex][tile.rowIndex].placeholder;
                WordGameApplication wg = (WordGameApplication) this.context.getApplicationContext();
                WordBreaker2 wordBreaker = wg.getDictionary();
                Tile resolved = null;
                switch (placeholder) {
                    case 'C':
                        resolved = TileSolver.chooseBetweenLetters(wordBreaker, tile, 'C', 'O', this.tiles, this.finished);
                        break;
                    case 'E':
                    case 'F':
                        resolved = TileSolver.chooseBetweenLetters(wordBreaker, tile, 'E', 'F', this.tiles, this.finished);
                        break;
                    case 'I':
                    case 'L':
                        resolved = TileSolver.chooseBetweenLetters(wordBreaker, tile, 'I', 'L', this.tiles, this.finished);
                        break;
                    case 'O':
                        resolved = TileSolver.chooseBetweenLetters(wordBreaker, tile, 'C', 'O', this.tiles, this.finished);
                        break;
                    case 'P':
                    case 'R':
                        resolved = TileSolver.chooseBetweenLetters(wordBreaker, tile, 'R', 'P', this.tiles, this.finished);
                        break;
                }
                if (resolved == null) {
                    // Unresolved tiles go to moves so they can be redone later.
                    this.moves.add(tile);
                } else {
                    this.tiles[tile.colIndex][tile.rowIndex] = resolved;
                }
            } else {
                this.moves.add(tile);
            }
        }

        // Extract rack tiles and merge their unknown tiles into the redo list
        this.rack = this.rackExtractor.extractRack(bitmap, noti, dict, scale);
        // Appended after the board entries, so moves lists board unknowns first, then rack
        // unknowns.
        this.moves.addAll(this.rackExtractor.getTiles());

        if (this.tiles == null || this.rack == null) {
            throw new BoardAnalyzer.AnalysisException();
        }
    }
}
