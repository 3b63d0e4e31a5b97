package app.board;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.scoring.GameType;
import app.solver.search.WordBreaker2;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers for turning screenshots into tile bitmaps and ratio vectors, and for storing and
 * reading letter training data.
 */
public class ImageUtils {
    public static final String UNEXPECTED_RACK_TILE = "URackTile";
    public static final String UNEXPECTED_BOARD_TILE = "UBoardTile";

    public static final String FIRECRACKER_BASE_DIRECTORY = Environment.getExternalStorageDirectory() + "/FirecrackerSoftware";
    public static final String WORDBREAKER_BASE_DIRECTORY = FIRECRACKER_BASE_DIRECTORY + "/Wordbreaker";
    private static final String USER_TRAINING_FILE = "user_training_%d_%d.txt";

    private ImageUtils() {}

    /**
     * Deletes every app-private file whose name contains either marker anywhere, not just as a
     * prefix.
     */
    public static void deleteTileFiles(Context c) {
        String[] filenames = c.fileList();

        for(String filename : filenames)
            if(filename.contains(UNEXPECTED_BOARD_TILE) || filename.contains(UNEXPECTED_RACK_TILE))
                c.deleteFile(filename);
    }

    /**
     * The name must end in .png because the bitmap is always written as PNG; otherwise nothing is
     * written and false is returned.
     */
    public static boolean savePng(Context c, String filename, Bitmap intBitmap) {
        if(!filename.endsWith(".png")) {
            return false;
        }

        try {
            FileOutputStream out = c.openFileOutput(filename, Context.MODE_PRIVATE );
            intBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return true;
        }
        catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean saveBitmapToFile(Bitmap intBitmap, String filename) {
        try {
            FileOutputStream out = new FileOutputStream(filename);
            intBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return true;
        }
        catch(Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The paint has no bitmap filtering and no anti-aliasing, so scaling copies whole pixels and
     * adds no in-between grey values that would upset the later red == 0 black tests.
     */
    public static Bitmap drawScaled(Bitmap intBitmap, int scaleWidth, int scaleHeight) {
        Paint paint = new Paint();
        paint.setDither(false);
        paint.setAntiAlias(false);
        Rect rect = new Rect(0, 0, scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(scaleWidth, scaleHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resizedBitmap);
        canvas.drawBitmap(intBitmap, null, rect, paint);
        return resizedBitmap;
    }

    /**
     * Passing true turns on bilinear filtering, so edges are smoothed and grey pixels can appear.
     */
    public static Bitmap scaleBitmap(Bitmap intBitmap, int scaleWidth, int scaleHeight) {
        return Bitmap.createScaledBitmap(intBitmap, scaleWidth, scaleHeight, true);
    }

    public static Bitmap loadBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Turning off density scaling keeps the decoded bitmap at the file's own pixel size.
        options.inScaled = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Reads only the image bounds. Returns true only when both image sides are larger than both
     * screen sides, so the orientation of either does not matter; an unreadable uri gives false.
     */
    public static Boolean isOversized(Context c, Uri uri) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        try {
            InputStream is = c.getContentResolver().openInputStream(uri);
            if(is == null) return false;
            BitmapFactory.decodeStream(is, null, options);
        } catch(Exception e) { return false; }

        int height = options.outWidth;
        int width = options.outHeight;

        Point realScreenSize =  getRealScreenSize(c);
        int maxHeight = realScreenSize.x;
        int maxWidth = realScreenSize.y;

        if(height <= maxWidth)
            return false;
        if(height <= maxHeight)
            return false;
        if(width <= maxWidth)
            return false;
        if(width <= maxHeight)
            return false;

        return true;
    }

    @SuppressLint("NewApi")
    public static Point getRealScreenSize(Context c) {
        Point realScreenSize = new Point(0, 0);
        // The real display size is only read on API 17 and up; on older devices it stays 0 and the
        // usable size is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            WindowManager w = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
            w.getDefaultDisplay().getRealSize(realScreenSize);
        }

        Point displaySize = getScreenSize(c);
        // Each axis takes the larger of the real and usable sizes, so space taken by system bars
        // is included.
        int maxWidth = Math.max(displaySize.x, realScreenSize.x);
        int maxHeight = Math.max(displaySize.y, realScreenSize.y);

        return new Point(maxWidth, maxHeight);
    }

    public static Point getScreenSize(Context c) {
        DisplayMetrics dm = c.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    public static Bitmap loadBitmap(Context c, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;

        InputStream is;

        try {
            is = c.getContentResolver().openInputStream(uri);
            if (is == null) return null;
            return BitmapFactory.decodeStream(is, null, options);
        } catch(Exception e) {return null;}
    }

    /**
     * Divides by the ratio on the shorter side. Example: 3000x4000 portrait with reqWidth 1000
     * gives round(3000/1000) = 3. Images no larger than requested keep 1.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                // Landscape: scale by the ratio of height to requested height
                final int heightRatio = Math.round((float) height / (float) reqHeight);

                inSampleSize = heightRatio;
            }
            else {
                // Portrait: scale by the ratio of width to requested width
                final int widthRatio = Math.round((float) width / (float) reqWidth);

                inSampleSize = widthRatio;
            }
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromUri(
            Activity activity, Uri uri, int reqWidth, int reqHeight) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the bounds, which are needed to pick inSampleSize before the
        // real decode.
        options.inJustDecodeBounds = true;
        String imgPath = getPathFromURI(activity, uri);
        // Calculate inSampleSize
        BitmapFactory.decodeFile(imgPath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imgPath, options);
    }

    public static Bitmap loadSampledBitmap(
            Context context, Uri uri, int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        try {
            InputStream is = context.getContentResolver().openInputStream(uri);
            if(is == null) return null;
            BitmapFactory.decodeStream(is, null, options);

            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            is.close();

            is = context.getContentResolver().openInputStream(uri);

            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeStream(is, null, options);
        } catch(Exception e) {return null;}
    }

    /**
     * Reads the MediaStore DATA column from the first row of the query result.
     */
    public static String getPathFromURI(Activity activity, Uri uri){
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    public static Bitmap convertToGrayscale(Bitmap original) {
        int height = original.getHeight();
        Bitmap bwBitmap = Bitmap.createBitmap(original.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bwBitmap);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        // Saturation 0 turns every pixel grey, so one channel (red) can stand for brightness in
        // later tests.
        colorMatrix.setSaturation(0); // Remove colour

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(filter);
        canvas.drawBitmap(original, 0, 0, paint);
        return bwBitmap;
    }

    /**
     * Builds a vector from the box around all pixels with red 0: one fill percentage per grid
     * cell, in row-major order, and a last entry giving width as a percentage of width + height.
     * Example: box 30x50 gives 30/80 = 37.
     */
    public static int[] computeCellScores(Bitmap tile, int autocropImageSize) {
        int width = tile.getWidth();
        int height = tile.getHeight();

        int minWidth = width-1;
        int maxWidth = 0;

        int minHeight = height-1;
        int maxHeight = 0;

        for(int row = 0; row < height; row++) {
            for(int col = 0; col < width; col++) {
                if(Color.red(tile.getPixel(col, row)) == 0) {

                    if(col < minWidth)
                        minWidth = col;
                    if(col > maxWidth)
                        maxWidth = col;
                    if(row < minHeight)
                        minHeight = row;
                    if(row > maxHeight)
                        maxHeight = row;
                }
            }
        }

        int finalWidth = maxWidth-minWidth+1;
        int finalHeight = maxHeight-minHeight+1;
        // The box is always split into fifths, whatever autocropImageSize is.
        float letterSizeWidth = finalWidth/5.0f;
        float letterSizeHeight = finalHeight/5.0f;

        float blackWhiteRatio;
        int blackWhiteRatioPercBuckets;
        int[] fieldRatioArray = new int[autocropImageSize*autocropImageSize+1];
        for(int row = 0; row < autocropImageSize; row++) {
            for(int col = 0; col < autocropImageSize; col++) {

                int startWidth = (int)(minWidth + col * letterSizeWidth);
                int endWidth = (int)(minWidth + (col+1) * letterSizeWidth - 1);
                int startHeight = (int)(minHeight + row * letterSizeHeight);
                int endHeight = (int)(minHeight + (row+1) * letterSizeHeight - 1);

                // A cell that rounds down to under two pixels in either direction counts as fully
                // black (ratio 1, stored as 100).
                if(startWidth >= endWidth || startHeight >= endHeight)
                    blackWhiteRatio = 1;
                else
                    blackWhiteRatio = blackWhiteRatio(tile, startWidth, endWidth, startHeight, endHeight);

                // Truncates to a whole percent in the range 0 to 100.
                blackWhiteRatioPercBuckets = (int)(blackWhiteRatio*100);

                fieldRatioArray[row*autocropImageSize+col] = blackWhiteRatioPercBuckets;
            }
        }

        fieldRatioArray[fieldRatioArray.length-1] = (int)((finalWidth /(float)(finalWidth +finalHeight))*100);

        return fieldRatioArray;
    }

    /**
     * Both bounds are inclusive. The caller only calls this when start < end on both axes, so at
     * least 4 pixels are counted and the division is never by zero.
     */
    public static float blackWhiteRatio(Bitmap bitmap, int startX, int endX,
                                        int startY, int endY) {
        int blackCount = 0;
        int totalCount = 0;
        for(int x = startX; x < endX + 1; x++) {
            for(int y = startY; y < endY + 1; y++) {
                if(Color.red(bitmap.getPixel(x, y)) == 0 )
                    blackCount++;
                totalCount++;
            }
        }

        float blackCountF = (float) blackCount;
        float totalCountF = (float) totalCount;

        return blackCountF/totalCountF;
    }

    /**
     * Deletes the training files for every game and dictionary, not just one; returns true if at
     * least one file matched.
     */
    public static boolean deleteTrainingFiles(Context c) {
        boolean setWasDeleted = false;

        String[] allFileNames = c.fileList();
        for (String fileName: allFileNames){
            if (fileName.startsWith("user_training_")){
                c.deleteFile(fileName);
                setWasDeleted = true;
            }
        }

        return setWasDeleted;
    }

    public static List<ColorSample> loadMatchingWords(Context c, String filename, ArrayList<Character> acceptableChars) {
        List<ColorSample> filteredRatios = new ArrayList<>();
        List<ColorSample> allRatios = readWordsFromAsset(c, filename);
        for(ColorSample ratio : allRatios)
            if(acceptableChars.contains(ratio.getLetter()))
                filteredRatios.add(ratio);
        return filteredRatios;
    }

    /**
     * Reads a bundled asset. Read errors are logged and give an empty list, or the lines parsed
     * before the error.
     */
    public static List<ColorSample> readWordsFromAsset(Context c, String filename) {
        List<ColorSample> returnList = new ArrayList<>();

        BufferedReader reader = null;
        InputStreamReader inputReader = null;

        try {
            AssetManager am = c.getAssets();
            inputReader = new InputStreamReader(am.open(filename));
            reader = new BufferedReader(inputReader);

            List<ColorSample> ratios = parseRatioFilePrivate(reader);
            if(ratios != null)
                returnList.addAll(ratios);
        }
        catch (IOException ibe) {
            ibe.printStackTrace();
        }
        finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {}
            }
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException ignored) {}
            }
        }

        return returnList;
    }

