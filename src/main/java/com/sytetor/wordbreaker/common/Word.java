/*
 * Represents one candidate play: the word text, its score, its board position and direction, which
 * letter indices are wildcards and which carry bonus squares. Instances are copied with the copy
 * constructor, passed through a Parcel, and sorted by compareTo so that higher scores come first.
 * The Parcel form carries the wildcard positions but not the bonuses or mNumWildcards;
 * mNumWildcards is rebuilt by re-adding each position.
 */
package com.sytetor.wordbreaker.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.sytetor.wordbreaker.common.wordgame.BonusValue;

import java.util.ArrayList;

public class Word implements Parcelable, Comparable<Word> {

    public String mWord;            // The word
    public int mNumRackChars = 0;   // # of letters used from the players rack
    public int mNumWildcards = 0;
    public int mScore = 0;
    public int mBoardRow;
    public int mBoardCol;
    public boolean mIsColumn;

    /**
     * At most 15 wildcard positions are kept. addWildCard drops any extra without error, so
     * mNumWildcards stays equal to the list size.
     */
    private final int MAX_WILD_CARDS = 15;
    private ArrayList<Integer> mWildcards = new ArrayList<>(MAX_WILD_CARDS);
    /**
     * Keyed by letter index within the word. An index with no entry reads as NO_BONUS through
     * getBonus.
     */
    private SparseArray<BonusValue> mBonuses = new SparseArray<>();

    public Word(String word) {
        mWord = word;
    }

    public Word(Word word) {
        mWord = word.mWord;
        mNumRackChars = word.mNumRackChars;
        mScore = word.mScore;
        mBoardRow = word.mBoardRow;
        mBoardCol = word.mBoardCol;
        mIsColumn = word.mIsColumn;
        // mNumWildcards is not copied directly; addWildCard rebuilds it while it re-adds each
        // position.
        for (int position : word.mWildcards) {
            addWildCard(position);
        }
        // Writes a bonus for every index of the word, so indices that had none get an explicit
        // NO_BONUS entry. Bonuses stored at indices past the word length are not copied.
        for (int i = 0; i < word.mWord.length(); i++) {
            addBonus(word.getBonus(i), i);
        }
    }

    public void addWildCard(int position) {
        if (mNumWildcards < MAX_WILD_CARDS) {
            mWildcards.add(position);
            mNumWildcards++;
        }
    }

    public void removeWildCard(int position) {
        // The position is first turned into a list index, because remove(int) removes by index,
        // not by value. An absent position gives -1, and remove(-1) throws
        // IndexOutOfBoundsException.
        int index = mWildcards.indexOf(position);
        mWildcards.remove(index);
        mNumWildcards--;
    }

    /**
     * Returns the live list, so changes made by a caller bypass both the cap and the counter.
     */
    public ArrayList<Integer> getWildCardPositions() {
        return mWildcards;
    }

    public void addBonus(BonusValue bonus, int position) {
        mBonuses.put(position, bonus);
    }

    public void removeBonus(int position) {
        mBonuses.remove(position);
    }

    public BonusValue getBonus(int position) {
        BonusValue bonus = BonusValue.NO_BONUS;
        BonusValue val = mBonuses.get(position);
        if (val != null) {
            bonus = val;
        }
        return bonus;
    }

    /**
     * Parcelable methods
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        // Create an array of int values for wildcard positions
        int[] position = new int[mWildcards.size()];
        for (int i = 0; i < mWildcards.size(); i++) {
            position[i] = mWildcards.get(i);
        }

        // CREATOR reads these fields back in exactly this order, so the two must change together.
        out.writeString(mWord);
        out.writeInt(mNumRackChars);
        out.writeIntArray(position);
        out.writeInt(mScore);
        out.writeInt(mBoardRow);
        out.writeInt(mBoardCol);
        out.writeByte((byte) (mIsColumn ? 1 : 0));
    }

    public static final Parcelable.Creator<Word> CREATOR = new Parcelable.Creator<Word>() {
        @Override
        public Word createFromParcel(Parcel in) {

            String word = in.readString();
            int numRackChars = in.readInt();
            int[] wildcards = in.createIntArray();
            int score = in.readInt();
            int row = in.readInt();
            int col = in.readInt();
            boolean isColumn = in.readByte() == 1;

            Word newWord = new Word(word);
            newWord.mNumRackChars = numRackChars;
            // Re-adding through addWildCard restores mNumWildcards from the array length, capped
            // at 15.
            for (int position : wildcards) {
                newWord.addWildCard(position);
            }
            newWord.mScore = score;
            newWord.mBoardRow = row;
            newWord.mBoardCol = col;
            newWord.mIsColumn = isColumn;

            return newWord;
        }

        @Override
        public Word[] newArray(int size) {
            return new Word[size];
        }
    };

    /**
     * Implement the Comparable interface
     */
    @Override
    public int compareTo(Word otherWord) {
        // Sorts by descending score. For a word scoring 12 compared with one scoring 30, the
        // result is 18, which is positive, so the 30-point word sorts first.
        return otherWord.mScore - this.mScore;
    }
}
