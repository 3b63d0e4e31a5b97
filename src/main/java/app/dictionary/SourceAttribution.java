/*
 * Turns the source key stored in a definition's attribution field into the credit text to display,
 * taking the text for six known sources from the app's string resources.
 */
package app.dictionary;

import android.content.Context;

import app.wordgame.StringResources;

public class SourceAttribution {

    public static String getAttribution(String attributionText, Context context) {
        String attribution;
        // A switch on a String throws NullPointerException for a null key, so callers must pass a
        // non-null value.
        switch (attributionText) {
            case "wiktionary":
                attribution = context.getResources().getString(StringResources.wiktionary_attribution);
                break;
            case "gcide":
                attribution = context.getResources().getString(StringResources.gcide_attribution);
                break;
            case "century":
                attribution = context.getResources().getString(StringResources.century_attribution);
                break;
            case "wordnet":
                attribution = context.getResources().getString(StringResources.wordnet_attribution);
                break;
            case "wikipedia":
                attribution = context.getResources().getString(StringResources.wikipedia_attribution);
                break;
            case "wordnik":
                attribution = context.getResources().getString(StringResources.wordnik_attribution);
                break;
            default:
                // Any other key is shown as it is, so an unlisted source still gets a visible
                // credit.
                attribution = attributionText;
                break;
        }
        return attribution;
    }
}