    public static List<ColorSample> loadMatchingTrainingWords(Context c, GameType gameType, WordBreaker2.DictionaryType dictionary, ArrayList<Character> acceptableChars) {
        List<ColorSample> filteredRatios = new ArrayList<>();
        List<ColorSample> allRatios = parseUserRatioFile(c, gameType, dictionary);
        for(ColorSample ratio : allRatios)
            if(acceptableChars.contains(ratio.getLetter()))
                filteredRatios.add(ratio);
        return filteredRatios;
    }

    /**
     * A missing training file is normal and gives an empty list.
     */
    public static List<ColorSample> parseUserRatioFile(Context c, GameType gameType, WordBreaker2.DictionaryType dictionary) {
        List<ColorSample> returnList = new ArrayList<>();

        BufferedReader reader = null;
        InputStreamReader inputReader = null;

        try {
            // The name is built from enum ordinals, so reordering GameType or Dictionaries points
            // to a different file and the saved training is no longer found.
            String filename = String.format(Locale.US, USER_TRAINING_FILE, gameType.ordinal(), dictionary.ordinal());
            inputReader = new InputStreamReader(c.openFileInput(filename));
            reader = new BufferedReader(inputReader);

            List<ColorSample> ratios = parseRatioFilePrivate(reader);
            if(ratios != null)
                returnList.addAll(ratios);
        } catch (FileNotFoundException ignored) {

        }
        finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {}
            }
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException ignored) {}
            }
        }

        return returnList;
    }

    /**
     * Each line has the form written by saveTrainingData, e.g. "A [12, 0, 37]": the letter is
     * the first char, and substring(3, len-1) removes "A [" and "]". A bad number ends parsing,
     * and the lines before it are kept.
     */
    private static List<ColorSample> parseRatioFilePrivate(BufferedReader reader) {
        List<ColorSample> retList = new ArrayList<>();

        char ch;
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                ch = line.charAt(0);

                String buckets = line.substring(3, line.length()-1);
                String[] split_buckets = buckets.split(", ");
                int[] letterRatios = new int[split_buckets.length];
                for(int i =0; i < split_buckets.length; i++) {
                    letterRatios[i] = Integer.parseInt(split_buckets[i]);
                }

                retList.add(new ColorSample(ch, letterRatios));
            }
        } catch(NumberFormatException number) {
            number.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return retList;
    }

    /**
     * Appends one line per call, so repeated training for a letter adds more entries and does not
     * replace older ones.
     */
    public static void saveTrainingData(GameType gameType, WordBreaker2.DictionaryType dictionary, Context context, char character, int[] ratio) {
        FileOutputStream out;
        OutputStreamWriter writer;

        try {
            String filename = String.format(Locale.US, USER_TRAINING_FILE, gameType.ordinal(), dictionary.ordinal());
            out = context.openFileOutput(filename, Context.MODE_APPEND);
            writer = new OutputStreamWriter(out);

            StringBuilder builder = new StringBuilder();
            builder.append(character).append(" [");
            for(int aRatio : ratio) {
                builder.append(aRatio).append(", ");
            }

            // Removes the trailing ", " left after the last value.
            builder.delete(builder.length()-2, builder.length());
            builder.append("]\n");
            writer.write(builder.toString());

            writer.flush();
            writer.close();
            out.close();
        } catch (IOException ignored) {

        }
    }

    /**
     * Nav bar height is the gap between the screenshot edge and the bottom of the visible window,
     * measured on the axis that matches the orientation of both. Example: a 1080x1920 shot with
     * window bottom 1776 gives 144. Negative results are clamped to 0.
     */
    public static int computeStatusBarOffset(Bitmap screenshot, ScreenInset screenInset) {
        int screenshotWidth = screenshot.getWidth();
        int screenshotHeight = screenshot.getHeight();

        int navHeight;

        int realWidth = screenInset.getRight();
        int realHeight = screenInset.getBottom();

        /*
            If the screenshot is portrait, there is a good chance that the bottom
            of the real window will be bottom of the image. If that is the case then
            there is no nav bar and return 0. If the bottom is not equal to the bottom of the image, then
            the nav bar is the difference between the image bottom and window bottom in
            the correct axis

            Similar case if the screenshot is landscape
         */
        if(screenshotHeight > screenshotWidth)
            if(realHeight > realWidth)
                navHeight = screenshotHeight - realHeight;
            else
                navHeight = screenshotWidth - realHeight;
        else
            if(realHeight > realWidth)
                navHeight = screenshotWidth - realHeight;
            else
                navHeight = screenshotHeight - realHeight;

        return (navHeight < 0) ? 0 : navHeight;
    }

    public static boolean isLandscape(Bitmap screenshot) {
        return (screenshot.getWidth() > screenshot.getHeight());
    }
}
