/*
 * Turns a game screenshot into board and rack letters. One TileRecognizer is shared by a board
 * parser and a rack parser. analyze normalizes the bitmap, gathers the letter set and colour
 * samples for the chosen dictionary, and reads the board. It then uses the dictionary to settle
 * look-alike letters on placed tiles, and reads the rack last, because the rack search starts from
 * the board bottom the board parser found. Tiles that stay unresolved go into moves.
 */
package app.vision.board;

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

public class BoardScanner extends BoardAnalyzer {
	
	protected TileRecognizer templates = null;
	protected BoardParser boardReader = null;
	protected RackParser rackReader = null;
	
    /**
     * Both parsers get the same template recognizer, so samples and patterns come from one source
     * for board and rack.
     */
    public BoardScanner(Context ctx, CharSets charSets) {
    	super(ctx, charSets);
    	this.templates = new TileRecognizer();
    	this.boardReader = new BoardParser(ctx, templates);
    	this.rackReader = new RackParser(ctx, templates);
   }

    @Override
    public void analyze(Bitmap bmp, ScreenInset inset) throws AnalysisException {
    	
    	// Crop 544x960 screenshots to 540x960
    	if (bmp.getWidth() == 544 && bmp.getHeight() == 960) {
    		// Keeps the left 540 columns; the original bitmap is recycled, so the caller must not
    		// use it after analyze.
    		Bitmap cropped = Bitmap.createBitmap(bmp, 0, 0, 540, 960);
    		bmp.recycle();
    		bmp = cropped;
    	}
    	ImageUtils.deleteTileFiles(context);
    	
    	// Collect the letters of the letter set
		ArrayList<Character> letterList = new ArrayList<Character>();
		char[] letters = settings.getLetters();
		for (char c : letters) {
			letterList.add(c);
		}

		// Read the selected dictionary
       	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
       	// The preference holds an index into DictionaryType.values() as a string; a non-numeric or
       	// out-of-range value throws here instead of falling back.
       	String dictSetting = prefs.getString("dictionary_v5", "0");
		int dictIndex = Integer.parseInt(dictSetting);
		WordBreaker2.DictionaryType dictionary = WordBreaker2.DictionaryType.values()[dictIndex];

		// Load color samples
		List<ColorSample> words = ImageUtils.loadMatchingWords(context, "wwf_ratios.txt", letterList);

		// Add samples for the selected dictionary
		words.addAll(ImageUtils.loadMatchingTrainingWords(context, GameType.WORDSWITHFRIENDS, dictionary, letterList));
    	
    	// Board recognition must happen before the loop below, which reads this grid and the
    	// parser's list of unrecognized tiles.
    	this.tiles = this.boardReader.recognizeBoard(bmp, inset, words);

    	// Resolve easily confused letters on placed tiles
    	for (BoardState tile : boardReader.getTiles()) {
    		if (tile.isPlaced) {
    			// The grid is indexed column first, then row.
    			char letter = this.tiles[tile.colIndex][tile.rowIndex].placeholder;
    			Tile resolvedTile = null;
    			WordBreaker2 wordBreaker = ((WordGameApplication) context.getApplicationContext()).getDictionary();
    			// Both letters of a pair call the same comparison, so the result does not depend
    			// on which of the two the recognizer reported.
    			switch (letter) {
    				case 'P':
    					resolvedTile = TileSolver.chooseBetweenLetters(wordBreaker, tile, 'R', 'P', tiles, false);
    					break;
    				case 'L':
    					resolvedTile = TileSolver.chooseBetweenLetters(wordBreaker, tile, 'I', 'L', tiles, false);
    					break;
    				case 'R':
    					resolvedTile = TileSolver.chooseBetweenLetters(wordBreaker, tile, 'R', 'P', tiles, false);
    					break;
    				case 'I':
    					resolvedTile = TileSolver.chooseBetweenLetters(wordBreaker, tile, 'I', 'L', tiles, false);
    					break;
    				case 'Y':
    					resolvedTile = TileSolver.chooseBetweenLetters(wordBreaker, tile, 'V', 'Y', tiles, false);
    					break;
    				case 'V':
    					resolvedTile = TileSolver.chooseBetweenLetters(wordBreaker, tile, 'V', 'Y', tiles, false);
    					break;
    				case 'C':
    					resolvedTile = TileSolver.chooseBetweenLetters(wordBreaker, tile, 'C', 'O', tiles, false);
    					// Two-stage choice: for a tile read as 'O', C and O are compared first,
    					// then the winner is compared with G.
    					if (resolvedTile != null)
    						resolvedTile = TileSolver.chooseBetweenLetters(wordBreaker, tile, resolvedTile.letter, 'G', tiles, false);
    					break;
    				case 'F':
    					resolvedTile = TileSolver.chooseBetweenLetters(wordBreaker, tile, 'E', 'F', tiles, false);
    					if (resolvedTile != null)
    						resolvedTile = TileSolver.chooseBetweenLetters(wordBreaker, tile, resolvedTile.letter, 'P', tiles, false);
    					break;
    				case 'E':
    					resolvedTile = TileSolver.chooseBetweenLetters(wordBreaker, tile, 'E', 'F', tiles, false);
    					if (resolvedTile != null)
    						resolvedTile = TileSolver.chooseBetweenLetters(wordBreaker, tile, resolvedTile.letter, 'P', tiles, false);
    					break;
    				case 'O':
    					resolvedTile = TileSolver.chooseBetweenLetters(wordBreaker, tile, 'C', 'O', tiles, false);
    					if (resolvedTile != null)
    						resolvedTile = TileSolver.chooseBetweenLetters(wordBreaker, tile, resolvedTile.letter, 'G', tiles, false);
    					break;
    				case '?':
    					resolvedTile = null;
    					break;
    				default:
    					resolvedTile = null;
    			}
    			// Tiles the dictionary could not settle are passed on in moves; settled ones
    			// overwrite their grid cell.
    			if (resolvedTile == null)
    				moves.add(tile);
    			else
    				this.tiles[tile.colIndex][tile.rowIndex] = resolvedTile;
    		}
    		else
    			moves.add(tile);
    	}
    	
    	// Recognize rack tiles
    	rack = this.rackReader.recognizeRack(bmp, this.boardReader.getBoardBottom(), inset, words);
    	// Rack tiles the rack parser could not recognize are added after the board tiles.
    	moves.addAll(this.rackReader.getRackTiles());
    	
    	boolean failed = false;
    	// A missing board or rack makes the whole analysis fail, even if the other part was read.
    	if (tiles == null || rack == null)
    		failed = true;
    	
    	if (failed) 
    		throw new AnalysisException();
    }
}
