/*
 * Rebuilds a Definition from a parcel by reading five strings in a fixed order and passing them to
 * its constructor. The parcel must hold the strings in exactly that order, or the fields end up
 * swapped.
 */
package app.dictionary;

import android.os.Parcel;
import android.os.Parcelable;

final class DefinitionCreator implements Parcelable.Creator<Definition> {
    @Override
    public Definition createFromParcel(Parcel in) {
        String word = in.readString();
        String text = in.readString();
        String partOfSpeech = in.readString();
        String attribution = in.readString();
        String crossReference = in.readString();
        return new Definition(word, text, partOfSpeech, attribution, crossReference);
    }

    @Override
    public Definition[] newArray(int size) {
        return new Definition[size];
    }
}
