/*
 * Recognizes a game screenshot by posting it to a remote service, then fills the inherited board,
 * rack and unknown-tile state from the JSON reply. parseScreenshot first fetches a server nonce
 * and pairs it with a random client nonce and a key derived from both. It hands these to
 * parseScreenShotRemote, which builds a multipart POST and passes the response body to
 * parseServerResponse. The game identifiers computed in the constructor go with each request, and
 * the reply may rewrite the WWF version stored in default shared preferences.
 */
package com.sytetor.wordbreaker.common.screenshot.remote;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import com.sytetor.wordbreaker.common.FetchNonce;
import com.sytetor.wordbreaker.common.board.BoardSquare;
import com.sytetor.wordbreaker.common.screenshot.ScreenParser;
import com.sytetor.wordbreaker.common.screenshot.ScreenshotTools;
import com.sytetor.wordbreaker.common.screenshot.StatusBarMetrics;
import com.sytetor.wordbreaker.common.screenshot.UnknownTile;
import com.sytetor.wordbreaker.common.wordgame.WordGame;
import com.sytetor.wordbreaker.common.wordgame.WordGames;
import com.sytetor.wordbreaker.common.wordgame.WwfGames;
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

public class RemoteScreenParser extends ScreenParser
{
	/**
	 * Used only as the length of the zero-filled ratio array given to unknown tiles when the
	 * server reports failure.
	 */
	private final static int GRID_SIZE = 17;
	private final static String REMOTE_NONCE_URL = "https://data.solver-service.example:8443/WordBreaker/jaxrs/nonce/get";
	private final static String REMOTE_SOLVER_URL = "https://data.solver-service.example:8443/WordBreaker/jaxrs/ocr/parse_screenshot_remote";
	/**
	 * Fixed at construction; its ordinal is sent as main_game_type, so the order of the
	 * ServerMainGames constants must stay aligned with the server's numbering.
	 */
	private ServerMainGames mMainGameId;
	/**
	 * For WORDSWITHFRIENDS this is a ServerGames ordinal, for SCRABBLE a ServerScrabbleGames id,
	 * and otherwise 0; it is also compared with the game_type the server reports.
	 */
	private int mSubGameId;

	public RemoteScreenParser(Context context, WordGame wordGame, WordGames mainGame, WwfGames subGame)
	{
		super(context, wordGame);
		mMainGameId = ServerMainGames.localMainGameToServerMainGame(mainGame);
		mSubGameId = ServerMainGames.getSubGameType(mMainGameId, subGame, context);
	}

	@Override
	public void parseScreenshot(Bitmap bitmap, StatusBarMetrics statusBarHeight) throws Exception
	{
		// The server nonce must be fetched before the key can be derived; anything thrown here
		// leaves this method unwrapped, unlike failures during the upload.
		int sNonce = FetchNonce.getSNonce(REMOTE_NONCE_URL);
		int cNonce = new SecureRandom().nextInt();
		String key = FetchNonce.createKey(sNonce, cNonce);
		parseScreenShotRemote(sNonce, cNonce, key, bitmap, mContext.getResources().getDisplayMetrics().density);
	}

