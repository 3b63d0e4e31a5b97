/*
 * Maps local game choices onto the numbers the remote parser sends: free and paid editions of a
 * main game collapse into one server game, and the sub-game id is chosen per main game.
 */
package com.sytetor.wordbreaker.common.screenshot.remote;

import android.content.Context;

import com.sytetor.wordbreaker.common.wordgame.WordGames;
import com.sytetor.wordbreaker.common.wordgame.WwfGames;

public enum ServerMainGames
{
	/**
	 * The ordinals are sent as main_game_type, so reordering these constants changes what the
	 * server receives.
	 */
	WORDSWITHFRIENDS, WORDFEUD, SCRABBLE, WORDCHUMS;

	public static ServerMainGames localMainGameToServerMainGame(WordGames mainGame)
	{
		switch (mainGame)
		{
		case WORDCHUMS:
			return WORDCHUMS;
		case WORDFEUDFREE:
		case WORDFEUDPAID:
			return WORDFEUD;
		case SCRABBLEFREE:
		case SCRABBLEPAID:
			return SCRABBLE;
		case WORDSWITHFRIENDS:
		default:
			return WORDSWITHFRIENDS;
		}
	}

	public static int getSubGameType(ServerMainGames mainGameType, WwfGames subGame, Context context)
	{
		int subGameType = 0;
		switch (mainGameType)
		{
		case WORDSWITHFRIENDS:
			subGameType = ServerGames.localWwfEnumToServerEnum(subGame);
			break;
		case SCRABBLE:
			subGameType = ServerScrabbleGames.getScrabbleId(context);
			break;
		case WORDFEUD:
		case WORDCHUMS:
		default:
			subGameType = 0;
			break;
		}
		return subGameType;
	}
}
