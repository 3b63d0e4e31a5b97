/*
 * Holds one dictionary entry for a word and lets Android pass it between components as a
 * Parcelable by writing its five text fields in a fixed order.
 */
package app.dictionary;

import android.os.Parcel;
import android.os.Parcelable;

public class Definition implements Parcelable {

    public String word;
    public String text;
    public String partOfSpeech;
    public String attribution;
    public String crossReference;

    public Definition(String word, String text, String partOfSpeech, String attribution, String crossReference) {
        this.word = word;
        this.text = text;
        this.partOfSpeech = partOfSpeech;
        this.attribution = attribution;
        this.crossReference = crossReference;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The five fields are written in declaration order, and any code that rebuilds a
        // Definition from the parcel must read them back in exactly this order.
        dest.writeString(word);
        dest.writeString(text);
        dest.writeString(partOfSpeech);
        dest.writeString(attribution);
        dest.writeString(crossReference);

    }

    public static final Parcelable.Creator<Definition> CREATOR = new DefinitionCreator();
}
