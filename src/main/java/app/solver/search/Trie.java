/*
 * Stores a word list as a first-child/next-sibling trie that load fills from a text table. It
 * answers prefix, whole-word and deepest-node lookups by walking down from root and scanning each
 * node's sibling chain.
 */
package app.solver.search;

import java.io.BufferedReader;
import java.io.IOException;

public class Trie {
  TrieNode root = new TrieNode();

  public Trie() { }

  public void reset() {
    root = new TrieNode();
  }

  /**
   * True only when every character matches a path from root; an empty string gives false.
   */
  public boolean hasPrefix(String word) {
    TrieNode currentNode = root;
    for (int i = 0; i < word.length(); i++) {
      char c = word.charAt(i);
      if (currentNode.firstChild == null) {
        return false;
      }
      TrieNode nextNode = currentNode.firstChild;
      // The chain is scanned one node ahead so nextNode stops just before the match; a null next
      // sibling means no child carries c.
      if (nextNode.letter != c) {
        while (nextNode.nextSibling != null) {
          if (nextNode.nextSibling.letter == c) {
            break;
          }
          nextNode = nextNode.nextSibling;
        }
        if (nextNode.nextSibling == null) {
          return false;
        }
        nextNode = nextNode.nextSibling;
      }
      currentNode = nextNode;

      if (i == word.length() - 1) {
          return true;
      }
    }

    return false;
  }

  /**
   * Works as hasPrefix does, but the last node must also end a word; a mere prefix or an empty
   * string gives false.
   */
  public boolean isWord(String word) {
    TrieNode currentNode = root;
    for (int i = 0; i < word.length(); i++) {
      char c = word.charAt(i);
      if (currentNode.firstChild == null) {
        return false;
      }
      TrieNode nextNode = currentNode.firstChild;
      if (nextNode.letter != c) {
        while (nextNode.nextSibling != null) {
          if (nextNode.nextSibling.letter == c) {
            break;
          }
          nextNode = nextNode.nextSibling;
        }
        if (nextNode.nextSibling == null) {
          return false;
        }
        nextNode = nextNode.nextSibling;
      }
      currentNode = nextNode;

      if (i == word.length() - 1) {
          if (currentNode.endOfWord) {
            return true;
          }
        }
    }

    return false;
  }

  // Each node line holds two hex words: sibling index with the end-of-word flag,
  // then child index with the letter. Indices are 1-based, 0 means none.
  public void load(BufferedReader reader) throws IOException {
    // If reading then throws, root stays this fresh empty node rather than the old trie.
    reset();

    String line = reader.readLine();
    if (line != null && line.startsWith("v")) {
      line = reader.readLine();
    }
    if (line != null) {
      // The count must be positive and at least the number of 16-character node lines.
      int nodeCount = Integer.valueOf(line);
      TrieNode nodePointers[] = new TrieNode[nodeCount];
      int i = 0;
      for (i = 0; i < nodeCount; i++) {
        nodePointers[i] = new TrieNode();
      }
      i = 0;
      while ((line = reader.readLine()) != null) {
        // Lines of any other length are skipped without using a node slot.
        if (line.length() != 16) {
          continue;
        }
        String brotherString = line.substring(0, 8);
        String childString = line.substring(8, 16);
        int brother = Integer.parseInt(brotherString, 16);
        int child = Integer.parseInt(childString, 16);
        // Child word 0x00000261 gives letter byte 0x61 and firstChild nodePointers[1]; brother
        // word 0x00000301 sets endOfWord and nextSibling nodePointers[2].
        nodePointers[i].letter = (char)(child & 0xff);
        child = child >> 8;
        if (child != 0) {
          nodePointers[i].firstChild = nodePointers[child - 1];
        }

        nodePointers[i].endOfWord = ((brother & 1) == 1);
        brother = brother >> 8;
        if (brother != 0) {
          nodePointers[i].nextSibling = nodePointers[brother - 1];
        }

        i++;
      }

      root = nodePointers[0];
    }
  }

  /**
   * Returns the node ending the longest matching prefix, stopping at the first unmatched letter;
   * an empty word returns root.
   */
  public TrieNode findNode(String word) {
    TrieNode currentNode = root;
    for (int i = 0; i < word.length(); i++) {
      char c = word.charAt(i);
      if (currentNode.firstChild == null) {
        return currentNode;
      }
      TrieNode nextNode = currentNode.firstChild;
      if (nextNode.letter != c) {
        while (nextNode.nextSibling != null) {
          if (nextNode.nextSibling.letter == c) {
            break;
          }
          nextNode = nextNode.nextSibling;
        }
        if (nextNode.nextSibling == null) {
          return currentNode;
        }
        nextNode = nextNode.nextSibling;
      }
      currentNode = nextNode;
    }

    return currentNode;
  }
}
