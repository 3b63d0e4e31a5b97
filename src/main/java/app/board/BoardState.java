/*
 * Holds one tile record as seven public fields and lets Android carry it across components as a
 * Parcelable. writeToParcel flattens the fields in a fixed order, and CREATOR reads them back in
 * that same order and passes them through the full constructor to build a matching object. The
 * values array is stored as the reference the caller passed, so the caller and this object share
 * one array until it crosses a parcel.
 */
package app.board;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describes a tile that was not recognised, with its saved image name, grid position, kind flags
 * and ratio vector.
 */
public class BoardState implements Parcelable {
    public String word;
    public int rowIndex;
    public int colIndex;
    public boolean isHorizontal;
    public boolean isComplete;
    public boolean isPlaced;

    public int[] values;

    public BoardState(String filename, int row, int column,
                       boolean isBoardTile, boolean isScoreTile, boolean isRedDotTile,
                       int[] letterRatio) {
        // word takes the filename argument, and the three booleans take the three tile-kind
        // arguments in the order given; createFromParcel passes its values in this same order.
        word = filename;
        rowIndex = row;
        colIndex = column;
        isHorizontal = isBoardTile;
        isComplete = isScoreTile;
        isPlaced = isRedDotTile;
        values = letterRatio;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields must be read back in exactly this order by createFromParcel; changing one side
        // alone mixes up the values.
        dest.writeString(word);
        dest.writeInt(rowIndex);
        dest.writeInt(colIndex);
        // Booleans are sent as ints 1 or 0; on reading, only 1 counts as true.
        dest.writeInt(isHorizontal ? 1 : 0);
        dest.writeInt(isComplete ? 1 : 0);
        dest.writeInt(isPlaced ? 1 : 0);
        dest.writeIntArray(values);
    }

    /**
     * Android looks up a public static field with exactly this name to rebuild parcelled
     * instances.
     */
    public static final Creator<BoardState> CREATOR = new Creator<BoardState>() {
        @Override
        public BoardState createFromParcel(Parcel in) {
            String filename = in.readString();
            int row = in.readInt();
            int column = in.readInt();
            boolean isBoardTile = (in.readInt() == 1);
            boolean isScoreTile = (in.readInt() == 1);
            boolean isRedDotTile = (in.readInt() == 1);
            // createIntArray matches writeIntArray, including the case where the array was null.
            int[] letterRatio = in.createIntArray();
            return new BoardState(filename, row, column, isBoardTile, isScoreTile, isRedDotTile, letterRatio);
        }

        @Override
        public BoardState[] newArray(int size) {
            return new BoardState[size];
        }
    };
}
