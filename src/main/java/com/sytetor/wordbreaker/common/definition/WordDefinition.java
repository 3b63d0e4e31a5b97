/*
 * Holds one definition of a word, made up of its text, part of speech, attribution source and
 * cross-reference, as a Parcelable. writeToParcel and CREATOR must handle the five strings in the
 * same order so that an instance can be rebuilt from a Parcel.
 */
package com.sytetor.wordbreaker.common.definition;

import android.os.Parcel;
import android.os.Parcelable;

public class WordDefinition implements Parcelable {

    public String mWord;
    public String mText;
    public String mPartOfSpeech;
    public String mAttribution;
    public String mCrossReference;

    /**
     * The definition argument is stored as mText. Every value is kept exactly as given.
     */
    public WordDefinition(String word, String definition, String partOfSpeech, String attributionText,
                   String crossReference) {
        mWord = word;
        mText = definition;
        mPartOfSpeech = partOfSpeech;
        mAttribution = attributionText;
        mCrossReference = crossReference;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is word, text, part of speech, attribution, cross-reference. A new field
        // must go in at the same position in createFromParcel.
        dest.writeString(mWord);
        dest.writeString(mText);
        dest.writeString(mPartOfSpeech);
        dest.writeString(mAttribution);
        dest.writeString(mCrossReference);
    }

    public static final Parcelable.Creator<WordDefinition> CREATOR
            = new Parcelable.Creator<WordDefinition>() {
        @Override
        public WordDefinition createFromParcel(Parcel in) {
            // The reads follow the exact order of writeToParcel, and the locals are passed in the
            // constructor's parameter order.
            String word = in.readString();
            String text = in.readString();
            String partOfSpeech = in.readString();
            String attribution = in.readString();
            String crossReference = in.readString();
            return new WordDefinition(word, text, partOfSpeech, attribution, crossReference);
        }

        @Override
        public WordDefinition[] newArray(int size) {
            // The new array is filled with nulls.
            return new WordDefinition[size];
        }
    };
}
