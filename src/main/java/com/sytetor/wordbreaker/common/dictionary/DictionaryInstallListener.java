/*
 * Callbacks reporting a dictionary download's progress and its completion, error or cancellation.
 */
package com.sytetor.wordbreaker.common.dictionary;

public interface DictionaryInstallListener {

    public void updateProgress(int per_complete);
    public void downloadComplete();
    public void downloadError();
    public void downloadCancelled();
}
