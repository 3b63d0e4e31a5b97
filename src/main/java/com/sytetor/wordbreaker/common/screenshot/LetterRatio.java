/*
 * Holds a reference letter with its ratio vector and scores another vector against it by summed
 * squared differences, so a smaller distance means a closer match.
 */
package com.sytetor.wordbreaker.common.screenshot;

public class LetterRatio 
{
	private char mLetter;
	private int[] mRatios;
	
	public LetterRatio(char letter, int[] ratios)
	{
		mLetter = letter;
		mRatios = ratios;
	}
	
	public char getLetter() {
		return mLetter;
	}
	
	/**
	 * The loop runs over the argument's length, so mRatios must be at least that long; e.g. {3,5}
	 * against {1,5} gives 2² + 0 = 4.
	 */
	public int getDistance(int[] ratios)
	{
		int runningSum = 0;
		
		// Sum of squared differences
		for(int i = 0; i < ratios.length; i++)
		{
			int delta = mRatios[i] - ratios[i];
			runningSum = runningSum += (delta * delta);
		}
		
		return runningSum;
	}
}
