/*
 * Draws 480x800 screenshots for the screenshot engines and prepares the device around them.
 * screen, fill and tile are the drawing steps; board centres letters on the middle row; and each
 * game method combines these into that game's layout. inset, install and publish supply the window
 * size, installed game and stored image that the engines read.
 */
package app.board;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.robolectric.RuntimeEnvironment;

/**
 * Draws test screenshots: a background, filled rectangles and tiles carrying a black letter, and
 * the layout each screenshot engine reads (at 480x800, mdpi) with the given board and rack letters.
 */
public class Screenshots {
    public static Bitmap screen(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    public static void fill(Bitmap b, int color, float l, float t, float r, float bottom) {
        Paint p = new Paint();
        p.setColor(color);
        new Canvas(b).drawRect(l, t, r, bottom, p);
    }

    public static void tile(Bitmap b, int color, float l, float t, float w, float h, char letter) {
        fill(b, color, l, t, l + w, t + h);
        Paint p = new Paint();
        // With antialiasing off the glyph stays solid black on the tile colour, with no blended
        // edge pixels.
        p.setAntiAlias(false);
        p.setColor(Color.BLACK);
        p.setTypeface(Typeface.DEFAULT_BOLD);
        p.setTextAlign(Paint.Align.CENTER);
        // Text is 60% of the tile height with its baseline at 71%, centred across: a 30 px tile
        // gets 18 px text with its baseline 21.3 px down.
        p.setTextSize(h * 0.6f);
        new Canvas(b).drawText(String.valueOf(letter), l + w / 2, t + h * 0.71f, p);
    }

    /** Board letters go along the middle row of an n-square board, centred. */
    private static void board(Bitmap b, int color, float left, float top, float pitch, float w, float h, int n, String letters) {
        // The start column (n - length) / 2 uses integer division, so three letters on 15 squares
        // take columns 6 to 8 and two take 6 and 7; the row is n / 2, which is 7 on 15 squares and
        // 5 on 11.
        for (int i = 0; i < letters.length(); i++)
            tile(b, color, left + ((n - letters.length()) / 2 + i) * pitch, top + n / 2 * pitch, w, h, letters.charAt(i));
    }

    /**
     * Wordfeud: dark squares in a gray margin, rack tiles on a dark band, 67 px apart: the engine
     * looks for each next tile one pixel past the last one's width.
     */
    public static Bitmap wordfeud(String board, String rack) {
        Bitmap b = screen(480, 800, Color.rgb(90, 90, 100));
        fill(b, Color.rgb(10, 10, 20), 15, 100, 465, 550);
        // Squares are 28 px with 2 px gaps showing the dark frame, so 15 of them at 30 px fill the
        // 450 px frame.
        for (int r = 0; r < 15; r++)
            for (int c = 0; c < 15; c++)
                fill(b, Color.rgb(40, 50, 60), 16 + 30 * c, 100 + 30 * r, 44 + 30 * c, 128 + 30 * r);
        board(b, Color.rgb(230, 230, 220), 16, 100, 30, 30, 28, 15, board);
        fill(b, Color.rgb(10, 10, 20), 0, 580, 480, 700);
        // Rack tile i starts at 4 + 67i, so the third tile spans 138 to 200.
        for (int i = 0; i < rack.length(); i++)
            tile(b, Color.rgb(230, 230, 220), 4 + 67 * i, 586, 62, 60, rack.charAt(i));
        return b;
    }

    /** Scrabble: board under a dark header, rack tiles on a band below; the worldwide layout differs by a pixel or two. */
    public static Bitmap scrabble(boolean worldwide, String board, String rack) {
        Bitmap b = screen(480, 800, Color.WHITE);
        fill(b, Color.rgb(30, 30, 30), 0, 0, 480, 60);
        fill(b, Color.rgb(40, 110, 100), 15, 80, 465, 530);
        // The worldwide board spreads 448 px over 15 cells, about 29.87 px each instead of 30, and
        // starts one pixel further right.
        float cell = worldwide ? 448 / 15f : 30;
        board(b, Color.rgb(250, 225, 195), worldwide ? 16 : 15, 80, cell, cell, cell, 15, board);
        // The rack band is dark for worldwide and red otherwise, and worldwide rack tiles start
        // two pixels lower.
        fill(b, worldwide ? Color.rgb(30, 30, 30) : Color.rgb(200, 0, 0), 0, 560, 480, 640);
        for (int i = 0; i < rack.length(); i++)
            tile(b, Color.rgb(250, 225, 195), 20 + 60 * i, worldwide ? 563 : 561, 50, 50, rack.charAt(i));
        return b;
    }

    /** Words With Friends on Facebook: an 11-square board, rack tiles below. */
    public static Bitmap wwfFacebook(String board, String rack) {
        Bitmap b = screen(480, 800, Color.rgb(213, 225, 235));
        float cell = 478 / 11f;
        fill(b, Color.rgb(40, 60, 110), 1, 142, 479, 621);
        // Squares run from 2 + c * cell to (c + 1) * cell across and from 143 + r * cell to 141 +
        // (r + 1) * cell down, leaving thin frame lines between them.
        for (int r = 0; r < 11; r++)
            for (int c = 0; c < 11; c++)
                fill(b, Color.rgb(235, 240, 245), 2 + c * cell, 143 + r * cell, c * cell + cell, 141 + r * cell + cell);
        board(b, Color.rgb(240, 200, 100), 1, 142, cell, cell, cell, 11, board);
        for (int i = 0; i < rack.length(); i++)
            tile(b, Color.rgb(240, 200, 100), 1 + 68 * i, 729, 66, 66, rack.charAt(i));
        return b;
    }

    /** Words With Friends 7: a light board on a dark screen, rack tiles on a blue band under a white mark. */
    public static Bitmap wwfSeven(String board, String rack) {
        Bitmap b = screen(480, 800, Color.rgb(20, 30, 40));
        fill(b, Color.rgb(230, 225, 215), 15, 100, 465, 550);
        board(b, Color.rgb(240, 170, 60), 15, 100, 30, 30, 30, 15, board);
        // A small white mark sits right on top of the blue rack band, which starts at 606.
        fill(b, Color.WHITE, 470, 600, 480, 606);
        fill(b, Color.rgb(30, 60, 160), 0, 606, 480, 720);
        for (int i = 0; i < rack.length(); i++)
            tile(b, Color.rgb(240, 170, 60), 2 + 68 * i, 620, 64, 64, rack.charAt(i));
        return b;
    }

    /** Words With Friends 2: light board with white lines over a white strip, rack tiles on a gray tray. */
    public static Bitmap wwf2(String board, String rack) {
        Bitmap b = screen(480, 800, Color.rgb(190, 225, 240));
        float cell = 460 / 15f;
        fill(b, Color.WHITE, 10, 180, 470, 641);
        // Each 30.67 px square is rounded inward and shrunk by a pixel per side, leaving white
        // lines: column 1 spans 42 to 70, since 40.67 rounds up to 41 and 71.33 down to 71.
        for (int r = 0; r < 15; r++)
            for (int c = 0; c < 15; c++)
                fill(b, Color.rgb(235, 235, 232), (float) Math.ceil(10 + c * cell) + 1, (float) Math.ceil(180 + r * cell) + 1,
                        (float) Math.floor(10 + c * cell + cell) - 1, (float) Math.floor(180 + r * cell + cell) - 1);
        board(b, Color.rgb(240, 190, 100), 10, 180, cell, cell, cell, 15, board);
        // A white strip, a gray tray and a black bar stack from 684 down to the bottom.
        fill(b, Color.WHITE, 0, 684, 480, 690);
        fill(b, Color.rgb(170, 170, 170), 0, 690, 480, 780);
        fill(b, Color.BLACK, 0, 780, 480, 800);
        // Rack tiles step about 68.14 px, truncated and then moved 2 px right: tile 0 starts at 4,
        // tile 1 at 72 and tile 6 at 412.
        for (int i = 0; i < rack.length(); i++)
            tile(b, Color.rgb(240, 190, 100), (int) (i * (456 / 7f + 3) + 2) + 2, 708, 64, 64, rack.charAt(i));
        return b;
    }

    /** A window as large as the screenshot, with the status bar on top. */
    public static ScreenInset inset(Bitmap b) {
        ScreenInset inset = new ScreenInset();
        // Only bottom and right are set, to the bitmap's height and width; other edges keep
        // ScreenInset's defaults.
        inset.setBottom(b.getHeight());
        inset.setRight(b.getWidth());
        return inset;
    }

    /** Installs a game app, whose presence and version some engines go by. */
    public static void install(String name, String version) {
        // The ApplicationInfo carries the same package name, and the shadow package manager then
        // lists the package with the given version.
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionName = version;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Adds the bitmap to the device's images as a PNG, as a screenshot would be. */
    public static Uri publish(Bitmap b) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "shot.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The image row is inserted first so that the Uri exists; the supplier then makes every
        // open of that Uri return a new stream over the same PNG bytes.
        Uri shot = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(resolver).registerInputStreamSupplier(shot, () -> new ByteArrayInputStream(png.toByteArray()));
        return shot;
    }
}
