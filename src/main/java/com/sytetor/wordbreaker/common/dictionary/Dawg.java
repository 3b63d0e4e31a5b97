/*
 * Holds a word list as a graph of DawgNode objects: each node's down link leads to its first
 * child, and right links chain the remaining siblings. loadDict rebuilds the whole graph from a
 * text stream. The three lookups then walk it from the root one character per level, scanning the
 * sibling chain for that character at each step. isValidPath accepts any prefix present in the
 * graph. isValidWord also needs the is_word flag on the last node, and getNodeForPath returns the
 * node where the walk stopped.
 */
package com.sytetor.wordbreaker.common.dictionary;

import java.io.BufferedReader;
import java.io.IOException;

public class Dawg{

    /**
     * The root's own value is never compared, because lookups start at its down child. Dictionary
     * reads this field directly when searching.
     */
    DawgNode mRoot = new DawgNode();

    public Dawg(){    }

    public void clear(){
        mRoot = new DawgNode();
    }

    public void loadDict(BufferedReader br) throws IOException {

        String nextLine;
        int i,j;
        // Resets first, so if reading fails partway the graph left behind is the empty root, since
        // mRoot is only reassigned once all records are read.
        clear();
        //read version line

        nextLine = br.readLine();

        // An optional first line starting with "v" carries the version and is skipped, so the next
        // line is taken as the node count.
        if(nextLine != null && nextLine.startsWith("v")){nextLine = br.readLine();}

        if(nextLine != null){
            //read the dictionary size
            i = Integer.valueOf(nextLine);
            //create the nodes
            DawgNode[] node_list = new DawgNode[i];
            for(i=0;i<node_list.length;i++){ node_list[i] = new DawgNode(); }

            int node_id=0;
            String substr1, substr2;
            while((nextLine=br.readLine())!=null){
                // Each record is 16 hex digits; lines of any other length are ignored and do not
                // use up a node slot.
                if(nextLine.length() == 16){
                    substr1 = nextLine.substring(0,8);
                    substr2 = nextLine.substring(8,16);
                    // The low 8 digits hold the character in the lowest byte and the down index
                    // plus one above it, with 0 meaning no child: 00000341 gives value 0x41 and
                    // down = node_list[2].
                    j = Integer.parseInt(substr2,16);

                    node_list[node_id].value = (char)(j & 0xFF);
                    i = j >> 8;
                    if(i != 0 )
                        node_list[node_id].down = node_list[i-1];

                    // The high 8 digits hold the end-of-word flag in bit 0 and the right sibling
                    // index plus one from bit 8 up: 00000201 marks a word and links right to
                    // node_list[1].
                    i = Integer.parseInt(substr1,16);
                    node_list[node_id].is_word =  ( (i & 1) == 1);
                    i = i >> 8;
                    if(i != 0)
                        node_list[node_id].right = node_list[i-1];

                    node_id++;
                }
            }

            // The first record becomes the root.
            mRoot = node_list[0];
        }

    }

    /**
     * Returns true only when every character of str is matched down the graph; an empty string, a
     * mismatch, or a leaf reached early gives false.
     */
    public boolean isValidPath(String str){

        int i=0;
        char c;
        boolean result=false;
        DawgNode node = mRoot;

        for(i=0;i<str.length();i++) {
            c = str.charAt(i);

            if(node.down == null)
                break;
            else if(node.down.value != c){
                DawgNode sibling = node.down;
                while(sibling.right != null){
                    if(sibling.right.value == c){
                        node = sibling.right;
                        break;
                    }
                    sibling=sibling.right;
                }

                // After the scan, sibling.right is the matching node if one was found, or null
                // when the chain ran out.
                if(sibling.right == null)
                    return false;
            }else
                node = node.down;

            if(i == (str.length()-1)){
                result = true;
            }

        }
        return result;
    }

    /**
     * Follows str as far as it matches and returns the last node reached, which is the root for an
     * empty string or an unmatched first character, so a partial match also returns a node.
     */
    public DawgNode getNodeForPath(String str){

        int i=0;
        char c;
        DawgNode node = mRoot;

        for(i=0;i<str.length();i++) {
            c = str.charAt(i);

            if(node.down==null)
                break;
            else if(node.down.value!=c){
                DawgNode sibling = node.down;
                while(sibling.right!=null){
                    if(sibling.right.value==c){
                        node=sibling.right;
                        break;
                    }
                    sibling=sibling.right;
                }

                if(sibling.right==null)
                    return node;
            }else
                node = node.down;
        }

        return node;

    }

    /**
     * Same walk as isValidPath, but the node for the last character must also have is_word set:
     * "ab" is false when only "abc" is marked as a word.
     */
    public boolean isValidWord(String str){

        int i=0;
        char c;
        boolean result=false;
        DawgNode node = mRoot;

        for(i=0;i<str.length();i++) {
            c = str.charAt(i);

            if(node.down==null)
                break;
            else if(node.down.value!=c){
                DawgNode sibling = node.down;
                while(sibling.right!=null){
                    if(sibling.right.value==c){
                        node=sibling.right;
                        break;
                    }
                    sibling=sibling.right;
                }

                if(sibling.right==null)
                    return false;
            }else
                node = node.down;

            if(i == (str.length()-1)){
                if(node.is_word)
                    result = true;
            }

        }

        return result;
    }


}
