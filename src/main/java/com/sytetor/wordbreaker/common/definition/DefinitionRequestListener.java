package com.sytetor.wordbreaker.common.definition;

/*
 * Passes information about a request for a definition on to the listener.  It just passes the
 * word through as a string
 */
public interface DefinitionRequestListener {
    /**
     * The word is passed exactly as received, with no case or trimming changes.
     */
    void onDefinitionRequest(String word);
}
