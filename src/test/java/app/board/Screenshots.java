package app.board;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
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

/** Draws test screenshots: a background, filled rectangles and tiles carrying a black letter. */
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
        p.setAntiAlias(false);
        p.setColor(Color.BLACK);
        p.setTypeface(Typeface.DEFAULT_BOLD);
        p.setTextAlign(Paint.Align.CENTER);
        p.setTextSize(h * 0.6f);
        new Canvas(b).drawText(String.valueOf(letter), l + w / 2, t + h * 0.71f, p);
    }

    /** A window as large as the screenshot, with the status bar on top. */
    public static ScreenInset inset(Bitmap b) {
        ScreenInset inset = new ScreenInset();
        inset.setBottom(b.getHeight());
        inset.setRight(b.getWidth());
        return inset;
    }

    /** Adds the bitmap to the device's images as a PNG, as a screenshot would be. */
    public static Uri publish(Bitmap b) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "shot.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri shot = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(resolver).registerInputStreamSupplier(shot, () -> new ByteArrayInputStream(png.toByteArray()));
        return shot;
    }
}
