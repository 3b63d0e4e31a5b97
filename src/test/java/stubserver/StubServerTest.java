package stubserver;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StubServerTest {

  @BeforeClass
  public static void startServer() throws Exception {
    StubServer.start();
  }

  @Test
  public void dictionaryMatchesItsMd5OverHttps() throws Exception {
    String base = "https://dictionaries.example:8443/dictionaries/spanish.dic";
    HttpsURLConnection md5 = (HttpsURLConnection) new URL(base + ".md5").openConnection();
    String expected = new Scanner(md5.getInputStream()).nextLine();
    try (InputStream in = ((HttpsURLConnection) new URL(base).openConnection()).getInputStream()) {
      byte[] digest = MessageDigest.getInstance("MD5").digest(in.readAllBytes());
      assertEquals(expected, String.format("%032x", new BigInteger(1, digest)));
    }
  }
}
