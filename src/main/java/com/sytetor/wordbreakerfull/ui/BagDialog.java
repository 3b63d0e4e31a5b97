/*
 * Builds a dialog showing, for each letter of the current game plus the blank, how many of that
 * tile are still unseen and the chance of drawing it next. The constructor first gets the overall
 * unseen count from getTilesRemaining. It then lays out one tile view per index, five to a row,
 * and calls computeLetterStats for each index. Both methods choose the same per-letter count array
 * from the board's game type and the stored dictionary preference, then subtract the tiles found
 * on the board and in the rack. All views are built once in the constructor from the board passed
 * in, so later board changes are not reflected while the dialog is open.
 */
package com.sytetor.wordbreakerfull.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.sytetor.wordbreakerfull.R;
import app.game.board.SavedBoard;
import app.game.board.Tile;
import app.solver.search.WordBreaker2.DictionaryType;
import app.scoring.GameType;
import app.scoring.SettingsFactory;

public class BagDialog extends Dialog {


	/**
	 * Game state that every count is read from; it is assigned before any counting method runs.
	 */
	SavedBoard board;
	/**
	 * Default shared preferences, holding the dictionary choice that selects which count array
	 * applies.
	 */
	private SharedPreferences prefs;

	/**
	 * Constructor.
	 */
	public BagDialog( Context context, SavedBoard board) {
		
		super( context);
		this.board = board;
		// Android requires window features to be requested before content is set, so this call
		// must precede setContentView.
		requestWindowFeature( Window.FEATURE_NO_TITLE);
		this.setContentView( R.layout.bag_dialog);
		
		// Must be assigned before getTilesRemaining is called below, since that method reads the
		// dictionary preference from it.
		prefs = PreferenceManager.getDefaultSharedPreferences( context);
		
		TableLayout letterLayout = (TableLayout)findViewById( R.id.bag_dialog_layout);
		Button okButton = (Button)findViewById( R.id.bag_dialog_ok_button); 
		

		// Get the number of tiles remaining in the bag.
		int tilesRemaining = this.getTilesRemaining( board.isFastPlay());

		// Get an inflater for the tile views.
		LayoutInflater inflater = LayoutInflater.from( context);

		TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams( TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
		// The large bottom margin separates consecutive rows of tiles.
		layoutParams.setMargins( 0, 0, 0, (int)context.getResources().getDimension( R.dimen.large_margin));
		// Create a view for each letter, plus one for the blank.
		char[] letterButtons = getTileLetters();
		// The outer loop never increments b; the inner loop advances it. With 26 letters plus the
		// blank (27 tiles), this gives five full rows of five and a last row of two.
		for ( int b = 0; b < letterButtons.length + 1; ) {
			
			TableRow newRow = new TableRow( context);
			newRow.setLayoutParams( layoutParams);
			
			// Add five tiles to each row.
			for ( int c = 0; c < 5 && b < letterButtons.length + 1; c++,b++ ) {

				// Get the letter for the current tile, or '.' if the tile is a blank.
				char letterForTile = b < letterButtons.length ? letterButtons[b] : '.';
				
				// Get the stats for the current tile.
				LetterStats stats = computeLetterStats( b, tilesRemaining, board.isFastPlay());

				// Inflate the UI for this tile.
				View tile = inflater.inflate( R.layout.bag_dialog_item, newRow, false);
				
				// If the tile is not a blank, then add the letter to the tile.
				if ( letterForTile != '.' ) {
					
					SquareTextView letter = (SquareTextView)tile.findViewById( R.id.letter_textview);
					letter.setText( String.valueOf( letterForTile));
				}
				
				// Fill in the stats.
				TextView count = (TextView)tile.findViewById( R.id.count_textview);
				// Shows remaining over total for this tile, for example "3/9".
				count.setText( String.format( "%01d/%d", stats.remaining, stats.total));
				
				TextView probability = (TextView)tile.findViewById( R.id.probability_textview);
				// The percentage is rounded to a whole number, so 7.5 is shown as "8%".
				probability.setText( String.format( "%.0f%%", stats.percentage));
				
				// Add the tile to the row.
				newRow.addView( tile);
			}
			
			// Add the row to the layout.
			letterLayout.addView( newRow);
		}
		
		// The OK button's listener is bound to this dialog so it can close it.
		okButton.setOnClickListener( new BagDismissListener( this));

		// Touching outside the dialog also closes it.
		this.setCanceledOnTouchOutside( true);
	}
	
	/**
	 * Return the tiles used in the current game type.
	 */
	private char[] getTileLetters() {

		// Index i of this array must line up with index i of the count arrays chosen below. The
		// blank is the entry just past the last letter.
		return SettingsFactory.getInstance( getContext()).getLetters();
	}


	/**
	 * Return the number of tiles remaining in the bag.
	 */
	private int getTilesRemaining( boolean fastPlay) {

		// Tile counts for the current game and language.
		int tilesRemaining = 0;
		int[] tileCounts = null;


		// Get the dictionary language.
		int dictionary = Integer.valueOf( prefs.getString( "dictionary_v5", "0"));
		// The preference is stored as a numeric string used as an ordinal into DictionaryType. If
		// it is absent, "0" selects the first constant. A non-numeric value throws
		// NumberFormatException, and an out-of-range value throws ArrayIndexOutOfBoundsException.
		DictionaryType dictionaryType = DictionaryType.values()[dictionary];

		// Count the remaining letters.
		GameType gameType = board.getGameType();
		// Picks the count array first by game and then by dictionary language. Any game type
		// without its own case falls through to the default array.
		switch ( gameType ) {

			case SCRABBLEFREE:
			case SCRABBLEPAID:
				if ( dictionaryType == DictionaryType.SPANISH ) {
					tileCounts = app.scoring.ScrabbleSpanishScorer.tileCounts;
				} else if ( dictionaryType == DictionaryType.FRENCH ) {
					tileCounts = app.scoring.ScrabbleFrenchScorer.tileCounts;
				} else if ( dictionaryType == DictionaryType.ITALIAN ) {
					tileCounts = com.dorvara.app.core.rules.ItalianRules.letterCounts;
				} else if ( dictionaryType == DictionaryType.PORTUGUESE ) {
					tileCounts = app.scoring.ScrabblePortugueseScorer.tileCounts;
				} else if ( dictionaryType == DictionaryType.GERMAN ) {
					tileCounts = app.scoring.GermanScrabbleScorer.letterCounts;
				} else {
					tileCounts = app.scoring.Scorer.letterPoints;
				}
				break;
			case WORDSMITHFREE:
			case WORDSMITHPAID:
				tileCounts = app.scoring.ScoreCalculator.letterValues;
				break;
			case WORDFEUDFREE:
			case WORDFEUDPAID:
				if ( dictionaryType == DictionaryType.SPANISH ) {
					tileCounts = app.scoring.WordfeudSpanishScorer.tileCounts;
				} else if ( dictionaryType == DictionaryType.DUTCH ) {
					tileCounts = app.scoring.ScrabbleScorer.tileCounts;
				} else if ( dictionaryType == DictionaryType.FRENCH ) {
					tileCounts = app.scoring.WordfeudFrenchScorer.tileCounts;
				} else if ( dictionaryType == DictionaryType.GERMAN ) {
					tileCounts = app.scoring.ScrabbleScoring.LETTER_COUNTS;
				} else {
					tileCounts = app.scoring.WordfeudScorer.tileCounts;
				}
				break;
			case ANGRYWORDSFREE:
			case ANGRYWORDSPAID:
				if ( dictionaryType == DictionaryType.DUTCH ) {
					tileCounts = app.scoring.AngryWordsDutchScorer.tileCounts;
				} else if ( dictionaryType == DictionaryType.FRENCH ) {
					tileCounts = app.scoring.AngryWordsFrenchScorer.letterValues;
				} else if ( dictionaryType == DictionaryType.GERMAN ) {
					tileCounts = app.scoring.AngryWordsGermanScorer.letterCounts;
				} else if ( dictionaryType == DictionaryType.ITALIAN ) {
					tileCounts = app.scoring.AngryWordsItalianScorer.tileCounts;
				} else if ( dictionaryType == DictionaryType.PORTUGUESE ) {
					tileCounts = app.scoring.AngryWordsPortugueseScorer.letterScores;
				} else if ( dictionaryType == DictionaryType.SPANISH ) {
					tileCounts = app.scoring.AngryWordsSpanishScorer.tileCounts;
				} else {
					tileCounts = app.scoring.AngryWordsScorer.tileCounts;
				}
				break;
			case CLASSICWORDSFREE:
			case CLASSICWORDSPAID:
				if ( dictionaryType == DictionaryType.DUTCH ) {
					tileCounts = app.scoring.ClassicWordsDutchScorer.tileCounts;
				} else if ( dictionaryType == DictionaryType.FRENCH ) {
					tileCounts = app.scoring.TileScorer.TILE_COUNTS;
				} else if ( dictionaryType == DictionaryType.GERMAN ) {
					tileCounts = app.scoring.GermanWordScorer.letterPoints;
				} else if ( dictionaryType == DictionaryType.ITALIAN ) {
					tileCounts = app.scoring.ClassicWordsItalianScorer.tileCounts;
				} else if ( dictionaryType == DictionaryType.SPANISH ) {
					tileCounts = app.scoring.ScrabbleRules.tileCounts;
				} else {
					tileCounts = app.scoring.ClassicWordsScorer.letterCounts;
				}
				break;
			case WORDSBYPOSTFREE:
			case WORDSBYPOSTPAID:
				tileCounts = app.scoring.WordsByPostScorer.tileCounts;
				break;
			case WORDSWITHFRIENDS:
				if ( dictionaryType == DictionaryType.SPANISH ) {
					tileCounts = app.scoring.SpanishScorer.letterValues;
				} else if ( dictionaryType == DictionaryType.FRENCH_WWF ) {
					tileCounts = app.scoring.WwfFrenchScorer.letterCounts;
				} else if ( dictionaryType == DictionaryType.ITALIAN ) {
					tileCounts = app.scoring.WwfItalianScorer.tileCounts;
				} else if ( dictionaryType == DictionaryType.PORTUGUESE || dictionaryType == DictionaryType.PORTUGUESE_WWF ) {
					tileCounts = app.scoring.WwfPortugueseScorer.tileCounts;
				} else if ( dictionaryType == DictionaryType.GERMAN ) {
					tileCounts = app.scoring.GermanScorer.letterPoints;
				} else {
					// Only for the English Words With Friends branch does fast play switch to a
					// different array.
					if ( fastPlay ) {
						tileCounts = app.scoring.WordScorer.letterValues;
					} else {
						tileCounts = app.scoring.WordScorer.tileCounts;
					}
				}
				break;
			case WORDCHUMS:
				tileCounts = app.scoring.WordChumsScorer.tileCounts;
				break;
			default:
				tileCounts = app.scoring.WordScorer.tileCounts;
				break;
		}

		int total = 0;
		// The total includes the final blank entry, so it is the full bag size of the selected
		// game.
		for ( int k = 0; k < tileCounts.length; k++ )
			total += tileCounts[k];


		// Add up tiles left in your rack.
		int tilesUsed = 0;
		// Each non-empty rack slot counts as seen. Only this player's rack is known, so tiles on
		// other racks still count as remaining.
		for ( int j = 0; j < board.getRack().length; j++ ) {
			if ( !board.getRack()[j].isEmpty() ) {
				tilesUsed++;
			}
		}

		// Add up the tiles already played.
		for ( int m = 0; m < this.board.getBoard().length; m++ ) {
			for ( int n = 0; n < this.board.getBoard()[m].length; n++ ) {
				if ( !this.board.getBoard()[m][n].isEmpty() ) {
					tilesUsed++;
				}
			}
		}

		// Example: a 100-tile set with 7 tiles in the rack and 20 on the board gives 100 - 27 =
		// 73.
		tilesRemaining = total - tilesUsed;

		return tilesRemaining;
	}

	private LetterStats computeLetterStats( int index, int tilesRemaining, boolean fastPlay) {
		
		LetterStats stats = new LetterStats();
		
		// Tile counts for the current game and language.
		int[] tileCounts = null;


		// Get the dictionary language.
		int dictionary = Integer.valueOf( prefs.getString( "dictionary_v5", "0"));
		DictionaryType dictionaryType = DictionaryType.values()[dictionary];

		GameType gameType = board.getGameType();
		// This selection repeats the one in getTilesRemaining case for case. The two must stay
		// identical, or the per-letter totals will not add up to the overall count.
		switch ( gameType ) {

			case SCRABBLEFREE:
			case SCRABBLEPAID:
				if ( dictionaryType == DictionaryType.SPANISH ) {
					tileCounts = app.scoring.ScrabbleSpanishScorer.tileCounts;
				} else if ( dictionaryType == DictionaryType.FRENCH ) {
					tileCounts = app.scoring.ScrabbleFrenchScorer.tileCounts;
				} else if ( dictionaryType == DictionaryType.ITALIAN ) {
					tileCounts = com.dorvara.app.core.rules.ItalianRules.letterCounts;
				} else if ( dictionaryType == DictionaryType.PORTUGUESE ) {
					tileCounts = app.scoring.ScrabblePortugueseScorer.tileCounts;
				} else if ( dictionaryType == DictionaryType.GERMAN ) {
					tileCounts = app.scoring.GermanScrabbleScorer.letterCounts;
				} else {
					tileCounts = app.scoring.Scorer.letterPoints;
				}
				break;
			case WORDSMITHFREE:
			case WORDSMITHPAID:
				tileCounts = app.scoring.ScoreCalculator.letterValues;
				break;
			case WORDFEUDFREE:
			case WORDFEUDPAID:
				if ( dictionaryType == DictionaryType.SPANISH ) {
					tileCounts = app.scoring.WordfeudSpanishScorer.tileCounts;
				} else if ( dictionaryType == DictionaryType.DUTCH ) {
					tileCounts = app.scoring.ScrabbleScorer.tileCounts;
				} else if ( dictionaryType == DictionaryType.FRENCH ) {
					tileCounts = app.scoring.WordfeudFrenchScorer.tileCounts;
				} else if ( dictionaryType == DictionaryType.GERMAN ) {
					tileCounts = app.scoring.ScrabbleScoring.LETTER_COUNTS;
				} else {
					tileCounts = app.scoring.WordfeudScorer.tileCounts;
				}
				break;
			case ANGRYWORDSFREE:
			case ANGRYWORDSPAID:
				if ( dictionaryType == DictionaryType.DUTCH ) {
					tileCounts = app.scoring.AngryWordsDutchScorer.tileCounts;
				} else if ( dictionaryType == DictionaryType.FRENCH ) {
					tileCounts = app.scoring.AngryWordsFrenchScorer.letterValues;
				} else if ( dictionaryType == DictionaryType.GERMAN ) {
					tileCounts = app.scoring.AngryWordsGermanScorer.letterCounts;
				} else if ( dictionaryType == DictionaryType.ITALIAN ) {
					tileCounts = app.scoring.AngryWordsItalianScorer.tileCounts;
				} else if ( dictionaryType == DictionaryType.PORTUGUESE ) {
					tileCounts = app.scoring.AngryWordsPortugueseScorer.letterScores;
				} else if ( dictionaryType == DictionaryType.SPANISH ) {
					tileCounts = app.scoring.AngryWordsSpanishScorer.tileCounts;
				} else {
					tileCounts = app.scoring.AngryWordsScorer.tileCounts;
				}
				break;
			case CLASSICWORDSFREE:
			case CLASSICWORDSPAID:
				if ( dictionaryType == DictionaryType.DUTCH ) {
					tileCounts = app.scoring.ClassicWordsDutchScorer.tileCounts;
				} else if ( dictionaryType == DictionaryType.FRENCH ) {
					tileCounts = app.scoring.TileScorer.TILE_COUNTS;
				} else if ( dictionaryType == DictionaryType.GERMAN ) {
					tileCounts = app.scoring.GermanWordScorer.letterPoints;
				} else if ( dictionaryType == DictionaryType.ITALIAN ) {
					tileCounts = app.scoring.ClassicWordsItalianScorer.tileCounts;
				} else if ( dictionaryType == DictionaryType.SPANISH ) {
					tileCounts = app.scoring.ScrabbleRules.tileCounts;
				} else {
					tileCounts = app.scoring.ClassicWordsScorer.letterCounts;
				}
				break;
			case WORDSBYPOSTFREE:
			case WORDSBYPOSTPAID:
				tileCounts = app.scoring.WordsByPostScorer.tileCounts;
				break;
			case WORDSWITHFRIENDS:
				if ( dictionaryType == DictionaryType.SPANISH ) {
					tileCounts = app.scoring.SpanishScorer.letterValues;
				} else if ( dictionaryType == DictionaryType.FRENCH_WWF ) {
					tileCounts = app.scoring.WwfFrenchScorer.letterCounts;
				} else if ( dictionaryType == DictionaryType.ITALIAN ) {
					tileCounts = app.scoring.WwfItalianScorer.tileCounts;
				} else if ( dictionaryType == DictionaryType.PORTUGUESE || dictionaryType == DictionaryType.PORTUGUESE_WWF ) {
					tileCounts = app.scoring.WwfPortugueseScorer.tileCounts;
				} else if ( dictionaryType == DictionaryType.GERMAN ) {
					tileCounts = app.scoring.GermanScorer.letterPoints;
				} else {
					if ( fastPlay ) {
						tileCounts = app.scoring.WordScorer.letterValues;
					} else {
						tileCounts = app.scoring.WordScorer.tileCounts;
					}
				}
				break;
			case WORDCHUMS:
				tileCounts = app.scoring.WordChumsScorer.tileCounts;
				break;
			default:
				tileCounts = app.scoring.WordScorer.tileCounts;
				break;
		}

		// Get the total number of tiles from the list.
		stats.total = tileCounts[index];

		// Get the letter that corresponds to this tile.
		char[] letterButtons = getTileLetters();
		char letter = '.';
		// Any index past the letter set stands for the blank, marked '.' to match the check below.
		if ( index >= letterButtons.length ) {
			letter = '.';
		} else {
			letter = letterButtons[index];
		}

		// Count the number of tiles that have been used.
		int tilesUsed = 0;
		for ( int m = 0; m < this.board.getBoard().length; m++ ) {
			for ( int n = 0; n < this.board.getBoard()[m].length; n++ ) {
				Tile tile = this.board.getBoard()[m][n];
				// A played blank counts only toward the blank entry, never toward the letter it
				// represents. For example, a blank played as E adds to the '.' count and leaves E
				// unchanged.
				if ( ( !tile.blank && tile.letter == letter ) || ( tile.blank && (int)letter == '.' ) ) {
					tilesUsed++;
				}
			}
		}
		
		// Count tiles in your rack.
		for ( int j = 0; j < board.getRack().length; j++ ) {
			Tile tile = board.getRack()[j];
			// Rack tiles follow the same rule as board tiles, so a blank in the rack is subtracted
			// only from the blank entry.
			if ( ( !tile.blank && tile.letter == letter ) || ( tile.blank &&(int)letter == '.' ) ) {
				tilesUsed++;
			}
		}
		
		// Now we've counted the number of this tile that have been used, so subtract that number from the total.
		stats.remaining = stats.total - tilesUsed;

		// Fill in the percentage.
		if ( tilesRemaining > 0 ) {
			// Example: 3 remaining out of 40 unseen tiles gives 3 / 40 × 100 = 7.5.
			stats.percentage = (double)stats.remaining/(double)tilesRemaining * 100.0;
		} else {
			// When no tiles are unseen, the percentage is set to 0 instead of dividing by zero or
			// by a negative count.
			stats.percentage = 0;
		}
		
		return stats;
	}

	/**
	 * Holds the numbers computeLetterStats produces for a single tile index, for the constructor
	 * to display.
	 */
	private class LetterStats {
		
		public int total = 0;
		public int remaining = 0;
		public double percentage = 0;
	}
}
