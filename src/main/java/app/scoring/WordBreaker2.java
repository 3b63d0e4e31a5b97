package app.scoring;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import app.wordgame.Move;
import app.solver.search.WordBreaker2.DictionaryType;
import com.dorvara.app.core.rules.ItalianRules;

/**
 * Picks letter values, word scores and board bonuses for the game and dictionary chosen in the
 * default shared preferences, and keeps that choice current by listening for preference changes.
 */
public class WordBreaker2 implements SharedPreferences.OnSharedPreferenceChangeListener {
	private Context context;
	private SharedPreferences prefs;

	private GameType gameType;
	private GameEdition wwfVersion;
	private DictionaryType dictionary;
	private boolean bingoBonus;
	
	
	public WordBreaker2(Context context) {
		super();
		this.context = context;
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		// Shared preferences hold their listeners only weakly, so this object must stay referenced
		// elsewhere to keep receiving updates.
		prefs.registerOnSharedPreferenceChangeListener(this);
		// Loads the current settings once at construction; the key is ignored because every change
		// reloads all of them.
		onSharedPreferenceChanged(prefs, "");
	}

	public int letterScore(char letter) {
		return letterScore(letter, this.gameType, this.dictionary);
	}
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		
		// Each choice is stored as a string holding an enum ordinal, so reordering GameType,
		// GameEdition or DictionaryType changes what saved values mean. A non-numeric string throws
		// NumberFormatException, and an index past the last constant throws
		// ArrayIndexOutOfBoundsException.
		int selectedIndex = Integer.parseInt(this.prefs.getString("game_select", "0"));
		this.gameType = GameType.values()[selectedIndex];
		
		int wwfIndex = Integer.parseInt(this.prefs.getString("wwf_version", "2"));
		this.wwfVersion = GameEdition.values()[wwfIndex];

		int dictionaryIndex = Integer.parseInt(this.prefs.getString("dictionary_v5", "0"));
		this.dictionary = DictionaryType.values()[dictionaryIndex];
		
