/*
 * Sends a game screenshot to a remote OCR server and loads the recognised board, rack and unknown
 * tiles into the state inherited from BoardAnalyzer. analyze fetches a server nonce, makes a
 * client nonce and their hash, and hands them to uploadScreenshot. uploadScreenshot posts them as
 * multipart form data together with the density, the version index and the game kind ordinal, then
 * passes the reply to parseSolution. parseSolution fills tiles, rack and moves, saves any
 * unknown-tile images as PNG files, and may rewrite the stored wwf_version preference. gameKind
 * and versionIndex are fixed in the constructor and used both in the request and when checking the
 * reply.
 */
package app.wwf.ocr;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import app.wordgame.NonceUtils;
import app.board.BoardAnalyzer;
import app.board.BoardState;
import app.board.ImageUtils;
import app.board.ScreenInset;
import app.game.board.Tile;
import app.scoring.CharSets;
import app.scoring.GameEdition;
import app.scoring.GameType;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteOcrSolver extends BoardAnalyzer {
    private GameKind gameKind;
    /**
     * Holds a ScrabbleVariant or WwfVersion ordinal, or 0; it is sent as game_type and later
     * compared with the game_type the server reports.
     */
    private int versionIndex;

    public RemoteOcrSolver(Context appContext, CharSets charSets, GameType type, GameEdition game) {
        super(appContext, charSets);
        gameKind = GameKind.kindOf(type);
        // Must run after gameKind is set, because versionFor switches on it.
        versionIndex = GameKind.versionFor(gameKind, game, appContext);
    }

    private void parseSolution(String json) throws AnalysisException, JSONException {
        JSONObject root = new JSONObject(json);
        // On failure, unknown tiles are still saved and added to moves before AnalysisException is
        // thrown, so moves can hold entries even though the analysis failed.
        if (!root.getBoolean("success")) {
            if (root.getBoolean("has_unknown_tiles")) {
                JSONArray unknownTiles = root.getJSONArray("unknown_tiles");

                // Failure replies carry no ratio array, so each BoardState gets a zero-filled int
                // array of this length instead.
                final int imageWidth = 17;
                int uTileNameCounter = 0;
                for (int i = 0; i < unknownTiles.length(); i++) {
                    JSONObject tileJson = unknownTiles.getJSONObject(i);
                    int row = tileJson.getInt("row");
                    int col = tileJson.getInt("column");
                    boolean isBoardTile = tileJson.getBoolean("is_board_tile");
                    boolean isScoreTile = tileJson.getBoolean("is_score_tile");
                    boolean isRedDot = tileJson.getBoolean("is_red_dot_tile");
                    String tile = tileJson.getString("image");
                    byte[] data = Base64.decode(tile, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    // Files are named 0UBoardTile.png, 1UBoardTile.png and so on; the counter
                    // restarts at 0 on each parse, so earlier files with the same names are
                    // overwritten.
                    String tileName = Integer.toString(uTileNameCounter) + "UBoardTile.png";
                    ImageUtils.savePng(context, tileName, bitmap);
                    uTileNameCounter++;
                    moves.add(new BoardState(tileName, row, col, isBoardTile, isScoreTile, isRedDot, new int[imageWidth]));
                }
            }
            throw new AnalysisException();
        }

        JSONArray boardRows = root.getJSONArray("board");
        int boardHeight = boardRows.length();
        // The board is taken to be square: a reply with 15 rows gives a 15x15 grid, and a row with
        // fewer cells makes getString throw JSONException.
        int boardWidth = boardHeight;
        tiles = new Tile[boardHeight][boardWidth];
        for (int i = 0; i < boardHeight; i++) {
            JSONArray boardRow = boardRows.getJSONArray(i);
            for (int j = 0; j < boardWidth; j++) {
                String cell = boardRow.getString(j);
                // Only the first character of each cell is used, and lowercase marks a blank; an
                // empty cell string throws, which uploadScreenshot turns into AnalysisException.
                char tile = cell.charAt(0);
                boolean isBlank = Character.isLowerCase(tile);
                tiles[i][j] = new Tile(tile, isBlank);
            }
        }

        String rackString = root.getString("rack");
        rack = new Tile[rackString.length()];
        for (int i = 0; i < rackString.length(); i++) {
            char tile = rackString.charAt(i);
            // In the rack, a blank is marked by '.', unlike the lowercase letters used on the
            // board.
            boolean isBlank = tile == '.';
            rack[i] = new Tile(tile, isBlank);
        }

        // When playing Words With Friends, store the game version the server detected if it differs from ours
        int gameVersionServer = root.getInt("game_type");
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // game_select holds a GameType ordinal as a string; a non-numeric or out-of-range value
        // throws here and fails the whole analysis.
        int gameSelectString = Integer.parseInt(settings.getString("game_select", "0"));

        if (GameType.values()[gameSelectString] == GameType.WORDSWITHFRIENDS) {
            if (gameVersionServer != versionIndex) {
                GameEdition wwfGameMode;
                // The server's game_type is read as a WwfVersion ordinal, but what gets stored is
                // the matching GameEdition ordinal. For example, a server value of 1 against a
                // local 0 stores GameEdition.WWF_FACEBOOK's ordinal.
                switch (WwfVersion.values()[gameVersionServer]) {
                    case WWF2:
                        wwfGameMode = GameEdition.WWF2;
                        break;
                    case WWF_FACEBOOK:
                        wwfGameMode = GameEdition.WWF_FACEBOOK;
                        break;
                    case WWF_CLASSIC:
                        wwfGameMode = GameEdition.WWF_CLASSIC;
                        break;
                    case WWF:
                        wwfGameMode = GameEdition.WWF;
                        break;
                    default:
                        wwfGameMode = GameEdition.WWF2;
                        break;
                }
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("wwf_version", String.valueOf(wwfGameMode.ordinal()));
                if (wwfGameMode == GameEdition.WWF_FACEBOOK) {
                    editor.putBoolean("wwf_fast_play", true); // autoselect fast play mode for wwf facebook
                }
                // commit writes synchronously, so the new version is in place before the parse
                // returns.
                editor.commit();
            }
        }

        // On success, unknown tiles come with the server's ratio values, which are copied into
        // each BoardState.
        if (root.getBoolean("has_unknown_tiles")) {
            JSONArray unknownTiles = root.getJSONArray("unknown_tiles");
            int uTileNameCounter = 0;
            for (int i = 0; i < unknownTiles.length(); i++) {
                JSONObject tileJson = unknownTiles.getJSONObject(i);
                int row = tileJson.getInt("row");
                int col = tileJson.getInt("column");
                boolean isBoardTile = tileJson.getBoolean("is_board_tile");
                boolean isScoreTile = tileJson.getBoolean("is_score_tile");
                boolean isRedDot = tileJson.getBoolean("is_red_dot_tile");
                JSONArray ratioJson = tileJson.getJSONArray("ratio");
                int[] ratios = new int[ratioJson.length()];
                for (int j = 0; j < ratioJson.length(); j++) {
                    ratios[j] = ratioJson.getInt(j);
                }
                String tile = tileJson.getString("image");
                byte[] data = Base64.decode(tile, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                String tileName = Integer.toString(uTileNameCounter) + "UBoardTile.png";
                ImageUtils.savePng(context, tileName, bitmap);
                uTileNameCounter++;
                BoardState state = new BoardState(tileName, row, col, isBoardTile, isScoreTile, isRedDot, ratios);
                moves.add(state);
            }
        }
    }

    // Posts the screenshot, game info and nonces as multipart form data and parses the server's reply
    private void uploadScreenshot(int sNonce, int cNonce, String hash, Bitmap screen, float density)
            throws AnalysisException {

        final String attachmentName = "inputfile";
        final String attachmentFileName = "screenshot.png";
        final String crlf = "\r\n";
        final String twoHyphens = "--";
        // The same boundary string must appear in the Content-Type header and in every part
        // delimiter below.
        final String boundary = "unique-consistent-string";

        InputStream is = null;
        BufferedReader br = null;
        DataOutputStream outputStream = null;
        HttpURLConnection conn = null;

        try {
            URL url = new URL("https://data.ocr-server.example:8443/WordBreaker/jaxrs/ocr/parse_screenshot_remote");
            // Wraps the connection for Firebase Performance Monitoring; the request itself is
            // unchanged.
            conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Cache-Control", "no-cache");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            outputStream = new DataOutputStream(conn.getOutputStream());

            // Each part is a boundary line, a Content-Disposition header, a blank line and then
            // the value. Locale.US keeps a decimal point in %f, so a density of 2.625 is written
            // as 2.625000.
            outputStream.writeBytes(String.format(Locale.US, twoHyphens + boundary + crlf));
            outputStream.writeBytes(String.format(Locale.US, "Content-Disposition: form-data; name=%s" + crlf + crlf, "density"));
            outputStream.writeBytes(String.format(Locale.US, "%f" + crlf, density));

            outputStream.writeBytes(String.format(Locale.US, twoHyphens + boundary + crlf));
            outputStream.writeBytes(String.format(Locale.US, "Content-Disposition: form-data; name=%s" + crlf + crlf, "game_type"));
            outputStream.writeBytes(String.format(Locale.US, "%d" + crlf, versionIndex));

            outputStream.writeBytes(String.format(Locale.US, twoHyphens + boundary + crlf));
            outputStream.writeBytes(String.format(Locale.US, "Content-Disposition: form-data; name=%s" + crlf + crlf, "main_game_type"));
            // main_game_type carries the GameKind ordinal, while game_type above carries the
            // version index within that kind.
            outputStream.writeBytes(String.format(Locale.US, "%d" + crlf, gameKind.ordinal()));

            outputStream.writeBytes(String.format(Locale.US, twoHyphens + boundary + crlf));
            outputStream.writeBytes(String.format(Locale.US, "Content-Disposition: form-data; name=%s" + crlf + crlf, "sNonce"));
            outputStream.writeBytes(String.format(Locale.US, "%d" + crlf, sNonce));

            outputStream.writeBytes(String.format(Locale.US, twoHyphens + boundary + crlf));
            outputStream.writeBytes(String.format(Locale.US, "Content-Disposition: form-data; name=%s" + crlf + crlf, "cNonce"));
            outputStream.writeBytes(String.format(Locale.US, "%d" + crlf, cNonce));

            outputStream.writeBytes(String.format(Locale.US, twoHyphens + boundary + crlf));
            outputStream.writeBytes(String.format(Locale.US, "Content-Disposition: form-data; name=%s" + crlf + crlf, "key"));
            outputStream.writeBytes(String.format(Locale.US, "%s" + crlf, hash));

            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            // The screenshot is encoded as PNG in memory first, so its bytes can be written as one
            // file part.
            screen.compress(Bitmap.CompressFormat.PNG, 100, bs);
            byte[] screenshotBytes = bs.toByteArray();

            outputStream.writeBytes(String.format(Locale.US, twoHyphens + boundary + crlf));
            outputStream.writeBytes(String.format(Locale.US, "Content-Disposition: form-data; name=%s; filename=%s" + crlf, attachmentName, attachmentFileName));
            outputStream.writeBytes("Content-Type: image/png" + crlf + crlf);
            outputStream.write(screenshotBytes);
            outputStream.writeBytes(crlf);
            // The boundary with trailing hyphens closes the multipart body; without it the body is
            // left unterminated.
            outputStream.writeBytes(String.format(Locale.US, twoHyphens + boundary + twoHyphens + crlf));

            outputStream.flush();
            // The request is actually sent here; any status other than 200 ends the analysis with
            // AnalysisException.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Log.w("Remote WWF", "Error fetching nonce");
                throw new AnalysisException();
            }
            is = conn.getInputStream();
            br = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;

            // readLine drops the line breaks, so a reply spread over several lines is joined into
            // one string before JSON parsing.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            String answer = sb.toString();
            parseSolution(answer);
        } catch (Exception ex) {
            throw new AnalysisException();
        } finally {
            // Errors while closing the streams are ignored, so disconnect still runs afterwards.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (is != null) {
                    is.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (IOException ex) {
                // has no effect
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    public void analyze(Bitmap image, ScreenInset inset) throws Exception {
        // The server nonce is fetched first because the hash needs both nonces. A failure here
        // propagates out of analyze before anything is uploaded.
        final int sNonce = NonceUtils.fetchRemoteNonce("https://data.ocr-server.example:8443/WordBreaker/jaxrs/nonce/get");
        final int cNonce = new SecureRandom().nextInt();
        final String hash = NonceUtils.computeNonceHash(sNonce, cNonce);
        // Display density is the scale factor relative to a 160 dpi screen, for example 3.0 on an
        // xxhdpi device.
        final float density = context.getResources().getDisplayMetrics().density;
        uploadScreenshot(sNonce, cNonce, hash, image, density);
    }
}
