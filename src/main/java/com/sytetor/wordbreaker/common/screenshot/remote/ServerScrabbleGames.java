/*
 * Chooses the Scrabble sub-game id sent to the server: 1 when isWorldWideVersionInstalled returns
 * true, otherwise 0, matching these constants' ordinals.
 */
package com.sytetor.wordbreaker.common.screenshot.remote;

import android.content.Context;

import com.sytetor.wordbreaker.common.screenshot.scrabble.ScrabbleCommonScreenshotTools;

public enum ServerScrabbleGames
{
	SCRABBLENA, SCRABBLEINTERNATIONAL;

	public static int getScrabbleId(Context context)
	{
		int id = 0;
		if (ScrabbleCommonScreenshotTools.isWorldWideVersionInstalled(context))
		{
			id = 1;
		}
		else
		{
			id = 0;
		}
		return id;
	}
}
