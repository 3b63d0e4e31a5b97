/*
 * Scores words for a Spanish-letter game. Letter points come from static lowercase character
 * tables. getWordValue walks a Word letter by letter and asks the Word for the bonus at each
 * index. It applies letter multipliers to each letter and word multipliers to the summed total,
 * then adds a fixed bonus for long rack plays. The static 15×15 mGameBoard lays out the bonus
 * squares, and each instance gives WordGame its tile alphabet through mLetters and reports ñ
 * support through getSupportsEnye.
 */
package com.sytetor.wordbreaker.common.wordgame;

import com.sytetor.wordbreaker.common.Word;

public class AngryWordsSpanishGame extends WordGame {
    /**
     * Field initializers run before this constructor body, so tile_letters is already filled when
     * its reference is stored in the inherited mLetters; both names then refer to the same array,
     * so a change through either shows in the other.
     */
    public AngryWordsSpanishGame() {
        mLetters = tile_letters;
    }

    /**
     * Checks the tables in a fixed order and returns the points of the first table holding the
     * character, or 0 if none does. The tables hold only lowercase characters, so 'Z' gives 0
     * while 'z' gives 10; getWordValue lowercases the word before calling, which keeps uppercase
     * input scoring.
     */
    public static int getLetterValue(char letter){
        int point_value = 0;
        if(isValueInArray(letter,one_value)){
            point_value = 1;
        }else if(isValueInArray(letter,two_value)){
            point_value = 2;
        }else if(isValueInArray(letter,three_value)){
            point_value = 3;
        }else if(isValueInArray(letter,four_value)){
            point_value = 4;
        }else if(isValueInArray(letter,five_value)){
            point_value = 5;
        }else if(isValueInArray(letter,eight_value)){
            point_value = 8;
        }else if(isValueInArray(letter,ten_value)){
            point_value = 10;
        }
        return point_value;
    }

    /**
     * Adds letter points times any letter multiplier, multiplies the sum by the product of all
     * word multipliers, then adds the bingo bonus. Example: "sol" with DL at index 0 and DW at
     * index 2 gives s 1×2 + o 1 + l 1 = 4, doubled to 8, and 48 when bingo is true and the Word
     * has seven or more rack characters. START_NO_BONUS matches no branch here, so the centre
     * square adds nothing.
     */
    public static int getWordValue(Word w, boolean bingo){
        String _word = w.mWord.toLowerCase();
        int word_total = 0;
        int word_multiplier = 1;
        for(int i = 0; i < _word.length(); i++){
            // Reset for every index so a letter bonus never carries over to the next letter.
            int letter_multiplier = 1;
            BonusValue bonus = w.getBonus(i);
            if(bonus == BonusValue.DL_BONUS){
                letter_multiplier = 2;
            } else if(bonus == BonusValue.TL_BONUS){
                letter_multiplier = 3;
            } else if(bonus == BonusValue.DW_BONUS){
                // Word multipliers compound: two DW squares give ×4, and a DW plus a TW give ×6.
                word_multiplier *= 2;
            } else if(bonus == BonusValue.TW_BONUS){
                word_multiplier *=3;
            }
            //Wild card tiles add no letter points
            if(w.getWildCardPositions().contains(i)) continue;
            // Reached only for non-wildcard indices. Because the bonus was read before the skip, a
            // wildcard on a word square still raises word_multiplier; it just adds no letter
            // points of its own.
            word_total += (getLetterValue(_word.charAt(i))*letter_multiplier);
        }

        // Applied once after the loop, so the word multiplier also scales letter bonuses: a
        // 3-point letter on TL inside a DW word counts 3×3×2 = 18.
        word_total *= word_multiplier;

        // Needs both the caller's flag and at least seven rack characters in the Word; the bonus
        // is added after multiplying, so it is never doubled or tripled.
        if(bingo == true && w.mNumRackChars >= 7){
            word_total+= bingo_value;
        }
        return word_total;
    }

    @Override
    public boolean getSupportsEnye(){
        // Returns the instance flag, which its initializer sets to true.
        return mSupportsEnye;
    }

    /**
     * All tables are lowercase. A character listed in two tables would get the earlier table's
     * value, since getLetterValue stops at the first match.
     */
    private static char[] one_value = {'a','e','i','l','n','o','r','s','t','u'};
    private static char[] two_value = {'d','g'};
    private static char[] three_value = {'b','c','m','p'};
    private static char[] four_value = {'f','h','v','y'};
    private static char[] five_value = {'q'};
    /**
     * ñ scores 8. tile_letters holds 'Ñ', which reaches this table only after toLowerCase in
     * getWordValue turns it into 'ñ'.
     */
    private static char[] eight_value = {'j','ñ','x','{'};
    private static char[] ten_value = {'z'};
    /**
     * Added once per qualifying play, after all multipliers.
     */
    private static int bingo_value = 40;

    /**
     * Uppercase alphabet handed to WordGame through mLetters. It includes Ñ and has no K or W.
     */
    private char[] tile_letters = {'A','B','C','D','E','F','G','H','I','J','L','M','N','Ñ','O','P','Q','R','S','T','U','V','X','Y','Z'};
    public static int[] tile_distribution = {12, 2, 4, 5, 12, 1, 2, 2, 6, 1, 4, 2, 5, 1, 9, 2, 1, 5, 6, 4, 5, 1, 1,1,1,2};
    private boolean mSupportsEnye = true;

    /**
     * Fifteen inner arrays of fifteen squares each, with START_NO_BONUS at [7][7]. In this class
     * getWordValue gives that centre marker no multiplier.
     */
    public static BonusValue[][] mGameBoard =   {{BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TW_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.TW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS},
                                                {BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS},
                                                {BonusValue.TW_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.TW_BONUS},
                                                {BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS},
                                                {BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS},
                                                {BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS},
                                                {BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS},
                                                {BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.START_NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS},
                                                {BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS},
                                                {BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS},
                                                {BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS},
                                                {BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS},
                                                {BonusValue.TW_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.TW_BONUS},
                                                {BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS},
                                                {BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TW_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.TW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS}};

}
