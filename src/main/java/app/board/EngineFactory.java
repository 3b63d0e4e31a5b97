/*
 * Picks the BoardAnalyzer subclass. Scrabble and Wordfeud game types return their scanners at
 * once. Any other game type falls through to the edition switch, where the installed app's version
 * name or a stored preference decides.
 */
package app.board;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.wordfeud.pixel.ScreenScanner;
import app.rack.vision.RackProcessor;
import board.recognition.ScrabbleScanner;
import app.scan.tiles.ScreenRecognizer;
import app.vision.board.BoardScanner;
import app.vision.board2.BoardRecognizer;
import app.packageinfo.PackageUtils;
import app.scoring.CharSets;
import app.scoring.GameType;
import app.scoring.SettingsFactory;
import app.scoring.GameEdition;

public class EngineFactory {
	
	public static BoardAnalyzer create(Context context, GameType gameType, GameEdition wwfVersion) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		CharSets settings = SettingsFactory.getInstance(context);
		
		BoardAnalyzer scanner = null;
				
		switch (gameType) {
			case SCRABBLEFREE:
			case SCRABBLEPAID:
				return new ScrabbleScanner(context, settings);
			case WORDFEUDPAID:
			case WORDFEUDFREE:
				return new ScreenScanner(context, settings);
		}			
		
		switch (wwfVersion) {	
			case WWF_FACEBOOK:
				return new ScreenRecognizer(context, settings);
			case WWF_CLASSIC:
				// Version names starting with "7." get BoardScanner, and any other version name
				// gets RackProcessor.
				scanner = PackageUtils.getVersionName(context, "com.zynga.words").startsWith("7.") ? new BoardScanner(context, settings) : new RackProcessor(context, settings);
				break;
			
			case WWF2:
				// The preference defaults to false, so BoardRecognizer is used unless the legacy
				// setting is turned on.
				if (prefs.getBoolean("wwf_legacy_algorithm", false))
					scanner = new RackProcessor(context, settings);
				else
					scanner = new BoardRecognizer(context, settings);
				
				break;
				
			default:
				// Any other edition falls back to RackProcessor.
				scanner = new RackProcessor(context, settings);
				break;			
		}		

		return scanner;
	}
}
