// Stand-in for the remote services the app calls, for tests and for a person to run (main). Replaces:
// the dictionary file host (dictionaries.example), the definitions API with its nonce
// (dictionary-api.example), the screenshot OCR service with its nonce (data.ocr-server.example) and
// the geo lookup (ws.example). One HTTPS server on the loopback address, port 8443; stubs/hosts
// points those names here and build/prepare.sh makes its key pair and the client trust store.
// The OCR endpoint is a plain stand-in: it checks the key and the request, reads no image, and
// answers an empty board and an empty rack of seven slots.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
  public static final int PORT = 8443;
  // As app.wordgame.NonceUtils writes it.
  static final String SALT = "NONCE_SALT_PLACEHOLDER";
  // name served, Debian word list under /usr/share/dict, letters the app keeps (others fold to a-z)
  static final String[][] DICTIONARIES = {
      {"twl", "american-english", ""}, {"sowpods", "british-english", ""}, {"spanish", "spanish", "ñ"},
      {"dutch", "dutch", ""}, {"german", "ngerman", "äöü"}, {"french", "french", ""},
      {"french_wwf", "french", ""}, {"italian", "italian", ""}, {"portuguese", "portuguese", "ç"},
      {"portuguese_wwf", "portuguese", "ç"}};
  // WordBreaker2.encodeChar's codes for the letters outside a-z.
  static final String SPECIAL = "ñçäöü", CODES = "\u007b\u007c\u007d\u007e\u0080";

  static final Map<String, byte[]> dictionaries = new ConcurrentHashMap<>();
  static final Set<Integer> nonces = ConcurrentHashMap.newKeySet();
  static Map<String, List<String[]>> definitions;

  /**
   * Starts the server once per JVM (Robolectric sandboxes each load this class, so the running
   * server and the settings live in System properties). Waits while another JVM holds the port.
   */
  public static void start() throws Exception {
    synchronized (System.getProperties()) {
      if (System.getProperties().get("stub.server") != null) return;
      char[] pass = "changeit".toCharArray();
      KeyStore ks = KeyStore.getInstance("PKCS12");
      try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stubs/server.p12"))) {
        ks.load(in, pass);
      }
      KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
      kmf.init(ks, pass);
      SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
      ssl.init(kmf.getKeyManagers(), null, null);
      // Robolectric puts Conscrypt first among the providers, and the JDK's TLS classes fail to
      // initialise with it there (EC parameters); they initialise once, here, without it.
      Provider conscrypt = Security.getProvider("Conscrypt");
      Security.removeProvider("Conscrypt");
      ssl.createSSLEngine();
      if (conscrypt != null) Security.insertProviderAt(conscrypt, 1);
      HttpsServer server;
      for (int i = 0; ; i++) {
        try {
          server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
          break;
        } catch (BindException e) {
          if (i == 120) throw e;
          Thread.sleep(1000);
        }
      }
      server.setHttpsConfigurator(new HttpsConfigurator(ssl));
      server.createContext("/", StubServer::handle);
      server.setExecutor(Executors.newCachedThreadPool());
      server.start();
      System.getProperties().put("stub.server", server);
    }
  }

  /** The .md5 answers until the next dictionary file is served will not match (the app asks twice). */
  public static void breakNextMd5() {
    System.setProperty("stub.badMd5", "true");
  }

  /** The next key check fails. */
  public static void rejectNextKey() {
    System.setProperty("stub.badKey", "true");
  }

  /** The next OCR answer names this game type, not the one sent. */
  public static void answerGameType(int type) {
    System.setProperty("stub.gameType", String.valueOf(type));
  }

  /** The country code the geo lookup answers (default DE). */
  public static void setCountry(String code) {
    System.setProperty("stub.country", code);
  }

  public static void main(String[] args) throws Exception {
    start();
    System.out.println("Stand-in server on port " + PORT + "; map the names of stubs/hosts to the loopback address.");
  }

  static void handle(HttpExchange ex) throws IOException {
    String path = ex.getRequestURI().getPath();
    try {
      Matcher dic = Pattern.compile("/dictionaries/(\\w+)\\.dic(\\.md5)?").matcher(path);
      if (dic.matches()) {
        byte[] file = dictionary(dic.group(1));
        if (file == null) {
          send(ex, 404, "");
        } else if (dic.group(2) == null) {
          System.getProperties().remove("stub.badMd5");
          send(ex, 200, file);
        } else {
          boolean wrong = System.getProperty("stub.badMd5") != null;
          send(ex, 200, (wrong ? "00000000000000000000000000000000" : hex(MessageDigest.getInstance("MD5").digest(file))) + "\n");
        }
      } else if (path.equals("/Dictionary/api/nonce/get") || path.equals("/WordBreaker/jaxrs/nonce/get")) {
        int nonce = new SecureRandom().nextInt(Integer.MAX_VALUE);
        nonces.add(nonce);
        send(ex, 200, Integer.toString(nonce));
      } else if (path.startsWith("/Dictionary/api/definition/")) {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        if (!keyOk(q.get("sNonce"), q.get("cNonce"), q.get("key"))) {
          send(ex, 403, "");
          return;
        }
        send(ex, 200, definitionJson(path.substring("/Dictionary/api/definition/".length())));
      } else if (path.equals("/WordBreaker/jaxrs/ocr/parse_screenshot_remote") && ex.getRequestMethod().equals("POST")) {
        ocr(ex);
      } else if (path.equals("/Mgmt/api/geo/get-country-code")) {
        send(ex, 200, System.getProperty("stub.country", "DE"));
      } else {
        send(ex, 404, "");
      }
    } catch (Exception e) {
      send(ex, 400, "");
    }
  }

  static void send(HttpExchange ex, int status, String body) throws IOException {
    send(ex, status, body.getBytes(StandardCharsets.UTF_8));
  }

  static void send(HttpExchange ex, int status, byte[] body) throws IOException {
    ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    if (body.length > 0) ex.getResponseBody().write(body);
    ex.close();
  }

  static String hex(byte[] bytes) {
    StringBuilder b = new StringBuilder();
    for (byte x : bytes) b.append(String.format("%02x", x & 0xff));
    return b.toString();
  }

  /** The key NonceUtils.computeNonceHash makes; each server nonce is good for one request. */
  static boolean keyOk(String sNonce, String cNonce, String key) throws Exception {
    int s = Integer.parseInt(sNonce), c = Integer.parseInt(cNonce);
    String secret = Base64.getEncoder().encodeToString(
        (Integer.toHexString(s) + SALT + Integer.toHexString(c)).getBytes(StandardCharsets.UTF_8));
    String expected = new StringBuilder(hex(MessageDigest.getInstance("SHA-512")
        .digest(secret.getBytes(StandardCharsets.UTF_8)))).reverse().toString();
    return nonces.remove(s) && expected.equals(key) && System.getProperties().remove("stub.badKey") == null;
  }

  static Map<String, String> query(String raw) throws IOException {
    Map<String, String> q = new HashMap<>();
    for (String kv : raw == null ? new String[0] : raw.split("&")) {
      int i = kv.indexOf('=');
      if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
    }
    return q;
  }

  // ---- dictionaries: the app's trie format, made from the Debian word lists ----

  static byte[] dictionary(String name) {
    for (String[] d : DICTIONARIES) {
      if (d[0].equals(name)) return dictionaries.computeIfAbsent(name, n -> build(d[1], d[2], n.equals("german")));
    }
    return null;
  }

  static byte[] build(String list, String keep, boolean lowerAll) {
    TreeSet<String> words = new TreeSet<>();
    try {
      for (String w : Files.readAllLines(new File("/usr/share/dict", list).toPath(), StandardCharsets.UTF_8)) {
        String f = fold(w, keep, lowerAll);
        if (f != null && f.length() >= 2 && f.length() <= 15) words.add(f);
      }
    } catch (IOException e) {
      throw new IllegalStateException("Debian word list missing: " + list, e);
    }
    List<String> sorted = new ArrayList<>(words), lines = new ArrayList<>();
    lines.add(null);
    int first = chain(sorted, 0, sorted.size(), 0, lines, new HashMap<>());
    lines.set(0, String.format("%08x%08x", 0, first << 8));
    StringBuilder b = new StringBuilder("v1\n").append(lines.size()).append('\n');
    for (String l : lines) b.append(l).append('\n');
    return b.toString().getBytes(StandardCharsets.ISO_8859_1);
  }

  /** Lowercase word in the app's letters, or null when it has other characters (or capitals, unless lowerAll). */
  static String fold(String w, String keep, boolean lowerAll) {
    if (lowerAll) w = w.toLowerCase().replace("ß", "ss");
    StringBuilder b = new StringBuilder();
    for (char c : w.toCharArray()) {
      if (keep.indexOf(c) >= 0) {
        b.append(CODES.charAt(SPECIAL.indexOf(c)));
        continue;
      }
      char base = Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD).charAt(0);
      if (base < 'a' || base > 'z') return null;
      b.append(base);
    }
    return b.toString();
  }

  /**
   * Writes the sibling list of the sorted words[lo, hi) at letter position d and returns the index of
   * its first node. Equal nodes are written once, so shared endings share nodes.
   */
  static int chain(List<String> words, int lo, int hi, int d, List<String> lines, Map<String, Integer> ids) {
    if (lo >= hi) return 0;
    char c = words.get(lo).charAt(d);
    int end = lo;
    while (end < hi && words.get(end).charAt(d) == c) end++;
    boolean endOfWord = words.get(lo).length() == d + 1;
    int child = chain(words, endOfWord ? lo + 1 : lo, end, d + 1, lines, ids);
    int sibling = chain(words, end, hi, d, lines, ids);
    String line = String.format("%08x%08x", sibling << 8 | (endOfWord ? 1 : 0), child << 8 | c);
    return ids.computeIfAbsent(line, l -> { lines.add(l); return lines.size(); });
  }

  // ---- definitions: stubs/server/definitions.txt, word|partOfSpeech|attribution|crossReference|text ----

  static synchronized String definitionJson(String word) throws IOException {
    if (definitions == null) {
      definitions = new HashMap<>();
      for (String l : Files.readAllLines(new File("stubs/server/definitions.txt").toPath(), StandardCharsets.UTF_8)) {
        String[] f = l.split("\\|", 5);
        if (f.length == 5) definitions.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
      }
    }
    List<String[]> found = definitions.getOrDefault(word.toLowerCase(), new ArrayList<>());
    StringBuilder b = new StringBuilder("{\"word\":").append(quote(found.isEmpty() ? word : found.get(0)[0]))
        .append(",\"definitions\":[");
    for (String[] f : found) {
      b.append(f == found.get(0) ? "" : ",").append("{\"text\":").append(quote(f[4]))
          .append(",\"partOfSpeech\":").append(quote(f[1])).append(",\"attributionText\":").append(quote(f[2]))
          .append(",\"crossReference\":").append(f[3].isEmpty() ? "null" : quote(f[3])).append('}');
    }
    return b.append("]}").toString();
  }

  static String quote(String s) {
    return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
  }

  // ---- OCR: a plain stand-in ----

  static void ocr(HttpExchange ex) throws Exception {
    String type = ex.getRequestHeaders().getFirst("Content-Type");
    String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
    String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
    Map<String, String> parts = new HashMap<>();
    Pattern name = Pattern.compile("name=\"?([^\";\r\n]+)");
    for (String part : body.split(Pattern.quote(boundary))) {
      int h = part.indexOf("\r\n\r\n");
      Matcher m = name.matcher(h < 0 ? "" : part.substring(0, h));
      if (m.find()) parts.put(m.group(1), part.substring(h + 4, part.length() - 2));
    }
    if (!keyOk(parts.get("sNonce"), parts.get("cNonce"), parts.get("key"))) {
      send(ex, 403, "");
      return;
    }
    Float.parseFloat(parts.get("density"));
    int gameType = Integer.parseInt(parts.get("game_type").trim());
    int mainGameType = Integer.parseInt(parts.get("main_game_type").trim());
    if (!parts.get("inputfile").startsWith("\u0089PNG")) {
      send(ex, 400, "");
      return;
    }
    // Words With Friends (main type 0) on Facebook (game type 1) plays fast play, on 11x11.
    int size = mainGameType == 0 && gameType == 1 ? 11 : 15;
    StringBuilder row = new StringBuilder("[");
    for (int j = 0; j < size; j++) row.append(j == 0 ? "\" \"" : ",\" \"");
    row.append(']');
    StringBuilder b = new StringBuilder("{\"success\":true,\"has_unknown_tiles\":false,\"unknown_tiles\":[],\"board\":[");
    for (int i = 0; i < size; i++) b.append(i == 0 ? "" : ",").append(row);
    Object answered = System.getProperties().remove("stub.gameType");
    send(ex, 200, b.append("],\"rack\":\"       \",\"game_type\":").append(answered != null ? answered : gameType).append('}').toString());
  }
}
