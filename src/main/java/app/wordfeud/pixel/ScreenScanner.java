/*
 * Turns one game screenshot into the board grid and rack held by BoardAnalyzer, plus a list of
 * squares it could not read. analyze loads letter samples, lets BoardReader read the board, tries
 * to resolve each unknown square with the dictionary, and then hands BoardReader's measurements to
 * RackReader. Both readers share one TileClassifier built from the letter settings.
 */
package app.wordfeud.pixel;

import android.content.Context;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import app.wordgame.WordGameApplication;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the board and the rack from a screenshot.
 */
public class ScreenScanner extends BoardAnalyzer {

    protected TileClassifier classifier = null;
    protected BoardReader boardReader = null;
    protected RackReader rackReader = null;

    public ScreenScanner(Context context, CharSets settings) {
        super(context, settings);
        classifier = new TileClassifier(settings);
        boardReader = new BoardReader(context, classifier);
        rackReader = new RackReader(context, classifier);
    }

    @Override
    public void analyze(Bitmap screenShot, ScreenInset inset) throws AnalysisException {
        // A 544x960 capture is cut to its left 540 columns. The caller's bitmap is recycled, so
        // the caller must not use it afterwards.
        if (screenShot.getWidth() == 544 && screenShot.getHeight() == 960) {
            // Trim the 4 pixel wide strip on the right edge
            Bitmap source = screenShot;

            screenShot = Bitmap.createBitmap(source, 0, 0, 540, 960);
            source.recycle();
        }

        // Kill previous board and rack images so we can find actual unknowns when we're done
        ImageUtils.deleteTileFiles(context);

        String sDictType = PreferenceManager.getDefaultSharedPreferences(context).getString("dictionary_v5", "0");
        // The stored preference is an index into DictionaryType; a non-numeric or out-of-range
        // value throws.
        WordBreaker2.DictionaryType dictType = WordBreaker2.DictionaryType.values()[Integer.parseInt(sDictType)];

        ArrayList<Character> cs = new ArrayList<Character>();
        for (char c : settings.getLetters()) { cs.add(c); }
        // Samples from the ratio file and from the training data are pooled into one list, which
        // is used for both the board and the rack.
        List<ColorSample> c = ImageUtils.loadMatchingWords(context, "wordfeud_ratios.txt", cs);
        c.addAll(ImageUtils.loadMatchingTrainingWords(context, GameType.WORDFEUDFREE, dictType, cs));

        tiles = boardReader.readBoard(screenShot, inset, c);
        WordBreaker2 dic =  ((WordGameApplication) context.getApplicationContext()).getDictionary();

        ArrayList<BoardState> errors = boardReader.getTiles();

        for (BoardState e : errors) {
            Tile actual = TileSolver.chooseFromLetters(dic, e, tiles, settings.getLetters(), false);

            // Unresolved squares go to moves; resolved ones replace the '?' in the grid.
            if (actual == null) {
                moves.add(e);
                continue;
            }
            tiles[e.colIndex][e.rowIndex] = actual;
        }

        // Must follow readBoard, because the rack search starts from the board's bottom edge and
        // reuses its border width and tile size.
        rack = this.rackReader.readRack(screenShot, boardReader.mBorderWidth, boardReader.getBoardEnd(),
                boardReader.mTileSize, inset, c);
        moves.addAll(rackReader.getTiles());

        if (tiles == null || rack == null) {
            throw new AnalysisException();
        }
    }
}
