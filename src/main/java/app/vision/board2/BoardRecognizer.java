/*
 * Reads a full board from a screenshot through a BoardReader and a RackReader that share one
 * TileClassifier built from the letter set. analyze loads color samples, measures the board and
 * reads it into tiles. It then drops detected tiles whose color is far from both foregroundColor
 * and backgroundColor, and resolves easily confused letter pairs against the dictionary. Finally
 * it reads the rack. Unresolved board positions and the rack tiles are collected in moves.
 */
package app.vision.board2;

import android.content.Context;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.util.Log;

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

import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BoardRecognizer extends BoardAnalyzer {
    protected TileClassifier state = null;
    protected BoardReader cellDetector = null;
    protected RackReader bonusDetector = null;

    /**
     * Both readers receive the same TileClassifier instance, so board and rack reading go through
     * one classifier.
     */
    public BoardRecognizer(Context context, CharSets settings) {
        super(context, settings);
        this.state = new TileClassifier(settings);
        this.cellDetector = new BoardReader(context, this.state);
        this.bonusDetector = new RackReader(context, this.state);
    }

    @Override
    @SneakyThrows
    public void analyze(final Bitmap board, final ScreenInset insets) {
        float density = context.getResources().getDisplayMetrics().density;
        ImageUtils.deleteTileFiles(context);

        ArrayList<Character> chars = new ArrayList<Character>();
        for (char c : settings.getLetters())
            chars.add(c);

        // The stored preference is an index into DictionaryType.values(). With no stored value it
        // defaults to "0", the first type; a non-numeric or out-of-range value throws.
        final String key = "dictionary_v5";
        final String pref = PreferenceManager.getDefaultSharedPreferences(context).getString(key, "0");
        WordBreaker2.DictionaryType type = WordBreaker2.DictionaryType.values()[Integer.parseInt(pref)];

        // Asset samples come first, and training words for the chosen dictionary type and letter
        // set are appended to the same list, which both readers use.
        List<ColorSample> playerSamples = ImageUtils.readWordsFromAsset(context, "wwf3_ratios.txt");
        playerSamples.addAll(ImageUtils.loadMatchingTrainingWords(context, GameType.WORDSWITHFRIENDS, type, chars));

        // measureBoard runs first because its result, kept in this.finished, is an input to
        // readBoard.
        this.finished = cellDetector.measureBoard(board, insets, density);
        this.tiles = cellDetector.readBoard(board, insets, playerSamples, this.finished, density);

        try {
            computeColors();

            // An explicit Iterator is used so that c.remove() can drop entries from the list being
            // walked.
            for (Iterator<BoardState> c = cellDetector.getTiles().iterator(); c.hasNext();) {
                BoardState col = c.next();

                // The tile's row field is read as a packed RGB color and split into channels, in
                // the same way as foregroundColor and backgroundColor.
                int ti = this.tiles[col.colIndex][col.rowIndex].row;
                int tr = (ti & 0xFF0000) >> 16, tg = (ti & 0x00FF00) >> 8, tb = ti & 0x0000FF;

                int cr2 = (foregroundColor & 0xFF0000) >> 16;
                int cg2 = (foregroundColor & 0x00FF00) >> 8;
                int cb2 = foregroundColor & 0x0000FF;

                int ca2 = (backgroundColor & 0xFF0000) >> 16;
                int cc2 = (backgroundColor & 0x00FF00) >> 8;
                int cd2 = backgroundColor & 0x0000FF;

                int c1 = Math.abs(cr2 - tr) + Math.abs(cg2 - tg) + Math.abs(cb2 - tb);
                int c2 = Math.abs(ca2 - tr) + Math.abs(cc2 - tg) + Math.abs(cd2 - tb);

                // A tile at least 120 away from both colors is blanked and dropped. Example: tile
                // (200, 50, 50) against foreground (240, 240, 240) gives 40 + 190 + 190 = 420; if
                // the background is also 120 or more away, the tile goes.
                if (c1 >= 120 && c2 >= 120) {
                    this.tiles[col.colIndex][col.rowIndex].letter = ' ';
                    c.remove();
                }
            }
        } catch(Exception e) {
            // An exception is only logged, and the tiles after it in this pass go unchecked.
            Log.e("Word Breaker", e.getMessage());
        }

        // Only tiles that survived the color filter are visited here.
        for (BoardState lc : cellDetector.getTiles()) {
            if (lc.isPlaced) {
                char letter = this.tiles[lc.colIndex][lc.rowIndex].placeholder;
                WordBreaker2 WordBreaker = ((WordGameApplication)context.getApplicationContext()).getDictionary();
                Tile tile = null;

                // Only E/F, R/P, I/L and C/O placeholders are resolved by TileSolver against the
                // dictionary; '?' and any other letter leave tile null.
                switch (letter) {
                    case '?':
                        break;
                    case 'E':
                    case 'F':
                        tile = TileSolver.chooseBetweenLetters(WordBreaker, lc, 'E', 'F', this.tiles, this.finished);
                        break;
                    case 'R':
                    case 'P':
                        tile = TileSolver.chooseBetweenLetters(WordBreaker, lc, 'R', 'P', this.tiles, this.finished);
                        break;
                    case 'I':
                    case 'L':
                        tile = TileSolver.chooseBetweenLetters(WordBreaker, lc, 'I', 'L', this.tiles, this.finished);
                        break;
                    case 'C':
                    case 'O':
                        tile = TileSolver.chooseBetweenLetters(WordBreaker, lc, 'C', 'O', this.tiles, this.finished);
                        break;
                }

                // An unresolved placed tile keeps its board entry and is queued in moves.
                if (tile == null) {
                    moves.add(lc);
                    continue;
                }

                this.tiles[lc.colIndex][lc.rowIndex] = tile;
            } else {
                moves.add(lc);
            }
        }

        // Rack tiles are appended to moves after the board tiles.
        this.rack = bonusDetector.readRack(board, insets, playerSamples, density);
        moves.addAll(bonusDetector.getTiles());

        // Make sure we have all of the information needed to support a solution.
        if (tiles == null || rack == null)
            throw new AnalysisException();
    }
}
