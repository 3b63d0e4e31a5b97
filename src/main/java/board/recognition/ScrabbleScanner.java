/*
 * Turns a game screenshot into a board grid, a rack and a list of unresolved cells, using one of
 * two recognizer sets chosen by a device language check. The constructor picks matching tile,
 * board and rack recognizers together with the reference samples they compare against. analyze
 * runs the board recognizer first, tries to solve each unknown board cell against the app
 * dictionary, and only then reads the rack, because the rack recognizer needs the board position
 * the board recognizer just found. Unsolved board cells and all unknown rack cells are collected
 * in moves.
 */
package board.recognition;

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
import app.wordgame.StoreType;
import app.wordgame.WordGameApplication;
import board.recognition.legacy.LegacyBoardRecognizer;
import board.recognition.legacy.LegacyRackRecognizer;
import board.recognition.legacy.LegacyTileRecognizer;
import lombok.SneakyThrows;
import tile.recognition.BoardExtractor;
import tile.recognition.RackExtractor;
import tile.recognition.TemplateTileClassifier;

import java.util.ArrayList;
import java.util.List;

public class ScrabbleScanner extends BoardAnalyzer {
    private List<ColorSample> dictionary;

    protected TileRecognizer tileRecognizer = null;
    protected BoardRecognizer boardRecognizer = null;
    protected RackRecognizer rackRecognizer = null;

    public ScrabbleScanner(Context ctx, CharSets settings) {
        super(ctx, settings);

        ArrayList<Character> characters = new ArrayList<Character>();

        char[] boardChars = this.settings.getLetters();
        for (char c: boardChars)
            characters.add(c);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.context);
        // The stored preference is a decimal index into DictionaryType, defaulting to "0" for the
        // first constant; "2" selects the third, and a non-numeric or out-of-range value throws
        // here.
        String strDictType = sp.getString("dictionary_v5", "0");
        WordBreaker2.DictionaryType dictType =
                WordBreaker2.DictionaryType.values()[Integer.parseInt(strDictType)];

        StoreType store = ((WordGameApplication) ctx.getApplicationContext()).getStoreType();

        // Both branches append the same SCRABBLEFREE training samples; they differ only in the
        // recognizer classes and in the ratios asset loaded first.
        if (DeviceLanguageCheck.isInternationalDevice(ctx)) {
            tileRecognizer = new TemplateTileClassifier(settings);
            boardRecognizer = new BoardExtractor(ctx, tileRecognizer, store);
            rackRecognizer = new RackExtractor(ctx, tileRecognizer);

            this.dictionary = ImageUtils.loadMatchingWords(this.context, "international_scrabble_ratios.txt", characters);
            this.dictionary.addAll(ImageUtils.loadMatchingTrainingWords(this.context, GameType.SCRABBLEFREE, dictType, characters));
        } else {
            tileRecognizer = new LegacyTileRecognizer(settings);
            boardRecognizer = new LegacyBoardRecognizer(ctx, tileRecognizer, store);
            rackRecognizer = new LegacyRackRecognizer(ctx, tileRecognizer);

            this.dictionary = ImageUtils.loadMatchingWords(this.context, "scrabble_ratios.txt", characters);
            this.dictionary.addAll(ImageUtils.loadMatchingTrainingWords(this.context, GameType.SCRABBLEFREE, dictType, characters));
        }
    }

    @Override
    @SneakyThrows
    public void analyze(Bitmap bitmap, ScreenInset insets) {
        // A 544 by 960 screenshot is cropped to its leftmost 540 columns; the original bitmap is
        // recycled, so the caller's bitmap can no longer be drawn after analyze.
        if (bitmap.getWidth() == 544 && bitmap.getHeight() == 960) {
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, 540, 960);
            bitmap.recycle();
            bitmap = newBitmap;
        }

        // Runs before recognition, since the legacy board recognizer writes numbered PNG files for
        // unknown cells during recognizeBoard.
        ImageUtils.deleteTileFiles(context);

        // Find the board
        tiles = this.boardRecognizer.recognizeBoard(bitmap, insets, dictionary);
        WordBreaker2 wordBreaker = ((WordGameApplication) this.context.getApplicationContext()).getDictionary();

        // The grid array is updated in place, so a cell solved earlier in this loop is already
        // visible to TileSolver for later cells.
        for (BoardState boardState: this.boardRecognizer.getUnknownTiles()) {
            Tile tile = TileSolver.chooseFromLetters(wordBreaker, boardState, tiles, this.settings.getLetters(), false);

            // A null result means no letter was chosen, and the cell's BoardState goes into moves
            // unchanged.
            if (tile == null) {
                moves.add(boardState);
            } else {
                tiles[boardState.colIndex][boardState.rowIndex] = tile;
            }
        }

        // Must follow recognizeBoard, because the rack is located from the board left, bottom and
        // width found by that call.
        rack = this.rackRecognizer.recognizeRack(bitmap, this.boardRecognizer.getBoardLeft(), this.boardRecognizer.getBoardBottom(), this.boardRecognizer.getBoardWidth(), insets, dictionary);
        moves.addAll(this.rackRecognizer.getUnknownTiles());

        // The null check comes last, so AnalysisException is raised only after both recognizers
        // have run.
        if (tiles == null || rack == null)
            throw new AnalysisException();
    }
}
