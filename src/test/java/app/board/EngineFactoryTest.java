package app.board;

import static app.board.Screenshots.fill;
import static app.board.Screenshots.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import app.rack.vision.RackProcessor;
import app.scan.tiles.ScreenRecognizer;
import app.scoring.GameEdition;
import app.scoring.GameType;
import app.vision.board.BoardScanner;
import app.vision.board2.BoardRecognizer;
import board.recognition.ScrabbleScanner;

import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Each engine the factory picks finds the board and rack in a screenshot drawn to the geometry
 * it reads. With empty ratio assets and no training every letter is unknown, so the unknown
 * tiles it reports must be exactly the drawn ones.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineFactoryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void scrabbleNorthAmerica() throws Exception {
        BoardAnalyzer a = EngineFactory.create(context, GameType.SCRABBLEFREE, GameEdition.WWF2);
        assertTrue(a instanceof ScrabbleScanner);
        assertEquals("[b12,2, b3,10, b7,7, r0, r1, r2]", analyze(a, scrabble(15, 30, Color.rgb(200, 0, 0), 561)));
    }

    @Test
    public void scrabbleWorldwide() throws Exception {
        install("com.ea.game.scrabblemattel_bv", "1.0");
        BoardAnalyzer a = EngineFactory.create(context, GameType.SCRABBLEFREE, GameEdition.WWF2);
        assertEquals("[b12,2, b3,10, b7,7, r0, r1, r2]", analyze(a, scrabble(16, 448 / 15f, Color.rgb(30, 30, 30), 563)));
    }

    @Test
    public void wordsWithFriendsFacebook() throws Exception {
        BoardAnalyzer a = EngineFactory.create(context, GameType.WORDSWITHFRIENDS, GameEdition.WWF_FACEBOOK);
        assertTrue(a instanceof ScreenRecognizer);
        Bitmap b = Screenshots.screen(480, 800, Color.rgb(213, 225, 235));
        float cell = 478 / 11f;
        fill(b, Color.rgb(40, 60, 110), 1, 142, 479, 621);
        for (int r = 0; r < 11; r++)
            for (int c = 0; c < 11; c++)
                fill(b, Color.rgb(235, 240, 245), 2 + c * cell, 143 + r * cell, c * cell + cell, 141 + r * cell + cell);
        tile(b, Color.rgb(240, 200, 100), 1 + 5 * cell, 142 + 5 * cell, cell, cell, 'H');
        tile(b, Color.rgb(240, 200, 100), 1 + 8 * cell, 142 + 2 * cell, cell, cell, 'H');
        for (int i = 0; i < 7; i++)
            tile(b, Color.rgb(240, 200, 100), 1 + 68 * i, 729, 66, 66, 'H');
        assertEquals("[b2,8, b5,5, r0, r1, r2, r3, r4, r5, r6]", analyze(a, b));
    }

    @Test
    public void wordsWithFriendsSeven() throws Exception {
        install("com.zynga.words", "7.1");
        BoardAnalyzer a = EngineFactory.create(context, GameType.WORDSWITHFRIENDS, GameEdition.WWF_CLASSIC);
        assertTrue(a instanceof BoardScanner);
        Bitmap b = Screenshots.screen(480, 800, Color.rgb(20, 30, 40));
        fill(b, Color.rgb(230, 225, 215), 15, 100, 465, 550);
        boardTiles(b, Color.rgb(240, 170, 60), 15, 100, 30, 30);
        fill(b, Color.WHITE, 470, 600, 480, 606);
        fill(b, Color.rgb(30, 60, 160), 0, 606, 480, 720);
        for (int i = 0; i < 3; i++)
            tile(b, Color.rgb(240, 170, 60), 2 + 68 * i, 620, 64, 64, 'H');
        assertEquals("[b12,2, b3,10, b7,7, r0, r1, r2]", analyze(a, b));
    }

    @Test
    public void wordsWithFriendsTwo() throws Exception {
        BoardAnalyzer a = EngineFactory.create(context, GameType.WORDSWITHFRIENDS, GameEdition.WWF2);
        assertTrue(a instanceof BoardRecognizer);
        assertEquals(WWF2_FOUND, analyze(a, wwf2()));
    }

    @Test
    public void wordsWithFriendsLegacyAlgorithm() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("wwf_legacy_algorithm", true).commit();
        BoardAnalyzer a = EngineFactory.create(context, GameType.WORDSWITHFRIENDS, GameEdition.WWF2);
        assertTrue(a instanceof RackProcessor);
        assertEquals(WWF2_FOUND, analyze(a, wwf2()));
    }

    private static final String WWF2_FOUND = "[b7,5, b7,6, b7,7, b7,8, b7,9, r0, r1, r2]";

    /** Board under a dark header, rack tiles on a band below; the two variants differ by a pixel or two. */
    private static Bitmap scrabble(float left, float cell, int band, int rackTop) {
        Bitmap b = Screenshots.screen(480, 800, Color.WHITE);
        fill(b, Color.rgb(30, 30, 30), 0, 0, 480, 60);
        fill(b, Color.rgb(40, 110, 100), 15, 80, 465, 530);
        boardTiles(b, Color.rgb(250, 225, 195), left, 80, cell, cell);
        fill(b, band, 0, 560, 480, 640);
        for (int i = 0; i < 3; i++)
            tile(b, Color.rgb(250, 225, 195), 20 + 60 * i, rackTop, 50, 50, 'H');
        return b;
    }

    /** Three lone tiles at (row 7, col 7), (3, 10) and (12, 2). */
    private static void boardTiles(Bitmap b, int color, float left, float top, float pitch, float size) {
        int[][] cells = {{7, 7}, {3, 10}, {12, 2}};
        for (int[] rc : cells)
            tile(b, color, left + rc[1] * pitch, top + rc[0] * pitch, size, size, 'H');
    }

    /**
     * Light board with white lines over a white strip and a gray tray; a five-tile word through
     * the centre (row 7, columns 5 to 9) and three rack tiles.
     */
    private static Bitmap wwf2() {
        Bitmap b = Screenshots.screen(480, 800, Color.rgb(190, 225, 240));
        float cell = 460 / 15f;
        fill(b, Color.WHITE, 10, 180, 470, 641);
        for (int r = 0; r < 15; r++)
            for (int c = 0; c < 15; c++)
                fill(b, Color.rgb(235, 235, 232), (float) Math.ceil(10 + c * cell) + 1, (float) Math.ceil(180 + r * cell) + 1,
                        (float) Math.floor(10 + c * cell + cell) - 1, (float) Math.floor(180 + r * cell + cell) - 1);
        for (int c = 5; c < 10; c++)
            tile(b, Color.rgb(240, 190, 100), 10 + c * cell, 180 + 7 * cell, cell, cell, 'H');
        fill(b, Color.WHITE, 0, 684, 480, 690);
        fill(b, Color.rgb(170, 170, 170), 0, 690, 480, 780);
        fill(b, Color.BLACK, 0, 780, 480, 800);
        for (int i = 0; i < 3; i++)
            tile(b, Color.rgb(240, 190, 100), (int) (i * (456 / 7f + 3) + 2) + 2, 708, 64, 64, 'H');
        return b;
    }

    private void install(String name, String version) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionName = version;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** Runs the engine; lists its unknown tiles as "b<row>,<column>" and "r<slot>". */
    private String analyze(BoardAnalyzer a, Bitmap b) throws Exception {
        a.analyze(b, Screenshots.inset(b));
        TreeSet<String> found = new TreeSet<>();
        for (BoardState s : a.getMoves())
            found.add(s.isHorizontal ? "b" + s.colIndex + "," + s.rowIndex : "r" + s.colIndex);
        return found.toString();
    }
}
