/*
 * Turns a source keyword from a definition's attribution into its localized attribution text from
 * string resources, and returns any other value unchanged.
 */
package com.sytetor.wordbreaker.common.definition;

import android.content.Context;

import com.sytetor.wordbreaker.common.R;

public class AttributionsHelper {

    /**
     * Matching is exact and case-sensitive: "wordnet" maps to its resource, while "WordNet" is
     * returned as is. A null argument throws NullPointerException from the string switch.
     */
    public static String getAttributionsString(String attributionText, Context context) {
        switch (attributionText) {
            case "wordnet":
                return context.getResources().getString(R.string.wordnet_attribution);
            case "wiktionary":
                return context.getResources().getString(R.string.wiktionary_attribution);
            case "gcide":
                return context.getResources().getString(R.string.gcide_attribution);
            case "wordnik":
                return context.getResources().getString(R.string.wordnik_attribution);
            case "century":
                return context.getResources().getString(R.string.century_attribution);
            case "wikipedia":
                return context.getResources().getString(R.string.wikipedia_attribution);
        }
        return attributionText;
    }
}
