package com.sytetor.wordbreaker.common.screenshot;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describes a tile that was not recognised, with its saved image name, grid position, kind flags
 * and ratio vector.
 */
public class UnknownTile implements Parcelable {
    public String mFilename;
    public int mRow;
    public int mColumn;
    public boolean mIsBoardTile;
    public boolean mIsScoreTile;
    public boolean mIsRedDotTile;

    public int[] mLetterRatio;

    public UnknownTile(String filename, int row, int column,
                       boolean isBoardTile, boolean isScoreTile, boolean isRedDotTile,
                       int[] letterRatio) {
        mFilename = filename;
        mRow = row;
        mColumn = column;
        mIsBoardTile = isBoardTile;
        mIsScoreTile = isScoreTile;
        mIsRedDotTile = isRedDotTile;
        mLetterRatio = letterRatio;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields must be read back in exactly this order by createFromParcel; changing one side
        // alone mixes up the values.
        dest.writeString(mFilename);
        dest.writeInt(mRow);
        dest.writeInt(mColumn);
        // Booleans are sent as ints 1 or 0; on reading, only 1 counts as true.
        dest.writeInt(mIsBoardTile ? 1 : 0);
        dest.writeInt(mIsScoreTile ? 1 : 0);
        dest.writeInt(mIsRedDotTile ? 1 : 0);
        dest.writeIntArray(mLetterRatio);
    }

    public static final Creator<UnknownTile> CREATOR = new Creator<UnknownTile>() {
        @Override
        public UnknownTile createFromParcel(Parcel in) {
            String filename = in.readString();
            int row = in.readInt();
            int column = in.readInt();
            boolean isBoardTile = (in.readInt() == 1);
            boolean isScoreTile = (in.readInt() == 1);
            boolean isRedDotTile = (in.readInt() == 1);
            // createIntArray matches writeIntArray, including the case where the array was null.
            int[] letterRatio = in.createIntArray();
            return new UnknownTile(filename, row, column, isBoardTile, isScoreTile, isRedDotTile, letterRatio);
        }

        @Override
        public UnknownTile[] newArray(int size) {
            return new UnknownTile[size];
        }
    };
}
