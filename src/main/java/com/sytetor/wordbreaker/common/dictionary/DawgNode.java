/*
 * A graph node with one character, first-child and next-sibling links, and an end-of-word flag.
 */
package com.sytetor.wordbreaker.common.dictionary;

public class DawgNode {
    public DawgNode(){
        value='\0';
        down=null;
        right=null;
        is_word=false;
    }
    public char value;
    public DawgNode down;
    public DawgNode right;
    public boolean is_word;
}
