package app.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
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
 * it reads. The tiles carry a glyph that no ratio asset knows, so the unknown tiles it reports
 * must be exactly the drawn ones.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineFactoryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void scrabbleNorthAmerica() throws Exception {
        BoardAnalyzer a = EngineFactory.create(context, GameType.SCRABBLEFREE, GameEdition.WWF2);
        assertTrue(a instanceof ScrabbleScanner);
        assertEquals(FOUND, analyze(a, Screenshots.scrabble(false, "###", "###")));
    }

    @Test
    public void scrabbleWorldwide() throws Exception {
        Screenshots.install("com.ea.game.scrabblemattel_bv", "1.0");
        BoardAnalyzer a = EngineFactory.create(context, GameType.SCRABBLEFREE, GameEdition.WWF2);
        assertEquals(FOUND, analyze(a, Screenshots.scrabble(true, "###", "###")));
    }

    @Test
    public void wordsWithFriendsFacebook() throws Exception {
        BoardAnalyzer a = EngineFactory.create(context, GameType.WORDSWITHFRIENDS, GameEdition.WWF_FACEBOOK);
        assertTrue(a instanceof ScreenRecognizer);
        assertEquals("[b5,4, b5,5, b5,6, r0, r1, r2, r3, r4, r5, r6]", analyze(a, Screenshots.wwfFacebook("###", "#######")));
    }

    @Test
    public void wordsWithFriendsSeven() throws Exception {
        Screenshots.install("com.zynga.words", "7.1");
        BoardAnalyzer a = EngineFactory.create(context, GameType.WORDSWITHFRIENDS, GameEdition.WWF_CLASSIC);
        assertTrue(a instanceof BoardScanner);
        assertEquals(FOUND, analyze(a, Screenshots.wwfSeven("###", "###")));
    }

    @Test
    public void wordsWithFriendsTwo() throws Exception {
        BoardAnalyzer a = EngineFactory.create(context, GameType.WORDSWITHFRIENDS, GameEdition.WWF2);
        assertTrue(a instanceof BoardRecognizer);
        assertEquals(WWF2_FOUND, analyze(a, Screenshots.wwf2("#####", "###")));
    }

    @Test
    public void wordsWithFriendsLegacyAlgorithm() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("wwf_legacy_algorithm", true).commit();
        BoardAnalyzer a = EngineFactory.create(context, GameType.WORDSWITHFRIENDS, GameEdition.WWF2);
        assertTrue(a instanceof RackProcessor);
        assertEquals(WWF2_FOUND, analyze(a, Screenshots.wwf2("#####", "###")));
    }

    /**
     * A tile with no letter on it reaches no letter matching, so the unknown cell is saved with no
     * scores, not those of the tile read before it, which tile training would file under its letter.
     */
    @Test
    public void aTileWithNoLetterCarriesNoScores() throws Exception {
        BoardAnalyzer a = EngineFactory.create(context, GameType.WORDSWITHFRIENDS, GameEdition.WWF_FACEBOOK);
        Bitmap b = Screenshots.wwfFacebook("# ", "#######");
        assertEquals("[b5,4, b5,5, r0, r1, r2, r3, r4, r5, r6]", analyze(a, b));
        for (BoardState s : a.getMoves())
            if (s.isHorizontal)
                assertEquals("b5," + s.rowIndex, s.rowIndex == 4, s.values != null);
    }

    private static final String FOUND = "[b7,6, b7,7, b7,8, r0, r1, r2]";
    private static final String WWF2_FOUND = "[b7,5, b7,6, b7,7, b7,8, b7,9, r0, r1, r2]";

    /** Runs the engine; lists its unknown tiles as "b<row>,<column>" and "r<slot>". */
    private String analyze(BoardAnalyzer a, Bitmap b) throws Exception {
        a.analyze(b, Screenshots.inset(b));
        TreeSet<String> found = new TreeSet<>();
        for (BoardState s : a.getMoves())
            found.add(s.isHorizontal ? "b" + s.colIndex + "," + s.rowIndex : "r" + s.colIndex);
        return found.toString();
    }
}
