/*
 * Copies three theme style ids from R into public constants named after the themes.
 */
package com.sytetor.galleryui;

/**
 * Style ids of the gallery screens.
 */
public final class Styles {
	public static final int Classic = R.style.Classic;
	public static final int Light = R.style.Light;
	public static final int Dark = R.style.Dark;
}