	private void parseScreenShotRemote(int sNonce, int cNonce, String key, Bitmap bitmap, float density) throws UnrecognizedScreenshotException
	{
		// The same string must appear in the Content-Type header and in every part delimiter.
		String boundary = "unique-consistent-string";
		DataOutputStream os = null;
		InputStream is = null;
		BufferedReader br = null;
		HttpURLConnection conn = null;

		try
		{
			URL url = new URL(REMOTE_SOLVER_URL);
			conn = (HttpURLConnection)FirebasePerfUrlConnection.instrument(url.openConnection());

			conn.setUseCaches(false);
			conn.setDoInput(true);
			conn.setDoOutput(true);

			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Cache-Control", "no-cache");
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

			// Each form field below is written as a delimiter line, a Content-Disposition header,
			// a blank line, then the value followed by CRLF.
			os = new DataOutputStream(conn.getOutputStream());

			os.writeBytes(String.format("--%s\r\n", boundary));
			os.writeBytes(String.format("Content-Disposition: form-data; name=%s\r\n\r\n", "density"));
			// Locale.US keeps a dot as the decimal separator, so a density of 2.0 is sent as
			// "2.000000" whatever the device locale.
			os.writeBytes(String.format(Locale.US, "%f\r\n", density));

			os.writeBytes(String.format("--%s\r\n", boundary));
			os.writeBytes(String.format("Content-Disposition: form-data; name=%s\r\n\r\n", "game_type"));
			os.writeBytes(String.format("%d\r\n", mSubGameId));

			os.writeBytes(String.format("--%s\r\n", boundary));
			os.writeBytes(String.format("Content-Disposition: form-data; name=%s\r\n\r\n", "main_game_type"));
			os.writeBytes(String.format("%d\r\n", mMainGameId.ordinal()));

			os.writeBytes(String.format("--%s\r\n", boundary));
			os.writeBytes(String.format("Content-Disposition: form-data; name=%s\r\n\r\n", "sNonce"));
			os.writeBytes(String.format("%d\r\n", sNonce));

			os.writeBytes(String.format("--%s\r\n", boundary));
			os.writeBytes(String.format("Content-Disposition: form-data; name=%s\r\n\r\n", "cNonce"));
			os.writeBytes(String.format("%d\r\n", cNonce));

			os.writeBytes(String.format("--%s\r\n", boundary));
			os.writeBytes(String.format("Content-Disposition: form-data; name=%s\r\n\r\n", "key"));
			os.writeBytes(String.format("%s\r\n", key));

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument of 100 has no effect; the whole encoded
			// image is held in memory before upload.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

			os.writeBytes(String.format("--%s\r\n", boundary));
			os.writeBytes(String
					.format("Content-Disposition: form-data; name=%s; filename=screenshot.png\r\n", "inputfile"));
			os.writeBytes("Content-Type: image/png\r\n\r\n");
			os.write(stream.toByteArray());
			os.writeBytes("\r\n");

			// The closing delimiter with trailing dashes ends the body, and the response code is
			// read only after the body is flushed.
			os.writeBytes(String.format("--%s--\r\n", boundary));
			os.flush();

			// A status other than 200 ends parsing; the exception thrown here is caught below and
			// replaced.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				Log.w("Remote WWF", "Error fetching nonce");
				throw new UnrecognizedScreenshotException();
			}
			is = conn.getInputStream();

			br = new BufferedReader(new InputStreamReader(is));

			StringBuilder sb = new StringBuilder();

			String line;
			// readLine drops line breaks, so lines are joined directly; the JSON parser does not
			// need them.
			while ((line = br.readLine()) != null)
			{
				sb.append(line);
			}

			String nonceData = sb.toString();
			parseServerResponse(nonceData);
		}
		catch (Exception e)
		{
			// Every failure in the try block, including I/O and JSON errors and the exceptions
			// thrown on purpose above or in parseServerResponse, reaches the caller as a new
			// UnrecognizedScreenshotException without its cause.
			throw new UnrecognizedScreenshotException();
		}
		finally
		{
			// Close failures are ignored; disconnect sits outside this inner try so it still runs
			// when a close throws.
			try
			{
				if (os != null)
				{
					os.close();
				}
				if (is != null)
				{
					is.close();
				}
				if (br != null)
				{
					br.close();
				}
			}
			catch (IOException ignored)
			{}
			if (conn != null)
			{
				conn.disconnect();
			}
		}
	}

	/**
	 * On success this builds mBoard, mRack and the unknown tiles and may update preferences; on
	 * failure it records only the unknown tiles and throws. A missing key or wrong type raises
	 * JSONException.
	 */
	private void parseServerResponse(String nonceData) throws UnrecognizedScreenshotException, JSONException
	{
		JSONObject jObject = new JSONObject(nonceData);
		boolean success = jObject.getBoolean("success");
		if (!success)
		{
			// These tiles are added to mUnknownTiles before the exception is thrown, so that list
			// keeps them even though parsing fails.
			if (jObject.getBoolean("has_unknown_tiles"))
			{
				JSONArray tiles = jObject.getJSONArray("unknown_tiles");
				int tileNumber = 0;
				for (int i = 0; i < tiles.length(); ++i)
				{
					JSONObject unknownTile = tiles.getJSONObject(i);

					int rowNumber = unknownTile.getInt("row");
					int columnNumber = unknownTile.getInt("column");
					boolean isTile = unknownTile.getBoolean("is_board_tile");
					boolean isScoreTile = unknownTile.getBoolean("is_score_tile");
					boolean isRedDotTile = unknownTile.getBoolean("is_red_dot_tile");
					byte[] bytes = Base64.decode(unknownTile.getString("image"), Base64.DEFAULT);
					Bitmap unknownTileBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
					// Numbering restarts at 0 on each call, giving "0UBoardTile.png",
					// "1UBoardTile.png" and so on, so a later parse reuses the same names.
					String uniqueFilename = Integer.toString(tileNumber) + "UBoardTile.png";
					ScreenshotTools.addTileBitmap(mContext, uniqueFilename, unknownTileBitmap);
					tileNumber++;

					// Add this unknown tile to the list
					mUnknownTiles.add(new UnknownTile(uniqueFilename, rowNumber, columnNumber, isTile, isScoreTile,
							isRedDotTile, new int[GRID_SIZE]));
				}
			}
			throw new UnrecognizedScreenshotException();
		}

		// The board is taken as square: its size is the number of rows, and each row must have at
		// least that many entries or getString throws.
		JSONArray board = jObject.getJSONArray("board");
		int boardSize = board.length();
		mBoard = new BoardSquare[boardSize][boardSize];
		for (int i = 0; i < boardSize; i++)
		{
			JSONArray boardTiles = board.getJSONArray(i);
			for (int j = 0; j < boardSize; j++)
			{
				// Only the first character of a cell counts, and an empty cell makes charAt throw;
				// a lowercase letter marks a blank played as that letter, so "q" is a blank and
				// "Q" a normal tile.
				char tileLetter = boardTiles.getString(j).charAt(0);
				boolean blankTile;
				if (Character.isLowerCase(tileLetter))
				{
					blankTile = true;
				}
				else
				{
					blankTile = false;
				}
				mBoard[i][j] = new BoardSquare(tileLetter, blankTile);
			}
		}

		String rackLetters = jObject.getString("rack");
		mRack = new BoardSquare[rackLetters.length()];
		for (int i = 0; i < rackLetters.length(); i++)
		{
			char tileLetter = rackLetters.charAt(i);
			// In the rack a '.' marks an unassigned blank; every other character is a normal tile.
			boolean blankTile = tileLetter == '.';
			mRack[i] = new BoardSquare(tileLetter, blankTile);
		}

		int serverGameType = jObject.getInt("game_type");
		// Ok, figure out if the server detected a different WWF game then the one set
		// in the prefs. if so, then switch to the correct one.
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
		// The preference holds a WordGames ordinal as a string; the default "0" selects
		// WordGames.values()[0].
		String gameSelect = settings.getString("game_select", "0");
		int mainGameId = Integer.parseInt(gameSelect);
		WordGames mainGame = WordGames.values()[mainGameId];

		// If they're playing the correct game already, no need to change anything
		if ((mainGame == WordGames.WORDSWITHFRIENDS) && (serverGameType != mSubGameId))
		{
			// The server value indexes ServerGames directly, so its constant order must match the
			// server; an index out of range throws and the parse fails.
			ServerGames newGame = ServerGames.values()[serverGameType];
			WwfGames newWwfGame;

			switch (newGame)
			{
			case WWF_FACEBOOK:
				newWwfGame = WwfGames.WWF_FACEBOOK;
				break;
			case WWF_CLASSIC:
				newWwfGame = WwfGames.WWF_CLASSIC;
				break;
			case WWF:
				newWwfGame = WwfGames.WWF;
				break;
			case WWF2:
			default:
				newWwfGame = WwfGames.WWF2;
				break;
			}
			// The new version is stored as a WwfGames ordinal string and committed synchronously,
			// and the WWF_FACEBOOK version also turns on wwf_fast_play; mSubGameId keeps the value
			// set at construction.
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("wwf_version", String.valueOf(newWwfGame.ordinal()));
			if (newWwfGame == WwfGames.WWF_FACEBOOK)
			{
				editor.putBoolean("wwf_fast_play", true);
			}
			editor.commit();
		}

		// Add any unknown tiles to the list
		if (jObject.getBoolean("has_unknown_tiles"))
		{
			JSONArray tiles = jObject.getJSONArray("unknown_tiles");
			int tileNumber = 0;
			for (int i = 0; i < tiles.length(); ++i)
			{
				JSONObject unknownTile = tiles.getJSONObject(i);

				int rowNumber = unknownTile.getInt("row");
				int columnNumber = unknownTile.getInt("column");
				boolean isTile = unknownTile.getBoolean("is_board_tile");
				boolean isScoreTile = unknownTile.getBoolean("is_score_tile");
				boolean isRedDotTile = unknownTile.getBoolean("is_red_dot_tile");
				// Unlike the failure path, each tile here carries the ratio array sent by the
				// server, at whatever length it has.
				JSONArray ratio = unknownTile.getJSONArray("ratio");
				int[] returnRatio = new int[ratio.length()];
				for (int j = 0; j < ratio.length(); j++)
				{
					returnRatio[j] = ratio.getInt(j);
				}
				byte[] bytes = Base64.decode(unknownTile.getString("image"), Base64.DEFAULT);
				Bitmap unknownTileBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				String uniqueFilename = Integer.toString(tileNumber) + "UBoardTile.png";
				ScreenshotTools.addTileBitmap(mContext, uniqueFilename, unknownTileBitmap);
				tileNumber++;

				// Add this unknown tile to the list
				mUnknownTiles.add(new UnknownTile(uniqueFilename, rowNumber, columnNumber, isTile, isScoreTile,
						isRedDotTile, returnRatio));
			}
		}
	}
}
