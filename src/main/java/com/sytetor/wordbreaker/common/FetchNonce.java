/*
 * Fetches an integer nonce over HTTP and turns it, together with a turn number, into a hex key.
 * getSNonce returns the parsed response body. createKey is pure: it joins the hex nonce, a fixed
 * string and the hex turn number, Base64-encodes the result, hashes it with SHA-512 and reverses
 * the hex digits. The two methods share no state. A caller passes the nonce from one into the
 * other.
 */
package com.sytetor.wordbreaker.common;

import android.util.Base64;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Fetches a nonce from a server and derives a hashed key from it
 */
public class FetchNonce {

    private static final String TEST_STRING_1 = "Hello";
    private static final String TEST_STRING_2 = "World";
    private static final String TEST_STRING_3 = "Snap";
    private static final String TEST_STRING_4 = "Cheats";
    private static final String TEST_STRING_5 = "Test";

    /**
     * Any failure raises a bare Exception with no message or cause, because the catch replaces the
     * original. Failures include a bad URL, a status other than 200, an I/O error, or a body that
     * is not a decimal int. Lines are joined without separators, so a body of "12\n34" parses as
     * 1234.
     */
    public static int getSNonce(String serverAddress) throws Exception {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            URL url = new URL(serverAddress);
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            connection.connect();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w("Remote WWF", "Error fetching nonce");
                throw new Exception();
            }

            // The response body is the nonce
            inputStream = connection.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
            return Integer.parseInt(builder.toString());
        } catch (Exception e) {
            throw new Exception();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Example: nonce 255 and turn 10 give "ff", then the fixed string, then "a", before encoding.
     * Integer.toHexString is unsigned, so negative values become eight hex digits. The result is
     * always 128 hex characters, 64 bytes at two digits each. The method returns null only when
     * SHA-512 is unavailable.
     */
    public static String createKey(int nonce, int turnNumber) {
        String targetString = TEST_STRING_2 + TEST_STRING_1 + TEST_STRING_3
                + TEST_STRING_5 + TEST_STRING_4;
        StringBuilder hexString = new StringBuilder();

        int encodingFlags = Base64.NO_WRAP;
        String targetLowerHex = Integer.toHexString(nonce);
        String dataHexInteger = Integer.toHexString(turnNumber);
        String dataLowerHex = targetLowerHex + targetString + dataHexInteger;
        // getBytes() here uses the platform default charset. NO_WRAP keeps the Base64 text on one
        // line with no trailing newline, and any newline would change the hash.
        dataLowerHex = Base64.encodeToString(dataLowerHex.getBytes(), encodingFlags);

        // Algorithm is hashed string reversed
        try {
            byte[] hash = MessageDigest.getInstance("SHA-512").digest(dataLowerHex.getBytes(Charset.forName("UTF-8")));

            for (int i = 0; i < hash.length; i++) {
                // Adding 0x100 forces three hex digits, so substring(1) keeps a leading zero: byte
                // 0x0A becomes "10a" and then "0a".
                String hex = Integer.toString((hash[i] & 0xFF) + 0x100, 16).substring(1);
                hexString.append(hex);
            }
            // The whole character string is reversed, so the two digits of each byte also swap
            // order.
            hexString.reverse();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }

        return hexString.toString();
    }
}
