/*
 * Holds one play: the word, up to 15 tile values, score fields and a bonus square for each letter
 * position. Moves sort by descending score and copy into fresh containers through the copy
 * constructor. They travel in Parcels through MoveCreator, which must read fields in the order
 * writeToParcel writes them.
 */
package app.wordgame;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import java.util.ArrayList;

import app.scoring.BonusSquare;

/**
 * A move: the word played, its tiles and the bonus square under each letter
 */
public class Move implements Parcelable, Comparable<Move> {
  private ArrayList<Integer> tiles;

  public int tileCount = 0;

  public String word;

  public int bonus = 0;

  public int score = 0;

  public int multiplier;

  public int tilesLeft;

  public boolean passed;

  private SparseArray<BonusSquare> bonuses;

  private final int maxTiles = 15;

  public static final Parcelable.Creator<Move> CREATOR = new MoveCreator();

  public Move(String word) {
    this.word = word;
    this.tiles = new ArrayList<>(maxTiles);
    this.bonuses = new SparseArray<>();
  }

  /**
   * Every position below other.word.length() gets an explicit entry, NO_BONUS where other had
   * none, so other.word must be non-null.
   */
  public Move(Move other) {
    tiles = new ArrayList<>(maxTiles);
    bonuses = new SparseArray<>();
    word = other.word;
    bonus = other.bonus;
    score = other.score;
    multiplier = other.multiplier;
    tilesLeft = other.tilesLeft;
    passed = other.passed;
    for (int i : other.tiles) {
      addTile(i);
    }
    for (int i = 0; i < other.word.length(); i++) {
      setBonus(other.getBonus(i), i);
    }
  }

  public void addTile(int tile) {
    // Further tiles are ignored without notice: a 16th call leaves tileCount at 15.
    if (tileCount < maxTiles) {
      tiles.add(tile);
      tileCount++;
    }
  }

  public BonusSquare getBonus(int i) {
    BonusSquare b = BonusSquare.NO_BONUS;
    BonusSquare returned = bonuses.get(i);
    if (returned != null) {
      b = returned;
    }
    return b;
  }

  public void removeTile(int tile) {
    // indexOf yields an int, so remove(int) drops the first equal tile by position; an absent tile
    // gives -1 and an IndexOutOfBoundsException before tileCount changes.
    tiles.remove(tiles.indexOf(tile));
    tileCount--;
  }

  public ArrayList<Integer> getTiles() {
    return tiles;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // Bonuses and tileCount are not written; readers rebuild tileCount through addTile, and
    // getBonus then returns NO_BONUS for every position.
    int[] tiles = new int[this.tiles.size()];
    for (int i = 0; i < this.tiles.size(); i++) {
      tiles[i] = this.tiles.get(i);
    }
    parcel.writeString(word);
    parcel.writeInt(bonus);
    parcel.writeIntArray(tiles);
    parcel.writeInt(score);
    parcel.writeInt(multiplier);
    parcel.writeInt(tilesLeft);
    parcel.writeByte((byte) (passed ? 1 : 0));
  }

  public void setBonus(BonusSquare bonusSquare, int position) {
    bonuses.put(position, bonusSquare);
  }

  @Override
  public int compareTo(Move another) {
    // A score of 10 against another of 30 gives 20, so higher scores sort first.
    return another.score - score;
  }
}
