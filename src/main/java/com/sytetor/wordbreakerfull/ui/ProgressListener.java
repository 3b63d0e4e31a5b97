/*
 * An empty interface: implementers gain no methods from it.
 */
package com.sytetor.wordbreakerfull.ui;

public interface ProgressListener
{
}