		// Defaults to true when the setting has never been saved.
		this.bingoBonus = this.prefs.getBoolean("bingo_bonus", true);


	}

	/**
	 * Static so callers can score a letter for any game and dictionary without an instance. The
	 * letter is lowercased first, so 'A' and 'a' score the same. A game type with no case here
	 * scores 0.
	 */
	public static int letterScore(char letter, GameType gameType, DictionaryType dictionary) {
		int result = 0;
		char c = Character.toLowerCase(letter);

		// A dictionary without its own branch falls to the game's last branch; for example
		// PORTUGUESE under the classic words games reads WordScorer10, and FRENCH_WWF outside
		// WORDSWITHFRIENDS reads that game's default class. Each game and dictionary pair picks
		// the same class here, in wordScore and in bonusAt, so a new pair must be added to all
		// three.
		switch (gameType) {
		case ANGRYWORDSFREE:
		case ANGRYWORDSPAID:
			if (dictionary == DictionaryType.DUTCH) {
				result = WordScorer3.letterScore(c);
			} else if (dictionary == DictionaryType.FRENCH) {
				result = WordScorer4.letterScore(c);
			} else if (dictionary == DictionaryType.GERMAN) {
				result = WordScorer6.letterValue(c);
			} else if (dictionary == DictionaryType.ITALIAN) {
				result = ScoreCalculator2.letterScore(c);
			} else if (dictionary == DictionaryType.PORTUGUESE) {
				result = WordScorer7.letterScore(c);
			}  else if (dictionary == DictionaryType.SPANISH) {
				result = WordScorer8.letterValue(c);
			} else {
				result = WordScorer5.letterValue(c);
			}
			break;
		case CLASSICWORDSFREE:
		case CLASSICWORDSPAID:
			if (dictionary == DictionaryType.DUTCH) {
				result = WordScorer9.letterValue(c);
			} else if (dictionary == DictionaryType.FRENCH) {
				result = TileScorer.letterScore(c);
			} else if (dictionary == DictionaryType.GERMAN) {
				result = GermanWordScorer.pointsFor(c);
			} else if (dictionary == DictionaryType.ITALIAN) {
				result = ScrabbleScorer8.letterScore(c);
			} else if (dictionary == DictionaryType.SPANISH) {
				result = ScrabbleRules.letterValue(c);
			} else {
				result = WordScorer10.letterValue(c);
			}
			break;
		case SCRABBLEFREE:
		case SCRABBLEPAID:
			if (dictionary == DictionaryType.SPANISH) {
				result = ScrabbleScorer11.letterValue(c);
			} else if (dictionary == DictionaryType.FRENCH) {
				result = ScrabbleScorer9.letterScore(c);
			} else if (dictionary == DictionaryType.GERMAN) {
				result =  GermanScrabbleScorer.letterValue(c);
			} else if (dictionary == DictionaryType.ITALIAN) {
				result = ItalianRules.letterScore(c);
			} else if (dictionary == DictionaryType.PORTUGUESE) {
				result = ScrabbleScorer10.letterScore(c);
			} else {
				result = Scorer.letterValue(c);
			}
			break;
		case WORDFEUDFREE:
		case WORDFEUDPAID:
			if (dictionary == DictionaryType.SPANISH) {
				result = ScrabbleScorer4.letterScore(c);
			} else if (dictionary == DictionaryType.DUTCH) {
				result = ScrabbleScorer.letterScore(c);
			} else if (dictionary == DictionaryType.FRENCH) {
				result = ScrabbleScorer2.letterValue(c);
			} else if (dictionary == DictionaryType.GERMAN) {
				result = ScrabbleScoring.letterScore(c);
			} else {
				result = ScrabbleScorer3.letterScore(c);
			}
			break;
		// The Wordsmith, Words by Post and WORDCHUMS games use one table whatever dictionary is
		// selected.
		case WORDSMITHFREE:
		case WORDSMITHPAID:
			result = ScoreCalculator.letterScore(c);
			break;
		case WORDSBYPOSTFREE:
		case WORDSBYPOSTPAID:
			result = ScrabbleScorer5.letterScore(c);
			break;
		case WORDSWITHFRIENDS:
			if (dictionary == DictionaryType.SPANISH) {
				result = SpanishScorer.letterValue(c);
			} else if (dictionary == DictionaryType.FRENCH_WWF) {
				result = ScrabbleScorer6.letterValue(c);
			} else if (dictionary == DictionaryType.ITALIAN) {
				result = WordScorer2.letterValue(c);
			} else if (dictionary == DictionaryType.PORTUGUESE
					|| dictionary == DictionaryType.PORTUGUESE_WWF) {
				result =  ScrabbleScorer7.letterValue(c);
			} else if (dictionary == DictionaryType.GERMAN) {
				result = GermanScorer.letterScore(c);
			} else {
				result = WordScorer.letterScore(c);
			}
			break;
		case WORDCHUMS:
			result = TileScorer2.letterValue(c);
			break;
		default:
			result = 0;
			break;
		}
		return result;
	}

	/**
	 * Applies the saved bingo setting.
	 */
	public int wordScore(Move m) {
		return wordScore(m, this.bingoBonus); 
	}
	/**
	 * Depends on gameType and dictionary having been loaded by the preference listener. An unknown
	 * game type logs a warning and scores 0.
	 */
	public int wordScore(Move m, boolean bingoBonus) {
		int score = 0;

		switch(gameType) {
		case WORDSWITHFRIENDS:
			if (dictionary == DictionaryType.SPANISH) {
				score += SpanishScorer.wordScore(m, bingoBonus);
			} else if (dictionary == DictionaryType.FRENCH_WWF) {
				score += ScrabbleScorer6.scoreWord(m, bingoBonus);
			} else if (dictionary == DictionaryType.ITALIAN) {
				score += WordScorer2.wordScore(m, bingoBonus);
			} else if (dictionary == DictionaryType.PORTUGUESE
					|| dictionary == DictionaryType.PORTUGUESE_WWF) {
				score += ScrabbleScorer7.scoreWord(m, bingoBonus);
			} else if (dictionary == DictionaryType.GERMAN) {
				score += GermanScorer.wordScore(m, bingoBonus);
			} else {
				score += WordScorer.wordScore(m, bingoBonus);
			}
			break;
		case SCRABBLEFREE:
		case SCRABBLEPAID:
			if (dictionary == DictionaryType.SPANISH) {
				score += ScrabbleScorer11.scoreWord(m, bingoBonus);
			} else if (dictionary == DictionaryType.FRENCH) {
				score += ScrabbleScorer9.score(m, bingoBonus);
			} else if (dictionary == DictionaryType.GERMAN) {
				score += GermanScrabbleScorer.scoreWord(m, bingoBonus);
			} else if (dictionary == DictionaryType.ITALIAN) {
				score += ItalianRules.scoreWord(m, bingoBonus);
			} else if (dictionary == DictionaryType.PORTUGUESE) {
				score += ScrabbleScorer10.wordScore(m, bingoBonus);
			} else {
				score += Scorer.wordScore(m, bingoBonus);
			}
			break;
		case WORDFEUDFREE:
		case WORDFEUDPAID:
			if (dictionary == DictionaryType.SPANISH) {
				score += ScrabbleScorer4.wordScore(m, bingoBonus);
			} else if (dictionary == DictionaryType.DUTCH) {
				score += ScrabbleScorer.wordScore(m, bingoBonus);
			} else if (dictionary == DictionaryType.FRENCH) {
				score += ScrabbleScorer2.wordScore(m, bingoBonus);
			} else if (dictionary == DictionaryType.GERMAN) {
				score += ScrabbleScoring.score(m, bingoBonus);
			} else {
				score += ScrabbleScorer3.scoreWord(m, bingoBonus);
			}
			break;
		case WORDSMITHFREE:
		case WORDSMITHPAID:
			score += ScoreCalculator.scoreWord(m, bingoBonus);
			break;
		case WORDSBYPOSTFREE:
		case WORDSBYPOSTPAID:
			score += ScrabbleScorer5.wordScore(m, bingoBonus);
			break;
		case ANGRYWORDSFREE:
		case ANGRYWORDSPAID:
			if (dictionary == DictionaryType.DUTCH) {
				score += WordScorer3.scoreWord(m, bingoBonus);
			} else if (dictionary == DictionaryType.FRENCH) {
				score += WordScorer4.wordScore(m, bingoBonus);
			} else if (dictionary == DictionaryType.GERMAN) {
				score += WordScorer6.wordScore(m, bingoBonus);
			} else if (dictionary == DictionaryType.ITALIAN) {
				score += ScoreCalculator2.wordScore(m, bingoBonus);
			} else if (dictionary == DictionaryType.PORTUGUESE) {
				score += WordScorer7.wordScore(m, bingoBonus);
			} else if (dictionary == DictionaryType.SPANISH) {
				score += WordScorer8.wordScore(m, bingoBonus);
			} else {
				score += WordScorer5.score(m, bingoBonus);
			}
			break;
		case CLASSICWORDSFREE:
		case CLASSICWORDSPAID:
			if (dictionary == DictionaryType.DUTCH) {
				score += WordScorer9.scoreWord(m, bingoBonus);
			} else if (dictionary == DictionaryType.FRENCH) {
				score += TileScorer.scoreWord(m, bingoBonus);
			} else if (dictionary == DictionaryType.GERMAN) {
				score += GermanWordScorer.scoreWord(m, bingoBonus);
			} else if (dictionary == DictionaryType.ITALIAN) {
				score += ScrabbleScorer8.score(m, bingoBonus);
			} else if (dictionary == DictionaryType.SPANISH) {
				score += ScrabbleRules.scoreWord(m, bingoBonus);
			} else {
				score += WordScorer10.wordScore(m, bingoBonus);
			}
			break;
		case WORDCHUMS:
			score = TileScorer2.wordScore(m, bingoBonus);
			break;
		default:
			Log.w("WordBreaker","Unknown Value Type");
			break;
		}

		return score;
	}
	/**
	 * i and j index the chosen layout array directly, so they must lie inside its bounds. An
	 * unknown game type gives NO_BONUS. bingoBonus only affects the default dictionary branch of
	 * WORDSWITHFRIENDS when the version is not WWF_FACEBOOK.
	 */
	public BonusSquare bonusAt(int i, int j, boolean bingoBonus) {
		BonusSquare value = BonusSquare.NO_BONUS;
		switch (gameType) {
		case ANGRYWORDSFREE:
		case ANGRYWORDSPAID:
			if (dictionary == DictionaryType.DUTCH) {
				value = WordScorer3.bonusGrid[i][j];
			} else if (dictionary == DictionaryType.FRENCH) {
				value = WordScorer4.bonusBoard[i][j];
			} else if (dictionary == DictionaryType.GERMAN) {
				value = WordScorer6.bonusSquares[i][j];
			} else if (dictionary == DictionaryType.ITALIAN) {
				value = ScoreCalculator2.bonusGrid[i][j];
			} else if (dictionary == DictionaryType.PORTUGUESE) {
				value = WordScorer7.bonusGrid[i][j];
			}  else if (dictionary == DictionaryType.SPANISH) {
				value = WordScorer8.bonusGrid[i][j];
			} else {
				value = WordScorer5.bonusBoard[i][j];
			}
			break;
		case CLASSICWORDSFREE:
		case CLASSICWORDSPAID:
			if (dictionary == DictionaryType.DUTCH) {
				value = WordScorer9.bonusBoard[i][j];
			} else if (dictionary == DictionaryType.FRENCH) {
				value = TileScorer.BONUS_GRID[i][j];
			} else if (dictionary == DictionaryType.GERMAN) {
				value = GermanWordScorer.bonusBoard[i][j];
			} else if (dictionary == DictionaryType.ITALIAN) {
				value = ScrabbleScorer8.bonusGrid[i][j];
			} else if (dictionary == DictionaryType.SPANISH) {
				value = ScrabbleRules.bonusGrid[i][j];
			} else {
				value = WordScorer10.bonusBoard[i][j];
			}
			break;
		case SCRABBLEFREE:
		case SCRABBLEPAID:
			if (dictionary == DictionaryType.SPANISH) {
				value = ScrabbleScorer11.bonusGrid[i][j];
			} else if (dictionary == DictionaryType.FRENCH) {
				value = ScrabbleScorer9.bonusGrid[i][j];
			} else if (dictionary == DictionaryType.GERMAN) {
				value = GermanScrabbleScorer.bonusLayout[i][j];
			} else if (dictionary == DictionaryType.ITALIAN) {
				value = ItalianRules.bonusGrid[i][j];
			} else if (dictionary == DictionaryType.PORTUGUESE) {
				value = ScrabbleScorer10.bonusGrid[i][j];
			} else {
				value =  Scorer.bonusGrid[i][j];
			}
			break;
		case WORDFEUDFREE:
		case WORDFEUDPAID:
			if (dictionary == DictionaryType.SPANISH) {
				value = ScrabbleScorer4.bonusGrid[i][j];
			} else if (dictionary == DictionaryType.DUTCH) {
				value = ScrabbleScorer.bonusGrid[i][j];
			} else if (dictionary == DictionaryType.FRENCH) {
				value = ScrabbleScorer2.bonusGrid[i][j];
			} else if (dictionary == DictionaryType.GERMAN) {
				value = ScrabbleScoring.BONUS_LAYOUT[i][j];
			} else {
				value = ScrabbleScorer3.bonusBoard[i][j];
			}
			break;
		case WORDSMITHFREE:
		case WORDSMITHPAID:
			value =  ScoreCalculator.bonusBoard[i][j];
			break;
		case WORDSBYPOSTFREE:
		case WORDSBYPOSTPAID:
			value =  ScrabbleScorer5.bonusBoard[i][j];
			break;
		case WORDSWITHFRIENDS:
			if (dictionary == DictionaryType.SPANISH) {
				value = SpanishScorer.bonusBoard[i][j];
			} else if (dictionary == DictionaryType.FRENCH_WWF) {
				value = ScrabbleScorer6.bonusGrid[i][j];
			} else if (dictionary == DictionaryType.ITALIAN) {
				value = WordScorer2.bonusGrid[i][j];
			} else if (dictionary == DictionaryType.PORTUGUESE
					|| dictionary == DictionaryType.PORTUGUESE_WWF) {
				value = ScrabbleScorer7.bonusGrid[i][j];
			} else if (dictionary == DictionaryType.GERMAN) {
				value = GermanScorer.bonusGrid15[i][j];
			} else {
				// The English board layout depends on the WWF version and the bingo setting
				if (wwfVersion == GameEdition.WWF_FACEBOOK) {
					value = WordScorer.bonusLayoutB[i][j];
				} else {
					if (bingoBonus) {
						value = WordScorer.bonusLayoutA[i][j];
					} else {
						value = WordScorer.bonusLayout15[i][j];
					}
				}
			}
			break;
		case WORDCHUMS:
			value =  TileScorer2.bonusGrid[i][j];
			break;
		default:
			break;
		}


		return value;
	}

}
