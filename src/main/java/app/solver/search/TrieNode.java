/*
 * Stores a trie node's letter, first child, next sibling and end-of-word flag.
 */
package app.solver.search;

public class TrieNode {
  public char letter = '\0';
  public TrieNode firstChild = null;
  public TrieNode nextSibling = null;
  public boolean endOfWord = false;
}
