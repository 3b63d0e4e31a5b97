/*
 * Fetches an integer nonce over HTTP and hashes a pair of nonces into a hex string.
 * fetchRemoteNonce reads the whole response body as one decimal int. computeNonceHash joins two
 * hex-formatted ints around a fixed string, Base64-encodes the result, takes SHA-512 of that and
 * returns the hex digest reversed.
 */
package app.wordgame;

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

public class NonceUtils {

  public static int fetchRemoteNonce(String target) throws Exception {

    HttpURLConnection connection = null;
    InputStream is = null;
    BufferedReader reader = null;
    try {
      URL url = new URL(target);
      connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
      connection.connect();
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
        Log.w("Remote WWF", "Error fetching nonce");
        // Any status other than 200 throws, and the catch below turns it into the same bare
        // Exception, with no message or cause, that every other failure produces.
        throw new Exception();
      }

      is = connection.getInputStream();
      reader = new BufferedReader(new InputStreamReader(is));
      StringBuilder buffer = new StringBuilder();
      String line;
      while ((line = reader.readLine()) != null) {
        buffer.append(line);
      }
      // Lines are joined without separators, so 12 and 34 on two lines parse as 1234; text that
      // parseInt rejects throws.
      return Integer.parseInt(buffer.toString());
    } catch (Exception e) {
      throw new Exception();
    } finally {
      // Runs after the return as well; an IOException from closing is dropped so that disconnect
      // still happens.
      try {
        if (is != null) {
          is.close();
        }
        if (reader != null) {
          reader.close();
        }
      } catch (IOException e) {
      }
      if (connection != null) {
        connection.disconnect();
      }
    }
  }

  public static String computeNonceHash(int remoteNonceHi, int remoteNonceLow) {
    // toHexString is unsigned and unpadded: 255 gives ff, and -1 gives ffffffff.
    String secretStr =
        Integer.toHexString(remoteNonceHi) + "NONCE_SALT_PLACEHOLDER" + Integer.toHexString(
            remoteNonceLow);
    String secretStr64 = Base64.encodeToString(secretStr.getBytes(), Base64.NO_WRAP);
    String sha512 = null;
    try {
      MessageDigest md = MessageDigest.getInstance("SHA-512");
      byte[] digest = md.digest(secretStr64.getBytes(Charset.forName("UTF-8")));
      StringBuilder hexString = new StringBuilder();
      for (int i = 0; i < digest.length; i++) {
        hexString.append(
            Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1));
      }
      // Reverses the 128-character digest string character by character.
      hexString.reverse();
      sha512 = hexString.toString();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    // Null if SHA-512 is unavailable.
    return sha512;
  }
}
