/*
 * Carries one resolved letter and its blank flag across Android Parcels; writeToParcel and
 * createFromParcel must handle the same fields in the same order.
 */
package com.sytetor.wordbreaker.common.screenshot;

import android.os.Parcel;
import android.os.Parcelable;

public class ResolvedTile implements Parcelable {
	public char mValue;
	public boolean mIsBlank;
	
	public ResolvedTile() {}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		// The char travels as a one-character string, and createFromParcel takes its first
		// character back.
		dest.writeString(String.valueOf(mValue));
		dest.writeByte((byte) (mIsBlank ? 1 : 0));
	}
	
	public static final Parcelable.Creator<ResolvedTile> CREATOR
	= new Parcelable.Creator<ResolvedTile>() {
		public ResolvedTile createFromParcel(Parcel in) {
			String s = in.readString();
			char letter = s.charAt(0);
			// Only byte 1 means blank, matching the 1 or 0 written above.
			boolean isBlank = in.readByte() == 1;
			
			ResolvedTile sq = new ResolvedTile();
			sq.mValue = letter;
			sq.mIsBlank = isBlank;
			
			return sq;
		}
		
		public ResolvedTile[] newArray(int size) {
			return new ResolvedTile[size];
		}
	};
}
