// Writes the app's bundled ENABLE dictionary (src/main/res/raw/enable.txt) as this server builds
// its twl dictionary, from Debian's american-english list. After a test compile, from the root:
//   java -cp target/test-classes stubserver.WriteEnable src/main/res/raw/enable.txt
package stubserver;

import java.nio.file.Files;
import java.nio.file.Paths;

public class WriteEnable {
  public static void main(String[] args) throws Exception {
    Files.write(Paths.get(args[0]), StubServer.dictionary("twl"));
  }
}
