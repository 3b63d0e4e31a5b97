/*
 * Classifies one 32×32 tile: no near-white pixel along row 6 gives ' ', an all-black middle row
 * after binarizing gives '.', and anything else is matched by its cell scores to the nearest
 * ColorSample. Dotted A, O, U and N variants apply when the char sets allow them, and a non-empty
 * tile is blank when row 16 has a strong red pixel.
 */
package tile.recognition;

import android.graphics.Bitmap;

import app.board.ImageUtils;
import app.game.board.Tile;
import app.scoring.CharSets;
import app.board.ColorSample;
import board.recognition.TileRecognizer;

import java.util.List;

/**
 * Recognizes a letter tile.
 *
 *  It first gets a binary image of a tile in a scaled bitmap.
 *  Then it computes cell scores from the image and compares them against letter samples.
 */
public class TemplateTileClassifier extends TileRecognizer
{
	private CharSets charSets;

	public TemplateTileClassifier(CharSets cs)
	{
		charSets = cs;
    }

    @Override
    public Tile recognizeTile(Bitmap tile, int deviceWidth, List<ColorSample> cs)
    {
		Tile t = new Tile();
		t.letter = '?';
		// Cleared first so empty and '.' tiles keep no features from an earlier tile.
		tileFeatures = null;
		if (BitmapUtils.isEmptySquare(tile))
		{
			t.letter = ' ';
		}
		else
		{
			Bitmap binTile = BitmapUtils.binarizeRegion(tile, 0, 0, 32, 32);
			if (BitmapUtils.isMidRowBlack(binTile))
			{
				t.letter = '.';
			}
			else
			{
				tileFeatures = ImageUtils.computeCellScores(binTile, 5);
				t.letter = matchLetter(tileFeatures, cs);
			}
			if (charSets.supportsUmlauts())
			{
				if (t.letter == 'A' && BitmapUtils.hasDotAbove(tile))
				{
					t.letter = 'Ä';
				}
				else
				{
					if (t.letter == 'O' && BitmapUtils.hasDotAbove(tile))
					{
						t.letter = 'Ö';
					}
					else
					{
						if (t.letter == 'U' && BitmapUtils.hasDotAbove(tile))
							t.letter = 'Ü';
					}
				}
			}
			if (charSets.supportsEnye())
			{
				if (t.letter == 'N' && BitmapUtils.hasDotAbove(tile))
					t.letter = 'Ñ';
			}

			binTile.recycle();
		}
		if (t.letter != ' ')
			t.blank = !BitmapUtils.lacksRedMarker(tile);
		return t;
    }

	private char matchLetter(int[] scores, List<ColorSample> cs)
	{
		char letter = '?';
		// Only samples closer than 20000 count and the first of equal distances wins; otherwise,
		// or for an empty list, the result stays '?'.
		int minScore = 20000;
		for (ColorSample s : cs)
		{
			int diff = s.distanceSquared(scores);
			if (diff < minScore)
			{
				minScore = diff;
				letter = s.getLetter();
			}
		}
		return letter;
	}

}
