/*
 * Regenerates the tile ratio assets from drawn screenshots. Each write call first gathers every
 * letter of its games' alphabets through the preferences that SettingsFactory reads, then wipes
 * preferences and saved training. For each letter it runs a fresh engine on a drawn screenshot and
 * saves the board and rack scores as training, and the resulting file is copied over the asset.
 * All six calls share one application, so the package installed before the last call stays
 * installed for it.
 */
package app.board;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.BiFunction;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.scan.tiles.ScreenRecognizer;
import app.scoring.CharSets;
import app.scoring.GameType;
import app.scoring.SettingsFactory;
import app.solver.search.WordBreaker2.DictionaryType;
import app.vision.board.BoardScanner;
import app.vision.board2.BoardRecognizer;
import board.recognition.ScrabbleScanner;
import app.wordfeud.pixel.ScreenScanner;

/**
 * Writes the ratio assets the screenshot engines match tiles against. For each letter of its
 * games' alphabets an engine reads a screenshot drawn by {@link Screenshots} with that letter on
 * two board tiles (Words With Friends 2 finds no board around a lone tile) and a rack tile, the
 * assets hidden so that all are unknown. The scores it computes for the first board tile and the
 * rack tile are saved as the app saves tile training, under a game whose training no engine
 * reads, and that file is copied to src/main/assets. Not part of the plain test run:
 * {@code mvn -B test -Dtest=RatioFiles}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class RatioFiles {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Answers asset requests with the system's assets, so the engine finds none of the app's ratio
     * files and reports every tile as unknown.
     */
    private final Context noAssets = new ContextWrapper(context) {
        @Override
        public AssetManager getAssets() {
            return Resources.getSystem().getAssets();
        }
    };
    /**
     * A CharSets with nothing overridden, passed to every engine.
     */
    private final CharSets plain = new CharSets() { };

    @Test
    public void write() throws Exception {
        // Every game type whose name does not start with WORDFEUD or SCRABBLE; matches requires
        // the whole name to fit the pattern.
        GameType[] wwf = Arrays.stream(GameType.values()).filter(g -> !g.name().matches("(WORDFEUD|SCRABBLE).*")).toArray(GameType[]::new);
        write("wwf_ratios.txt", c -> new BoardScanner(c, plain), Screenshots::wwfSeven, wwf);
        write("wwf3_ratios.txt", c -> new BoardRecognizer(c, plain), Screenshots::wwf2, wwf);
        write("wwf_fbm_ratios.txt", c -> new ScreenRecognizer(c, plain), Screenshots::wwfFacebook, wwf);
        write("wordfeud_ratios.txt", c -> new ScreenScanner(c, plain), Screenshots::wordfeud, GameType.WORDFEUDFREE);
        write("scrabble_ratios.txt", c -> new ScrabbleScanner(c, plain), (b, r) -> Screenshots.scrabble(false, b, r), GameType.SCRABBLEFREE);
        Screenshots.install("com.ea.game.scrabblemattel_bv", "1.0");
        write("international_scrabble_ratios.txt", c -> new ScrabbleScanner(c, plain), (b, r) -> Screenshots.scrabble(true, b, r), GameType.SCRABBLEFREE);
    }

    private void write(String asset, Function<Context, BoardAnalyzer> engine, BiFunction<String, String, Bitmap> draw, GameType... games) throws Exception {
        TreeSet<Character> letters = new TreeSet<>();
        for (GameType game : games)
            for (DictionaryType dictionary : DictionaryType.values()) {
                // Storing each game and dictionary ordinal in preferences makes SettingsFactory
                // return that pair's letters, and the TreeSet keeps each letter once, in sorted
                // order.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("game_select", String.valueOf(game.ordinal()))
                        .putString("dictionary_v5", String.valueOf(dictionary.ordinal())).commit();
                for (char c : SettingsFactory.getInstance(context).getLetters())
                    letters.add(c);
            }
        // Clearing preferences and old training before drawing means the saved file holds only
        // this asset's letters.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        ImageUtils.deleteTrainingFiles(context);
        for (char c : letters) {
            BoardAnalyzer a = engine.apply(noAssets);
            // The board gets the letter twice and the rack once: for 'e' the board string is "ee"
            // and the rack "e".
            Bitmap shot = draw.apply(c + "" + c, String.valueOf(c));
            a.analyze(shot, Screenshots.inset(shot));
            // Reverse order puts true (board) before false (rack); putIfAbsent keeps the first
            // tile seen for each, so at most two score arrays are saved per letter.
            Map<Boolean, int[]> firstOnBoardAndRack = new TreeMap<>(Collections.reverseOrder());
            for (BoardState tile : a.getMoves())
                firstOnBoardAndRack.putIfAbsent(tile.isHorizontal, tile.values);
            for (int[] values : firstOnBoardAndRack.values())
                ImageUtils.saveTrainingData(GameType.WORDCHUMS, DictionaryType.ENABLE, context, c, values);
        }
        // The name matches the app's training file for WORDCHUMS and ENABLE, and the relative
        // target path needs the module directory as the working directory.
        String saved = "user_training_" + GameType.WORDCHUMS.ordinal() + "_" + DictionaryType.ENABLE.ordinal() + ".txt";
        Files.copy(context.getFileStreamPath(saved).toPath(), Paths.get("src/main/assets", asset), StandardCopyOption.REPLACE_EXISTING);
    }
}
