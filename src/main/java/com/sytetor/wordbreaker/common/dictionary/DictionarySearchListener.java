/*
 * Callback with one method, onResults, which takes no arguments and returns nothing.
 */
package com.sytetor.wordbreaker.common.dictionary;

public interface DictionarySearchListener {
    void onResults();
}
