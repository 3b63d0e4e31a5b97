/*
 * Callback the hosting activity implements to learn the definition dialog has closed.
 */
package com.sytetor.wordbreakerfull.dialog;

public interface DefinitionCloseListener {
    public void onDefinitionClosed();
}
