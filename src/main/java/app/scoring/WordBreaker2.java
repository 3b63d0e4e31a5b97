/*
 * Scores letters and moves, and looks up board bonus squares, for the word game and dictionary
 * chosen in the default shared preferences. The class listens to those preferences and caches the
 * game, edition, dictionary and bingo setting in fields, and the constructor fills them at once by
 * calling the listener itself. Each scoring method switches on the cached game, then compares the
 * dictionary to pick one static scorer class, and hands the work to it. The static letterScore
 * needs no instance because it takes the game and dictionary as arguments.
 */
package app.scoring;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import app.wordgame.Move;
import app.solver.search.WordBreaker2.DictionaryType;
import com.dorvara.app.core.rules.ItalianRules;

public class WordBreaker2 implements SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Held only so the constructor can fetch the default preferences from it.
	 */
	private Context context;
	/**
	 * Every setting is read from this object, and this listener is registered on it.
	 */
	private SharedPreferences prefs;

	/**
	 * These four cached settings are replaced together on any preference change. gameType and
	 * dictionary steer every switch below, wwfVersion is read only by bonusAt, and bingoBonus only
	 * by the one-argument wordScore.
	 */
	private GameType gameType;
	private GameEdition wwfVersion;
	private DictionaryType dictionary;
	private boolean bingoBonus;
	
	
	/**
	 * Registers the listener before the first load, so no later change is missed.
	 */
	public WordBreaker2(Context context) {
		super();
		this.context = context;
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		prefs.registerOnSharedPreferenceChangeListener(this);
		// The listener ignores its key, so the empty string just forces a full first read. Without
		// this call gameType stays null, and the first switch on it throws NullPointerException.
		onSharedPreferenceChanged(prefs, "");
	}

	/**
	 * Uses the cached game and dictionary, so the answer follows the latest preference values.
	 */
	public int letterScore(char letter) {
		return letterScore(letter, this.gameType, this.dictionary);
	}
	/**
	 * The key argument is ignored and every setting is re-read from the prefs field, so a change
	 * to any unrelated preference still refreshes all four fields. When a key is missing, the
	 * defaults give ordinal 0 for the game and the dictionary, ordinal 2 for the edition, and
	 * bingo on.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		
		// Each choice is stored as a string holding an enum ordinal, so reordering GameType,
		// GameEdition or DictionaryType changes what saved values mean. A non-numeric string throws
		// NumberFormatException, and an index past the last constant throws
		// ArrayIndexOutOfBoundsException.
		int selectedIndex = Integer.parseInt(this.prefs.getString("game_select", "0"));
		this.gameType = GameType.values()[selectedIndex];
		
		int wwfIndex = Integer.parseInt(this.prefs.getString("wwf_version", "2"));
		// Stored for bonusAt, which checks it only for the English words-with-friends layouts.
		this.wwfVersion = GameEdition.values()[wwfIndex];

		int dictionaryIndex = Integer.parseInt(this.prefs.getString("dictionary_v5", "0"));
		this.dictionary = DictionaryType.values()[dictionaryIndex];
		
		// Read as a real boolean, so unlike the three settings above it needs no index lookup.
		this.bingoBonus = this.prefs.getBoolean("bingo_bonus", true);


	}

	/**
	 * The letter is lower-cased first, so 'Q' and 'q' score alike. A game with no case here leaves
	 * the result at 0 rather than throwing.
	 */
	public static int letterScore(char letter, GameType gameType, DictionaryType dictionary) {
		int result = 0;
		char c = Character.toLowerCase(letter);

		// A dictionary without its own branch falls to the game's last branch; for example
		// PORTUGUESE under the classic words games reads ClassicWordsScorer, and FRENCH_WWF outside
		// WORDSWITHFRIENDS reads that game's default class. Each game and dictionary pair picks
		// the same class here, in wordScore and in bonusAt, so a new pair must be added to all
		// three.
		switch (gameType) {
		case ANGRYWORDSFREE:
		case ANGRYWORDSPAID:
			if (dictionary == DictionaryType.DUTCH) {
				result = AngryWordsDutchScorer.letterScore(c);
			} else if (dictionary == DictionaryType.FRENCH) {
				result = AngryWordsFrenchScorer.letterScore(c);
			} else if (dictionary == DictionaryType.GERMAN) {
				result = AngryWordsGermanScorer.letterValue(c);
			} else if (dictionary == DictionaryType.ITALIAN) {
				result = AngryWordsItalianScorer.letterScore(c);
			} else if (dictionary == DictionaryType.PORTUGUESE) {
				result = AngryWordsPortugueseScorer.letterScore(c);
			}  else if (dictionary == DictionaryType.SPANISH) {
				result = AngryWordsSpanishScorer.letterValue(c);
			} else {
				result = AngryWordsScorer.letterValue(c);
			}
			break;
		// PORTUGUESE has no branch in this game, so it falls to the last else.
		case CLASSICWORDSFREE:
		case CLASSICWORDSPAID:
			if (dictionary == DictionaryType.DUTCH) {
				result = ClassicWordsDutchScorer.letterValue(c);
			} else if (dictionary == DictionaryType.FRENCH) {
				result = TileScorer.letterScore(c);
			} else if (dictionary == DictionaryType.GERMAN) {
				result = GermanWordScorer.pointsFor(c);
			} else if (dictionary == DictionaryType.ITALIAN) {
				result = ClassicWordsItalianScorer.letterScore(c);
			} else if (dictionary == DictionaryType.SPANISH) {
				result = ScrabbleRules.letterValue(c);
			} else {
				result = ClassicWordsScorer.letterValue(c);
			}
			break;
		case SCRABBLEFREE:
		case SCRABBLEPAID:
			// DUTCH has no branch under these games and reads Scorer.
			if (dictionary == DictionaryType.SPANISH) {
				result = ScrabbleSpanishScorer.letterValue(c);
			} else if (dictionary == DictionaryType.FRENCH) {
				result = ScrabbleFrenchScorer.letterScore(c);
			} else if (dictionary == DictionaryType.GERMAN) {
				result =  GermanScrabbleScorer.letterValue(c);
			} else if (dictionary == DictionaryType.ITALIAN) {
				result = ItalianRules.letterScore(c);
			} else if (dictionary == DictionaryType.PORTUGUESE) {
				result = ScrabblePortugueseScorer.letterScore(c);
			} else {
				result = Scorer.letterValue(c);
			}
			break;
		case WORDFEUDFREE:
		case WORDFEUDPAID:
			// ITALIAN and PORTUGUESE have no branch under these games and read WordfeudScorer.
			if (dictionary == DictionaryType.SPANISH) {
				result = WordfeudSpanishScorer.letterScore(c);
			} else if (dictionary == DictionaryType.DUTCH) {
				result = ScrabbleScorer.letterScore(c);
			} else if (dictionary == DictionaryType.FRENCH) {
				result = WordfeudFrenchScorer.letterValue(c);
			} else if (dictionary == DictionaryType.GERMAN) {
				result = ScrabbleScoring.letterScore(c);
			} else {
				result = WordfeudScorer.letterScore(c);
			}
			break;
		// These games, and the WORDSBYPOST pair below, ignore the dictionary setting entirely.
		case WORDSMITHFREE:
		case WORDSMITHPAID:
			result = ScoreCalculator.letterScore(c);
			break;
		case WORDSBYPOSTFREE:
		case WORDSBYPOSTPAID:
			result = WordsByPostScorer.letterScore(c);
			break;
		case WORDSWITHFRIENDS:
			// This game checks FRENCH_WWF rather than FRENCH, so plain FRENCH reads WordScorer,
			// while PORTUGUESE and PORTUGUESE_WWF share one scorer.
			if (dictionary == DictionaryType.SPANISH) {
				result = SpanishScorer.letterValue(c);
			} else if (dictionary == DictionaryType.FRENCH_WWF) {
				result = WwfFrenchScorer.letterValue(c);
			} else if (dictionary == DictionaryType.ITALIAN) {
				result = WwfItalianScorer.letterValue(c);
			} else if (dictionary == DictionaryType.PORTUGUESE
					|| dictionary == DictionaryType.PORTUGUESE_WWF) {
				result =  WwfPortugueseScorer.letterValue(c);
			} else if (dictionary == DictionaryType.GERMAN) {
				result = GermanScorer.letterScore(c);
			} else {
				result = WordScorer.letterScore(c);
			}
			break;
		// One scorer serves every dictionary for this game.
		case WORDCHUMS:
			result = WordChumsScorer.letterValue(c);
			break;
		// Reached only by a game with no case above, giving 0 points for any letter.
		default:
			result = 0;
			break;
		}
		return result;
	}

	/**
	 * Applies the bingo preference from settings; callers that need a fixed bingo choice use the
	 * two-argument form.
	 */
	public int wordScore(Move m) {
		return wordScore(m, this.bingoBonus); 
	}
	/**
	 * Only the bingo flag comes from the argument; the game and dictionary still come from the
	 * cached fields. The score starts at 0 and gets exactly one scorer's result, so the += cases
	 * and the plain assignment for WORDCHUMS give the same value.
	 */
	public int wordScore(Move m, boolean bingoBonus) {
		int score = 0;

		switch(gameType) {
		// The cases are in a different order than in letterScore, but each game and dictionary
		// pair reaches the matching class.
		case WORDSWITHFRIENDS:
			if (dictionary == DictionaryType.SPANISH) {
				score += SpanishScorer.wordScore(m, bingoBonus);
			} else if (dictionary == DictionaryType.FRENCH_WWF) {
				score += WwfFrenchScorer.scoreWord(m, bingoBonus);
			} else if (dictionary == DictionaryType.ITALIAN) {
				score += WwfItalianScorer.wordScore(m, bingoBonus);
			} else if (dictionary == DictionaryType.PORTUGUESE
					|| dictionary == DictionaryType.PORTUGUESE_WWF) {
				score += WwfPortugueseScorer.scoreWord(m, bingoBonus);
			} else if (dictionary == DictionaryType.GERMAN) {
				score += GermanScorer.wordScore(m, bingoBonus);
			} else {
				score += WordScorer.wordScore(m, bingoBonus);
			}
			break;
		case SCRABBLEFREE:
		case SCRABBLEPAID:
			// As in letterScore, DUTCH falls through to Scorer here.
			if (dictionary == DictionaryType.SPANISH) {
				score += ScrabbleSpanishScorer.scoreWord(m, bingoBonus);
			} else if (dictionary == DictionaryType.FRENCH) {
				score += ScrabbleFrenchScorer.score(m, bingoBonus);
			} else if (dictionary == DictionaryType.GERMAN) {
				score += GermanScrabbleScorer.scoreWord(m, bingoBonus);
			} else if (dictionary == DictionaryType.ITALIAN) {
				score += ItalianRules.scoreWord(m, bingoBonus);
			} else if (dictionary == DictionaryType.PORTUGUESE) {
				score += ScrabblePortugueseScorer.wordScore(m, bingoBonus);
			} else {
				score += Scorer.wordScore(m, bingoBonus);
			}
			break;
		case WORDFEUDFREE:
		case WORDFEUDPAID:
			// ITALIAN and PORTUGUESE fall through to WordfeudScorer.
			if (dictionary == DictionaryType.SPANISH) {
				score += WordfeudSpanishScorer.wordScore(m, bingoBonus);
			} else if (dictionary == DictionaryType.DUTCH) {
				score += ScrabbleScorer.wordScore(m, bingoBonus);
			} else if (dictionary == DictionaryType.FRENCH) {
				score += WordfeudFrenchScorer.wordScore(m, bingoBonus);
			} else if (dictionary == DictionaryType.GERMAN) {
				score += ScrabbleScoring.score(m, bingoBonus);
			} else {
				score += WordfeudScorer.scoreWord(m, bingoBonus);
			}
			break;
		case WORDSMITHFREE:
		case WORDSMITHPAID:
			score += ScoreCalculator.scoreWord(m, bingoBonus);
			break;
		case WORDSBYPOSTFREE:
		case WORDSBYPOSTPAID:
			score += WordsByPostScorer.wordScore(m, bingoBonus);
			break;
		case ANGRYWORDSFREE:
		case ANGRYWORDSPAID:
			// Six dictionaries have their own class here; any other, such as FRENCH_WWF or
			// PORTUGUESE_WWF, reads AngryWordsScorer.
			if (dictionary == DictionaryType.DUTCH) {
				score += AngryWordsDutchScorer.scoreWord(m, bingoBonus);
			} else if (dictionary == DictionaryType.FRENCH) {
				score += AngryWordsFrenchScorer.wordScore(m, bingoBonus);
			} else if (dictionary == DictionaryType.GERMAN) {
				score += AngryWordsGermanScorer.wordScore(m, bingoBonus);
			} else if (dictionary == DictionaryType.ITALIAN) {
				score += AngryWordsItalianScorer.wordScore(m, bingoBonus);
			} else if (dictionary == DictionaryType.PORTUGUESE) {
				score += AngryWordsPortugueseScorer.wordScore(m, bingoBonus);
			} else if (dictionary == DictionaryType.SPANISH) {
				score += AngryWordsSpanishScorer.wordScore(m, bingoBonus);
			} else {
				score += AngryWordsScorer.score(m, bingoBonus);
			}
			break;
		case CLASSICWORDSFREE:
		case CLASSICWORDSPAID:
			// PORTUGUESE has no branch in this game and reads ClassicWordsScorer.
			if (dictionary == DictionaryType.DUTCH) {
				score += ClassicWordsDutchScorer.scoreWord(m, bingoBonus);
			} else if (dictionary == DictionaryType.FRENCH) {
				score += TileScorer.scoreWord(m, bingoBonus);
			} else if (dictionary == DictionaryType.GERMAN) {
				score += GermanWordScorer.scoreWord(m, bingoBonus);
			} else if (dictionary == DictionaryType.ITALIAN) {
				score += ClassicWordsItalianScorer.score(m, bingoBonus);
			} else if (dictionary == DictionaryType.SPANISH) {
				score += ScrabbleRules.scoreWord(m, bingoBonus);
			} else {
				score += ClassicWordsScorer.wordScore(m, bingoBonus);
			}
			break;
		case WORDCHUMS:
			score = WordChumsScorer.wordScore(m, bingoBonus);
			break;
		default:
			// An unmatched game logs this warning and the method returns 0.
			Log.w("WordBreaker","Unknown Value Type");
			break;
		}

		return score;
	}
	/**
	 * i and j index the chosen scorer's two-dimensional array directly with no bounds check, so an
	 * index outside that array throws ArrayIndexOutOfBoundsException. A game with no case returns
	 * NO_BONUS. The bingoBonus argument matters only for the English words-with-friends layouts.
	 */
	public BonusSquare bonusAt(int i, int j, boolean bingoBonus) {
		BonusSquare value = BonusSquare.NO_BONUS;
		switch (gameType) {
		case ANGRYWORDSFREE:
		case ANGRYWORDSPAID:
			// Array names differ between scorer classes, such as bonusGrid, bonusBoard and
			// bonusSquares, so each branch must use the name its class declares.
			if (dictionary == DictionaryType.DUTCH) {
				value = AngryWordsDutchScorer.bonusGrid[i][j];
			} else if (dictionary == DictionaryType.FRENCH) {
				value = AngryWordsFrenchScorer.bonusBoard[i][j];
			} else if (dictionary == DictionaryType.GERMAN) {
				value = AngryWordsGermanScorer.bonusSquares[i][j];
			} else if (dictionary == DictionaryType.ITALIAN) {
				value = AngryWordsItalianScorer.bonusGrid[i][j];
			} else if (dictionary == DictionaryType.PORTUGUESE) {
				value = AngryWordsPortugueseScorer.bonusGrid[i][j];
			}  else if (dictionary == DictionaryType.SPANISH) {
				value = AngryWordsSpanishScorer.bonusGrid[i][j];
			} else {
				value = AngryWordsScorer.bonusBoard[i][j];
			}
			break;
		case CLASSICWORDSFREE:
		case CLASSICWORDSPAID:
			if (dictionary == DictionaryType.DUTCH) {
				value = ClassicWordsDutchScorer.bonusBoard[i][j];
			} else if (dictionary == DictionaryType.FRENCH) {
				value = TileScorer.BONUS_GRID[i][j];
			} else if (dictionary == DictionaryType.GERMAN) {
				value = GermanWordScorer.bonusBoard[i][j];
			} else if (dictionary == DictionaryType.ITALIAN) {
				value = ClassicWordsItalianScorer.bonusGrid[i][j];
			} else if (dictionary == DictionaryType.SPANISH) {
				value = ScrabbleRules.bonusGrid[i][j];
			} else {
				value = ClassicWordsScorer.bonusBoard[i][j];
			}
			break;
		case SCRABBLEFREE:
		case SCRABBLEPAID:
			if (dictionary == DictionaryType.SPANISH) {
				value = ScrabbleSpanishScorer.bonusGrid[i][j];
			} else if (dictionary == DictionaryType.FRENCH) {
				value = ScrabbleFrenchScorer.bonusGrid[i][j];
			} else if (dictionary == DictionaryType.GERMAN) {
				value = GermanScrabbleScorer.bonusLayout[i][j];
			} else if (dictionary == DictionaryType.ITALIAN) {
				value = ItalianRules.bonusGrid[i][j];
			} else if (dictionary == DictionaryType.PORTUGUESE) {
				value = ScrabblePortugueseScorer.bonusGrid[i][j];
			} else {
				value =  Scorer.bonusGrid[i][j];
			}
			break;
		case WORDFEUDFREE:
		case WORDFEUDPAID:
			if (dictionary == DictionaryType.SPANISH) {
				value = WordfeudSpanishScorer.bonusGrid[i][j];
			} else if (dictionary == DictionaryType.DUTCH) {
				value = ScrabbleScorer.bonusGrid[i][j];
			} else if (dictionary == DictionaryType.FRENCH) {
				value = WordfeudFrenchScorer.bonusGrid[i][j];
			} else if (dictionary == DictionaryType.GERMAN) {
				value = ScrabbleScoring.BONUS_LAYOUT[i][j];
			} else {
				value = WordfeudScorer.bonusBoard[i][j];
			}
			break;
		// The dictionary is ignored here, as it is for the WORDSBYPOST and WORDCHUMS cases.
		case WORDSMITHFREE:
		case WORDSMITHPAID:
			value =  ScoreCalculator.bonusBoard[i][j];
			break;
		case WORDSBYPOSTFREE:
		case WORDSBYPOSTPAID:
			value =  WordsByPostScorer.bonusBoard[i][j];
			break;
		case WORDSWITHFRIENDS:
			if (dictionary == DictionaryType.SPANISH) {
				value = SpanishScorer.bonusBoard[i][j];
			} else if (dictionary == DictionaryType.FRENCH_WWF) {
				value = WwfFrenchScorer.bonusGrid[i][j];
			} else if (dictionary == DictionaryType.ITALIAN) {
				value = WwfItalianScorer.bonusGrid[i][j];
			} else if (dictionary == DictionaryType.PORTUGUESE
					|| dictionary == DictionaryType.PORTUGUESE_WWF) {
				value = WwfPortugueseScorer.bonusGrid[i][j];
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
			value =  WordChumsScorer.bonusGrid[i][j];
			break;
		// An unmatched game keeps the NO_BONUS set at the start, so every square reads as plain.
		default:
			break;
		}


		return value;
	}

}
