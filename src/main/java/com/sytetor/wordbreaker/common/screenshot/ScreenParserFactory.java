/*
 * Picks the screenshot parser for the selected game and builds it with the current WordGame. The
 * SCRABBLE and WORDFEUD entries map to their own parsers. Every other game falls to a Wwf parser
 * chosen by the version's ordinal, the installed package's version name, or a stored preference.
 */
package com.sytetor.wordbreaker.common.screenshot;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sytetor.wordbreaker.common.screenshot.scrabble.ScrabbleScreenParser;
import com.sytetor.wordbreaker.common.screenshot.wordfeud.WordfeudScreenParser;
import com.sytetor.wordbreaker.common.screenshot.wwf.WwfScreenParser;
import com.sytetor.wordbreaker.common.screenshot.wwf3.Wwf3ScreenParser;
import com.sytetor.wordbreaker.common.screenshot.wwf3v2.Wwf3v2ScreenParser;
import com.sytetor.wordbreaker.common.screenshot.wwffbm.WwfFbmScreenParser;
import com.sytetor.wordbreaker.common.util.PackageUtils;
import com.sytetor.wordbreaker.common.wordgame.WordGame;
import com.sytetor.wordbreaker.common.wordgame.WordGameFactory;
import com.sytetor.wordbreaker.common.wordgame.WordGames;
import com.sytetor.wordbreaker.common.wordgame.WwfGames;

public class ScreenParserFactory
{
	public static ScreenParser getScreenParser(Context c, WordGames game, WwfGames wwfVersion)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		ScreenParser parser = null;
		WordGame wordGame = WordGameFactory.getWordGame(c);
		
		switch(game)
		{
		case SCRABBLEFREE:
		case SCRABBLEPAID:
			parser = new ScrabbleScreenParser(c, wordGame);
			break;

		case WORDFEUDFREE:
		case WORDFEUDPAID:
			parser = new WordfeudScreenParser(c, wordGame);
			break;
			
		default:
			// Words With Friends parser is chosen by the selected version's position in WwfGames
			switch(wwfVersion.ordinal())
			{
			// An installed version name starting with "7." selects WwfScreenParser, and any other
			// name selects Wwf3ScreenParser.
			case 0:
				String versionName = PackageUtils.getPackageVersion(c, "com.zynga.words");
				if (versionName.startsWith("7.")) {
					parser = new WwfScreenParser(c, wordGame);
				} else {
					parser = new Wwf3ScreenParser(c, wordGame);
				}
				break;
			// The wwf_legacy_algorithm preference is off by default; when set, it switches back to
			// Wwf3ScreenParser.
			case 2:
				if (prefs.getBoolean("wwf_legacy_algorithm", false)) {
					parser = new Wwf3ScreenParser(c, wordGame);
				} else {
					parser = new Wwf3v2ScreenParser(c, wordGame);
				}
				break;
			case 3:
				parser = new WwfFbmScreenParser(c, wordGame);
				break;
			// Ordinal 1 and any ordinal above 3 end up here.
			default:
				parser = new Wwf3ScreenParser(c, wordGame);
			}
		}
		
		return parser;
	}
}
