/*
 * Lists the words that can be spelled from a pool of letters: the rack plus the non-wildcard
 * letters of a pattern, with rack wildcards standing for any letter. searchDict turns both strings
 * into letter counts, and privateSearch walks the DAWG depth first, using one counted letter per
 * step and restoring it on return. It records each word node whose length is within the filter
 * bounds, scored by WordScore. Pattern letters may be used in any order, since their positions are
 * not matched.
 */
package com.sytetor.wordbreaker.common.dictionary;

import com.sytetor.wordbreaker.common.Word;
import com.sytetor.wordbreaker.common.wordgame.WordScore;

import java.util.ArrayList;

public class ClassicDawgSearcher {
    // Constructors
    public ClassicDawgSearcher(WordScore wordScore, int minLetterFilterNumber,
                               int maxLetterFilterNumber) {
        mWordScore = wordScore;
        mMinLetterFilterNumber = minLetterFilterNumber;
        mMaxLetterFilterNumber = maxLetterFilterNumber;
    }

    // Public methods
    public ArrayList<Word> searchDict(String rack, String pattern, DawgNode root) {
        LetterCounter rackCounter = new LetterCounter();
        LetterCounter boardCounter = new LetterCounter();
        ArrayList<Word> results = new ArrayList<>();

        // Wildcards in the pattern are dropped; only its concrete letters are counted, as board
        // letters.
        String simplePat = "";
        for (int i = 0; i < pattern.length(); i++) {
            if (pattern.charAt(i) == Dictionary.WILD_CARD || pattern.charAt(i) == Dictionary.WILD_CARD2)
                continue;
            simplePat += pattern.charAt(i);
        }

        // Rack wildcards are counted separately, and other characters outside the supported range
        // are skipped. A rack of "ab" plus one wildcard gives a=1, b=1, wilds=1.
        for (int i = 0; i < rack.length(); i++) {
            int letterIndex = rack.charAt(i) - 'a';
            if (rack.charAt(i) == Dictionary.WILD_CARD || rack.charAt(i) == Dictionary.WILD_CARD2) {
                rackCounter.wilds++;
            } else {
                if (letterIndex < 0 || letterIndex >= Dictionary.MAX_SUPPORT_CHARS)
                    continue;
                rackCounter.letters[letterIndex]++;
            }
        }
        for (int i = 0; i < simplePat.length(); i++) {
            int letterIndex = simplePat.charAt(i) - 'a';
            if (letterIndex < 0 || letterIndex >= Dictionary.MAX_SUPPORT_CHARS)
                continue;
            boardCounter.letters[letterIndex]++;
        }

        results = privateSearch(rackCounter, boardCounter, new Word(""), root, results);
        return results;
    }

    /**
     * Private methods
     */
    private ArrayList<Word> privateSearch(LetterCounter rackCounter, LetterCounter boardCounter,
                                          Word partialWord, DawgNode node, ArrayList<Word> results) {
        if (node.is_word &&
                partialWord.mWord.length() >= mMinLetterFilterNumber &&
                partialWord.mWord.length() <= mMaxLetterFilterNumber) {
            // The word is copied because partialWord keeps changing as the walk continues.
            Word word = new Word(partialWord);
            word.mScore = mWordScore.scoreWord(word);
            results.add(word);
        }

        // The first child is handled here and its siblings in the loop below, with the same
        // take-and-restore steps; both reset their flags so the next child starts clean.
        if (node.down != null) {
            boolean foundBlank = false;
            boolean foundBlankLeft = false;
            int letterIndex = (int) node.down.value - 'a';
            if (letterIndex >= 0 && letterIndex < Dictionary.MAX_SUPPORT_CHARS &&
                    (rackCounter.letters[letterIndex] > 0 || rackCounter.wilds > 0 ||
                            boardCounter.letters[letterIndex] > 0)) {
                if (boardCounter.letters[letterIndex] > 0) {
                    boardCounter.letters[letterIndex]--;
                    foundBlankLeft = true;
                } else if (rackCounter.letters[letterIndex] > 0) {
                    rackCounter.letters[letterIndex]--;
                    partialWord.mNumRackChars++;
                } else if (rackCounter.wilds > 0) {
                    rackCounter.wilds--;
                    partialWord.addWildCard(partialWord.mWord.length());
                    foundBlank = true;
                    partialWord.mNumRackChars++;
                }
                partialWord.mWord += node.down.value;
                results = privateSearch(rackCounter, boardCounter, partialWord, node.down, results);
                partialWord.mWord = partialWord.mWord.substring(0, partialWord.mWord.length() - 1);
                // The restore must match the source chosen above, or the counts would drift
                // between siblings.
                if (foundBlankLeft) {
                    boardCounter.letters[letterIndex]++;
                    foundBlankLeft = false;
                } else if (!foundBlank) {
                    rackCounter.letters[letterIndex]++;
                    partialWord.mNumRackChars--;
                } else {
                    rackCounter.wilds++;
                    partialWord.removeWildCard(partialWord.mWord.length());
                    partialWord.mNumRackChars--;
                    foundBlank = false;
                }
            }

            DawgNode last = node.down;
            for (DawgNode cur = last.right; cur != null; last = cur, cur = cur.right) {
                letterIndex = (int) cur.value - 'a';
                if (letterIndex < 0 || letterIndex >= Dictionary.MAX_SUPPORT_CHARS)
                    continue;

                if (rackCounter.letters[letterIndex] > 0 || rackCounter.wilds > 0 ||
                        boardCounter.letters[letterIndex] > 0) {
                    if (boardCounter.letters[letterIndex] > 0) {
                        boardCounter.letters[letterIndex]--;
                        foundBlankLeft = true;
                    } else if (rackCounter.letters[letterIndex] > 0) {
                        rackCounter.letters[letterIndex]--;
                        partialWord.mNumRackChars++;
                    } else if (rackCounter.wilds > 0) {
                        rackCounter.wilds--;
                        partialWord.addWildCard(partialWord.mWord.length());
                        foundBlank = true;
                        partialWord.mNumRackChars++;
                    }
                    partialWord.mWord += cur.value;
                    results = privateSearch(rackCounter, boardCounter, partialWord, cur, results);
                    partialWord.mWord = partialWord.mWord.substring(0, partialWord.mWord.length() - 1);
                    if (foundBlankLeft) {
                        boardCounter.letters[letterIndex]++;
                        foundBlankLeft = false;
                    } else if (foundBlank) {
                        rackCounter.wilds++;
                        partialWord.removeWildCard(partialWord.mWord.length());
                        partialWord.mNumRackChars--;
                        foundBlank = false;
                    } else {
                        rackCounter.letters[letterIndex]++;
                        partialWord.mNumRackChars--;
                    }
                }
            }
        }
        return results;
    }

    /**
     * Private classes
     */
    private class LetterCounter {
        public int wilds = 0;
        public int letters[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    }

    /**
     * Private members
     */
    private int mMinLetterFilterNumber = 0;
    /**
     * Both filter bounds are inclusive, and the constructor always sets them.
     */
    private int mMaxLetterFilterNumber = 10;
    private WordScore mWordScore;
}
