/*
 * Holds app-wide values: the store edition enum and the log tag.
 */
package com.sytetor.wordbreaker.common;

public class Constants {
    public enum Version {
        GOOGLE,
        AMAZON
    }

    public static final String sLogTag = "Word Breaker";
}
