/*
 * Scores letters and words and reads board bonus squares for the word game and dictionary chosen
 * in the app's default shared preferences. The constructor registers the instance as a preference
 * listener and then loads the game, Words with Friends variant, dictionary and bingo flag into
 * fields. Every later preference change reloads all four. The instance methods switch on those
 * fields and hand off to a per-game, per-language class: its static getLetterValue, getWordValue
 * or mGameBoard. The static letterScore takes the game and dictionary as arguments instead, so it
 * can run without an instance.
 */
package com.sytetor.wordbreaker.common.wordgame;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.sytetor.wordbreaker.common.Word;
import com.sytetor.wordbreaker.common.dictionary.Dictionary;

/**
 * Holds the current preference-derived selections, so each scoring call reflects whatever the
 * preferences said at the last change notification.
 */
public class WordScore implements SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * The store that onSharedPreferenceChanged reads from, whichever SharedPreferences object the
	 * callback receives.
	 */
	private SharedPreferences mPreferences;

	/**
	 * Which game's scoring method to use
	 */
	private WordGames mWordValueType;

	/**
	 * Which dictionary the user chose
	 */
	private Dictionary.Dictionaries mDictionary;

	/**
	 * Which Words with Friends game
	 */
	private WwfGames mWWFGame;

	/**
	 * Whether the user wants to include the bingo bonus in scores
	 */
	private boolean mBingoAwarded;

	/**
	 * context
	 */
	private Context mContext;

	/**
	 * The listener is registered before the first manual load. Without that load, mWordValueType
	 * would stay null until some preference changed, and the switch in scoreWord or
	 * squareBonusValue would throw a NullPointerException.
	 */
	public WordScore (Context context)
	{
		mContext = context;

		// Preference stuff
		mPreferences = PreferenceManager.getDefaultSharedPreferences (mContext);
		// From here on, any change to any key in the default preferences re-runs
		// onSharedPreferenceChanged on this instance.
		mPreferences.registerOnSharedPreferenceChangeListener (this);

		// Pretend we just got the prefs
		onSharedPreferenceChanged(mPreferences, "");
	}

	/**
	 * Uses the game and dictionary from the last preference load, so the result can change between
	 * calls once a preference changes.
	 */
	public int letterScore (char c)
	{
		return WordScore.letterScore (c, mWordValueType, mDictionary);
	}

	/**
	 * Picks the value table by game first and then by dictionary, and returns that table's value
	 * for the lowercased letter. A dictionary the game has no table for falls through to the
	 * game's base table. For example, WORDSWITHFRIENDS with FRENCH (not FRENCH_WWF) uses
	 * WordsWithFriendsGame, while SCRABBLEPAID with FRENCH uses ScrabbleFrenchGame. A game
	 * constant not named in the switch leaves the score at 0, and a null wordGameType makes the
	 * switch throw.
	 */
	public static int letterScore (char c, WordGames wordGameType, Dictionary.Dictionaries dictionary)
	{
		int score = 0;

		// Lowercasing first means 'Q' and 'q' always get the same value from whichever table is
		// chosen.
		c = Character.toLowerCase(c);
		
		switch (wordGameType)
		{
			case WORDSWITHFRIENDS:
				// Only FRENCH_WWF selects the French table for this game; PORTUGUESE and
				// PORTUGUESE_WWF both map to the Portuguese table.
				if (dictionary == Dictionary.Dictionaries.SPANISH)
				{
					score = WordsWithFriendsSpanishGame.getLetterValue (c);
				}
				else if (dictionary == Dictionary.Dictionaries.FRENCH_WWF)
				{
					score = WordsWithFriendsFrenchGame.getLetterValue (c);
				}
				else if (dictionary == Dictionary.Dictionaries.ITALIAN)
				{
					score = WordsWithFriendsItalianGame.getLetterValue (c);
				}
				else if ((dictionary == Dictionary.Dictionaries.PORTUGUESE) ||
						(dictionary == Dictionary.Dictionaries.PORTUGUESE_WWF))
				{
					score = WordsWithFriendsPortugueseGame.getLetterValue (c);
				}
				else if (dictionary == Dictionary.Dictionaries.GERMAN)
				{
					score = WordsWithFriendsGermanGame.getLetterValue (c);
				}
				else
				{
					score = WordsWithFriendsGame.getLetterValue (c);
				}
				break;

			// Free and paid variants share the same tables here and in the other methods, so only
			// the game family matters.
			case SCRABBLEFREE:
			case SCRABBLEPAID:
				if (dictionary == Dictionary.Dictionaries.SPANISH)
				{
					score = ScrabbleSpanishGame.getLetterValue (c);
				}
				else if (dictionary == Dictionary.Dictionaries.FRENCH)
				{
					score = ScrabbleFrenchGame.getLetterValue (c);
				}
				else if (dictionary == Dictionary.Dictionaries.GERMAN)
				{
					score = ScrabbleGermanGame.getLetterValue (c);
				}
				else if (dictionary == Dictionary.Dictionaries.ITALIAN)
				{
					score = ScrabbleItalianGame.getLetterValue (c);
				}
				else if (dictionary == Dictionary.Dictionaries.PORTUGUESE)
				{
					score = ScrabblePortugueseGame.getLetterValue(c);
				}
				else
				{
					score = ScrabbleGame.getLetterValue (c);
				}
				break;

			case WORDFEUDFREE:
			case WORDFEUDPAID:
				if (dictionary == Dictionary.Dictionaries.SPANISH)
				{
					score = WordfeudSpanishGame.getLetterValue(c);
				}
				else if (dictionary == Dictionary.Dictionaries.DUTCH)
				{
					score = WordfeudDutchGame.getLetterValue(c);
				}
				else if (dictionary == Dictionary.Dictionaries.FRENCH)
				{
					score = WordfeudFrenchGame.getLetterValue(c);
				}
				else if (dictionary == Dictionary.Dictionaries.GERMAN)
				{
					score = WordfeudGermanGame.getLetterValue(c);
				}
				else
				{
					score = WordfeudGame.getLetterValue (c);
				}
				break;

			// Wordsmith, Words by Post and Word Chums have a single table each, so the dictionary
			// choice has no effect on their scores.
			case WORDSMITHFREE:
			case WORDSMITHPAID:
				score = WordsmithGame.getLetterValue (c);
				break;

			case WORDSBYPOSTFREE:
			case WORDSBYPOSTPAID:
				score = WordsByPostGame.getLetterValue (c);
				break;

			case ANGRYWORDSFREE:
			case ANGRYWORDSPAID:
				if (dictionary == Dictionary.Dictionaries.DUTCH)
				{
					score = AngryWordsDutchGame.getLetterValue(c);
				}
				else if (dictionary == Dictionary.Dictionaries.FRENCH)
				{
					score = AngryWordsFrenchGame.getLetterValue(c);
				}
				else if (dictionary == Dictionary.Dictionaries.GERMAN)
				{
					score = AngryWordsGermanGame.getLetterValue(c);
				}
				else if (dictionary == Dictionary.Dictionaries.ITALIAN)
				{
					score = AngryWordsItalianGame.getLetterValue(c);
				}
				else if (dictionary == Dictionary.Dictionaries.PORTUGUESE)
				{
					score = AngryWordsPortugueseGame.getLetterValue(c);
				}
				else if (dictionary == Dictionary.Dictionaries.SPANISH)
				{
					score = AngryWordsSpanishGame.getLetterValue(c);
				}
				else
				{
					score = AngryWordsGame.getLetterValue(c);
				}
				break;

			case CLASSICWORDSFREE:
			case CLASSICWORDSPAID:
				if (dictionary == Dictionary.Dictionaries.DUTCH)
				{
					score = ClassicWordsDutchGame.getLetterValue(c);
				}
				else if (dictionary == Dictionary.Dictionaries.FRENCH)
				{
					score = ClassicWordsFrenchGame.getLetterValue(c);
				}
				else if (dictionary == Dictionary.Dictionaries.GERMAN)
				{
					score = ClassicWordsGermanGame.getLetterValue(c);
				}
				else if (dictionary == Dictionary.Dictionaries.ITALIAN)
				{
					score = ClassicWordsItalianGame.getLetterValue(c);
				}
				else if (dictionary == Dictionary.Dictionaries.SPANISH)
				{
					score = ClassicWordsSpanishGame.getLetterValue(c);
				}
				else
				{
					score = ClassicWordsGame.getLetterValue(c);
				}
				break;

			// There is no default branch here, so a game constant absent from this switch returns
			// 0 without logging, unlike scoreWord.
			case WORDCHUMS:
				score = WordChumsGame.getLetterValue (c);
				break;
		}
		
		return score;		
	}
	
	/**
	 * Applies the user's bingo preference. The overload below lets a caller force the bonus on or
	 * off for one word.
	 */
	public int scoreWord (Word word)
	{
		return scoreWord (word, mBingoAwarded);
	}

	/**
	 * Selects the per-game class the same way letterScore does, but from the instance fields, and
	 * passes isBingo through to getWordValue. Whether and how a bingo bonus is added is decided by
	 * that class. The result is the single getWordValue result, or 0 after a logged warning for an
	 * unrecognised game.
	 */
	public int scoreWord (Word word, boolean isBingo)
	{
		// Exactly one branch adds to this, so the return value is that branch's getWordValue
		// result, or 0 when no case matches.
		int score = 0;

		switch (mWordValueType)
		{
			case WORDSWITHFRIENDS:
				if (mDictionary == Dictionary.Dictionaries.SPANISH)
				{
					score += WordsWithFriendsSpanishGame.getWordValue (word, isBingo);
				}
				else if (mDictionary == Dictionary.Dictionaries.FRENCH_WWF)
				{
					score += WordsWithFriendsFrenchGame.getWordValue (word, isBingo);
				}
				else if (mDictionary == Dictionary.Dictionaries.ITALIAN)
				{
					score += WordsWithFriendsItalianGame.getWordValue (word, isBingo);
				}
				else if ((mDictionary == Dictionary.Dictionaries.PORTUGUESE) ||
						(mDictionary == Dictionary.Dictionaries.PORTUGUESE_WWF))
				{
					score += WordsWithFriendsPortugueseGame.getWordValue (word, isBingo);
				}
				else if (mDictionary == Dictionary.Dictionaries.GERMAN)
				{
					score += WordsWithFriendsGermanGame.getWordValue (word, isBingo);
				}
				else
				{
					score += WordsWithFriendsGame.getWordValue (word, isBingo);
				}
				break;

			case SCRABBLEFREE:
			case SCRABBLEPAID:
				if (mDictionary == Dictionary.Dictionaries.SPANISH)
				{
					score += ScrabbleSpanishGame.getWordValue (word, isBingo);
				}
				else if (mDictionary == Dictionary.Dictionaries.FRENCH)
				{
					score += ScrabbleFrenchGame.getWordValue (word, isBingo);
				}
				else if (mDictionary == Dictionary.Dictionaries.GERMAN)
				{
					score += ScrabbleGermanGame.getWordValue (word, isBingo);
				}
				else if (mDictionary == Dictionary.Dictionaries.ITALIAN)
				{
					score += ScrabbleItalianGame.getWordValue (word, isBingo);
				}
				else if (mDictionary == Dictionary.Dictionaries.PORTUGUESE)
				{
					score += ScrabblePortugueseGame.getWordValue(word, isBingo);
				}
				else
				{
					score += ScrabbleGame.getWordValue (word, isBingo);
				}
				break;

			case WORDFEUDFREE:
			case WORDFEUDPAID:
				if (mDictionary == Dictionary.Dictionaries.SPANISH)
				{
					score += WordfeudSpanishGame.getWordValue (word, isBingo);
				}
				else if (mDictionary == Dictionary.Dictionaries.DUTCH)
				{
					score += WordfeudDutchGame.getWordValue (word, isBingo);
				}
				else if (mDictionary == Dictionary.Dictionaries.FRENCH)
				{
					score += WordfeudFrenchGame.getWordValue (word, isBingo);
				}
				else if (mDictionary == Dictionary.Dictionaries.GERMAN)
				{
					score += WordfeudGermanGame.getWordValue (word, isBingo);
				}
				else
				{
					score += WordfeudGame.getWordValue (word, isBingo);
				}
				break;

			case WORDSMITHFREE:
			case WORDSMITHPAID:
				score += WordsmithGame.getWordValue (word, isBingo);
				break;

			case WORDSBYPOSTFREE:
			case WORDSBYPOSTPAID:
				score += WordsByPostGame.getWordValue (word, isBingo);
				break;

			case ANGRYWORDSFREE:
			case ANGRYWORDSPAID:
				if (mDictionary == Dictionary.Dictionaries.DUTCH)
				{
					score += AngryWordsDutchGame.getWordValue(word, isBingo);
				}
				else if (mDictionary == Dictionary.Dictionaries.FRENCH)
				{
					score += AngryWordsFrenchGame.getWordValue(word, isBingo);
				}
				else if (mDictionary == Dictionary.Dictionaries.GERMAN)
				{
					score += AngryWordsGermanGame.getWordValue(word, isBingo);
				}
				else if (mDictionary == Dictionary.Dictionaries.ITALIAN)
				{
					score += AngryWordsItalianGame.getWordValue(word, isBingo);
				}
				else if (mDictionary == Dictionary.Dictionaries.PORTUGUESE)
				{
					score += AngryWordsPortugueseGame.getWordValue(word, isBingo);
				}
				else if (mDictionary == Dictionary.Dictionaries.SPANISH)
				{
					score += AngryWordsSpanishGame.getWordValue(word, isBingo);
				}
				else
				{
					score += AngryWordsGame.getWordValue(word, isBingo);
				}
				break;

			case CLASSICWORDSFREE:
			case CLASSICWORDSPAID:
				if (mDictionary == Dictionary.Dictionaries.DUTCH)
				{
					score += ClassicWordsDutchGame.getWordValue(word, isBingo);
				}
				else if (mDictionary == Dictionary.Dictionaries.FRENCH)
				{
					score += ClassicWordsFrenchGame.getWordValue(word, isBingo);
				}
				else if (mDictionary == Dictionary.Dictionaries.GERMAN)
				{
					score += ClassicWordsGermanGame.getWordValue(word, isBingo);
				}
				else if (mDictionary == Dictionary.Dictionaries.ITALIAN)
				{
					score += ClassicWordsItalianGame.getWordValue(word, isBingo);
				}
				else if (mDictionary == Dictionary.Dictionaries.SPANISH)
				{
					score += ClassicWordsSpanishGame.getWordValue(word, isBingo);
				}
				else
				{
					score += ClassicWordsGame.getWordValue(word, isBingo);
				}
				break;

			case WORDCHUMS:
				score += WordChumsGame.getWordValue (word, isBingo);
				break;

			// Reached only for a game constant not listed above; the word scores 0 rather than
			// throwing.
			default:
				Log.w("WordBreaker", "Unknown Value Type");
				break;
		}

		return score;
	}
	
	/**
	 * Returns the bonus stored at mGameBoard[x][y] of the selected game's board, with x as the
	 * first index, so an x or y outside that board's bounds throws ArrayIndexOutOfBoundsException.
	 * For Words with Friends, a language dictionary picks that language's board before the
	 * Facebook or fast-play variants are considered, so mWWFGame and isFastPlay only matter with
	 * the base dictionary. An unrecognised game returns NO_BONUS.
	 */
	public BonusValue squareBonusValue (int x, int y, boolean isFastPlay)
	{
		BonusValue bonusValue = BonusValue.NO_BONUS;

		switch (mWordValueType)
		{
			case WORDSWITHFRIENDS:
				if (mDictionary == Dictionary.Dictionaries.SPANISH)
				{
					bonusValue = WordsWithFriendsSpanishGame.mGameBoard[x][y];
				}
				else if (mDictionary == Dictionary.Dictionaries.FRENCH_WWF)
				{
					bonusValue = WordsWithFriendsFrenchGame.mGameBoard[x][y];
				}
				else if (mDictionary == Dictionary.Dictionaries.ITALIAN)
				{
					bonusValue = WordsWithFriendsItalianGame.mGameBoard[x][y];
				}
				else if ((mDictionary == Dictionary.Dictionaries.PORTUGUESE) ||
						(mDictionary == Dictionary.Dictionaries.PORTUGUESE_WWF))
				{
					bonusValue = WordsWithFriendsPortugueseGame.mGameBoard[x][y];
				}
				else if (mDictionary == Dictionary.Dictionaries.GERMAN)
				{
					bonusValue = WordsWithFriendsGermanGame.mGameBoard[x][y];
				}
				else if (mWWFGame == WwfGames.WWF_FACEBOOK)
				{
					// Tested before isFastPlay, so with the Facebook variant selected the Facebook
					// board is used even when fast play is requested.
					bonusValue = WordsWithFriendsGame.mFacebookGameBoard[x][y];
				}
				else if (isFastPlay)
				{
					// Fast play changes the board only here; every other game and dictionary
					// ignores isFastPlay.
					bonusValue = WordsWithFriendsGame.mFastPlayGameBoard[x][y];
				}
				else
				{
					bonusValue = WordsWithFriendsGame.mGameBoard[x][y];
				}
				break;

			case SCRABBLEFREE:
			case SCRABBLEPAID:
				if (mDictionary == Dictionary.Dictionaries.SPANISH)
				{
					bonusValue = ScrabbleSpanishGame.mGameBoard[x][y];
				}
				else if (mDictionary == Dictionary.Dictionaries.FRENCH)
				{
					bonusValue = ScrabbleFrenchGame.mGameBoard[x][y];
				}
				else if (mDictionary == Dictionary.Dictionaries.GERMAN)
				{
					bonusValue = ScrabbleGermanGame.mGameBoard[x][y];
				}
				else if (mDictionary == Dictionary.Dictionaries.ITALIAN)
				{
					bonusValue = ScrabbleItalianGame.mGameBoard[x][y];
				}
				else if (mDictionary == Dictionary.Dictionaries.PORTUGUESE)
				{
					bonusValue = ScrabblePortugueseGame.mGameBoard[x][y];
				}
				else
				{
					bonusValue = ScrabbleGame.mGameBoard[x][y];
				}
				break;

			case WORDFEUDFREE:
			case WORDFEUDPAID:
				if (mDictionary == Dictionary.Dictionaries.SPANISH)
				{
					bonusValue = WordfeudSpanishGame.mGameBoard[x][y];
				}
				else if (mDictionary == Dictionary.Dictionaries.DUTCH)
				{
					bonusValue = WordfeudDutchGame.mGameBoard[x][y];
				}
				else if (mDictionary == Dictionary.Dictionaries.FRENCH)
				{
					bonusValue = WordfeudFrenchGame.mGameBoard[x][y];
				}
				else if (mDictionary == Dictionary.Dictionaries.GERMAN)
				{
					bonusValue = WordfeudGermanGame.mGameBoard[x][y];
				}
				else
				{
					bonusValue = WordfeudGame.mGameBoard[x][y];
				}
				break;

			case WORDSMITHFREE:
			case WORDSMITHPAID:
				bonusValue = WordsmithGame.mGameBoard[x][y];
				break;

			case WORDSBYPOSTFREE:
			case WORDSBYPOSTPAID:
				bonusValue = WordsByPostGame.mGameBoard[x][y];
				break;

			case ANGRYWORDSFREE:
			case ANGRYWORDSPAID:
				if (mDictionary == Dictionary.Dictionaries.DUTCH)
				{
					bonusValue = AngryWordsDutchGame.mGameBoard[x][y];
				}
				else if (mDictionary == Dictionary.Dictionaries.FRENCH)
				{
					bonusValue = AngryWordsFrenchGame.mGameBoard[x][y];
				}
				else if (mDictionary == Dictionary.Dictionaries.GERMAN)
				{
					bonusValue = AngryWordsGermanGame.mGameBoard[x][y];
				}
				else if (mDictionary == Dictionary.Dictionaries.ITALIAN)
				{
					bonusValue = AngryWordsItalianGame.mGameBoard[x][y];
				}
				else if (mDictionary == Dictionary.Dictionaries.PORTUGUESE)
				{
					bonusValue = AngryWordsPortugueseGame.mGameBoard[x][y];
				}
				else if (mDictionary == Dictionary.Dictionaries.SPANISH)
				{
					bonusValue = AngryWordsSpanishGame.mGameBoard[x][y];
				}
				else
				{
					bonusValue = AngryWordsGame.mGameBoard[x][y];
				}
				break;

			case CLASSICWORDSFREE:
			case CLASSICWORDSPAID:
				if (mDictionary == Dictionary.Dictionaries.DUTCH)
				{
					bonusValue = ClassicWordsDutchGame.mGameBoard[x][y];
				}
				else if (mDictionary == Dictionary.Dictionaries.FRENCH)
				{
					bonusValue = ClassicWordsFrenchGame.mGameBoard[x][y];
				}
				else if (mDictionary == Dictionary.Dictionaries.GERMAN)
				{
					bonusValue = ClassicWordsGermanGame.mGameBoard[x][y];
				}
				else if (mDictionary == Dictionary.Dictionaries.ITALIAN)
				{
					bonusValue = ClassicWordsItalianGame.mGameBoard[x][y];
				}
				else if (mDictionary == Dictionary.Dictionaries.SPANISH)
				{
					bonusValue = ClassicWordsSpanishGame.mGameBoard[x][y];
				}
				else
				{
					bonusValue = ClassicWordsGame.mGameBoard[x][y];
				}
				break;

			case WORDCHUMS:
				bonusValue = WordChumsGame.mGameBoard[x][y];
				break;
		}

		return bonusValue;
	}

	/**
	 * Ignores key and rereads every setting each time, which is why the constructor can call it
	 * with an empty key to do the first load. The game, variant and dictionary are stored as
	 * strings holding enum ordinals. A non-numeric string makes parseInt throw
	 * NumberFormatException, and an ordinal past the end of values() throws
	 * ArrayIndexOutOfBoundsException. Either way the remaining fields are left as they were.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		{
			// The game to calculate scores
			final String GAME_SELECT_KEY = "game_select";
			final String GAME_SELECT_DEFAULT = "0";
			int gameType = Integer.parseInt(mPreferences.
					getString(GAME_SELECT_KEY, GAME_SELECT_DEFAULT));
			// The stored number is an index into declaration order, so with the default "0" this
			// is the first WordGames constant. Reordering or inserting constants in WordGames
			// would change the meaning of values users already have saved; the same holds for
			// WwfGames and Dictionaries below.
			mWordValueType = WordGames.values()[gameType];

			// The WWF game to play
			final String WWF_VERSION_KEY = "wwf_version";
			final String WWF_VERSION_DEFAULT = "1";
			int wwfGameType = Integer.parseInt(mPreferences.
					getString(WWF_VERSION_KEY, WWF_VERSION_DEFAULT));
			// The default "1" selects the second WwfGames constant when the preference has never
			// been set.
			mWWFGame = WwfGames.values()[wwfGameType];

			// The dictionary to use
			final String DICTIONARY_KEY = "dictionary_v5";
			final String DICTIONARY_DEFAULT = "0";
			int dictionary = Integer.parseInt (mPreferences.
					getString(DICTIONARY_KEY, DICTIONARY_DEFAULT));
			// The default "0" selects the first declared Dictionaries constant, which the dispatch
			// methods treat like any dictionary not matched by a branch unless it is one of the
			// named ones.
			mDictionary = Dictionary.Dictionaries.values()[dictionary];

			// Whether we should count the Bingo bonus
			final String BINGO_KEY = "bingo_bonus";
			final boolean BINGO_DEFAULT = true;
			// Defaults to true, so scoreWord(Word) passes isBingo as true until the user turns the
			// bingo bonus off.
			mBingoAwarded = mPreferences.getBoolean(BINGO_KEY, BINGO_DEFAULT);
		}
	}
}
