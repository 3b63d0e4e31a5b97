/*
 * Rebuilds a Move from a Parcel, reading fields in exactly the order Move.writeToParcel writes
 * them; tiles pass through addTile, so tileCount is recomputed and capped at 15.
 */
package app.wordgame;

import android.os.Parcel;
import android.os.Parcelable;

final class MoveCreator implements Parcelable.Creator<Move> {
  @Override
  public Move createFromParcel(Parcel parcel) {
    String word = parcel.readString();
    int bonus = parcel.readInt();
    int[] tiles = parcel.createIntArray();
    int score = parcel.readInt();
    int multiplier = parcel.readInt();
    int tilesLeft = parcel.readInt();
    // Mirrors the 1 or 0 byte written for passed.
    boolean passed = parcel.readByte() == 1;
    Move move = new Move(word);
    move.bonus = bonus;
    for (int i = 0; i < tiles.length; i++) {
      move.addTile(tiles[i]);
    }
    move.score = score;
    move.multiplier = multiplier;
    move.tilesLeft = tilesLeft;
    move.passed = passed;
    return move;
  }

  @Override
  public Move[] newArray(int i) {
    return new Move[i];
  }
}
