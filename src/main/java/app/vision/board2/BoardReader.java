/*
 * Locates the game board in a screenshot and reads its cells into a grid of tiles. readBoard first
 * measures the board: findTopEdge gives the left column, usableWidth the side length, findLeftEdge
 * the bottom row, and difference the top row, and it stores the origin and size in fields.
 * traceCells then uses those fields and gridSize to flood-fill the cells reachable from the
 * center, and only those cells are cropped and passed to the shared TileClassifier. Cells it
 * cannot name are saved as PNG files and recorded with their features in the tiles list that
 * getTiles returns, and each readBoard call clears that list. measureBoard runs the same
 * measurement and then tests the grid spacing with isValidBoard.
 */
package app.vision.board2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import app.game.board.Tile;
import app.board.BoardState;
import app.board.ColorSample;
import app.board.ImageUtils;
import app.board.ScreenInset;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * This class extracts tiles from a board image.
 */
public class BoardReader {
    /**
     * Left column and top row of the board in image pixels, set by readBoard or measureBoard and
     * read by isValidBoard and traceCells.
     */
    protected int originX;
    protected int originY;
    /**
     * Side length of the board in pixels; the board is treated as square, so this is both its
     * width and its height.
     */
    protected int boardSize;
    /**
     * Display scale factor that multiplies the 350-unit allowance for the landscape side area in
     * the edge and inset calculations.
     */
    private float scale;
    protected int padLeft = 0;
    protected int padTop = 0;
    protected int padRight = 0;
    /**
     * Cells per side; readBoard sets it to 11 when britishEnglish is true and to 15 otherwise,
     * before traceCells reads it.
     */
    protected int gridSize = 15;
    protected Context context;
    protected TileClassifier classifier;
    /**
     * Unrecognized cells from the last readBoard call, in row-major scan order.
     */
    protected ArrayList<BoardState> tiles = new ArrayList<>();
    /**
     * Set from BoardImageUtils.hasScoreBar at the start of each measurement; it selects between
     * the two edge-finding strategies and between the inset percentages.
     */
    private boolean hasFrame = false;


    public BoardReader(Context context, TileClassifier classifier) {
        this.context = context;
        this.classifier = classifier;
    }

    /**
     * Scans the given image and returns a map of tiles that were identified.
     */
    public Tile[][] readBoard(Bitmap boardImage, ScreenInset screenInset, List<ColorSample> colorSamples, boolean britishEnglish, float scale) {
        // hasFrame and scale must be set before the edge searches below, because each of them
        // branches on these fields.
        hasFrame = BoardImageUtils.hasScoreBar(boardImage, screenInset);
        this.scale = scale;
        gridSize = 15;
        // The order of these steps matters: the left column feeds both the width and the
        // bottom-edge inset, and the top is derived from the bottom and the width.
        int left = findTopEdge(boardImage, screenInset, britishEnglish);
        boardSize = usableWidth(boardImage, screenInset, left, britishEnglish);
        int padBottom = findLeftEdge(boardImage, screenInset, left, britishEnglish);
        // This local shadows the padTop field. Example: a bottom of 1700 and a boardSize of 1050
        // give a top of 650.
        int padTop = difference(boardImage, screenInset, padBottom, boardSize, britishEnglish);
        originX = left;
        originY = padTop;
        gridSize = britishEnglish ? 11 : 15;
        // Example: a boardSize of 1050 on a 15-cell grid gives 70-pixel cells. Each cell origin
        // below is computed from its index rather than by repeated addition, so rounding error
        // does not accumulate along a row.
        float cellSize = (float) boardSize / (float) gridSize;
        Tile[][] board = new Tile[gridSize][gridSize];
        tiles.clear();
        int count = 0;
        // traceCells reads gridSize, originX, originY and boardSize, so it has to run after all of
        // them are set above.
        boolean[][] map = traceCells(boardImage);
        for (int row = 0; row < gridSize; row++) {
            for (int column = 0; column < gridSize; column++) {
                int x = (int) ((float) column * cellSize + (float) left);
                int y = (int) ((float) row * cellSize + (float) padTop);
                if (map[row][column]) {
                    Bitmap tileImage = Bitmap.createBitmap(boardImage, (int) x, (int) y, (int) cellSize, (int) cellSize);
                    try {
                        // A '.' result means the classifier found a clear middle row; inside the
                        // traced area that is treated as unknown rather than empty.
                        board[row][column] = classifier.classify(tileImage, colorSamples, false, true);
                        if (board[row][column].letter == '.') {
                            board[row][column].letter = '?';
                        }
                    } catch (Exception e) {
                        if (board[row][column] == null) {
                            board[row][column] = new Tile();
                        }
                        board[row][column].letter = '?';
                    }
                    if (board[row][column].letter == '?') {
                        // count only advances for unknown cells, so file names run 0, 1, 2 and so
                        // on in the order the cells are scanned.
                        String fileName = Integer.toString(count) + "UBoardTile.png";
                        ImageUtils.savePng(context, fileName, tileImage);
                        Bitmap image = ImageUtils.scaleBitmap(tileImage, 32, 32);
                        boolean british = !BoardImageUtils.hasTopRightMarks(image);
                        boolean northAmerican = BoardImageUtils.hasRedBonusAtBottom(image);
                        // getFeatures returns whatever the classify call above left, so it must
                        // follow that call directly. It is null when no features were computed,
                        // for example after a '.' result or an exception thrown before extraction.
                        int[] features = classifier.getFeatures();
                        // Column is passed before row here.
                        BoardState state = new BoardState(fileName, column, row, true, british, northAmerican, features);
                        tiles.add(state);
                        image.recycle();
                        count++;
                    }
                    // Both bitmaps are recycled for each cell, so tileImage must not be used after
                    // this point.
                    tileImage.recycle();
                } else {
                    // Cells outside the traced area get a default Tile and are never classified.
                    board[row][column] = new Tile();
                }
            }
        }

        return board;
    }

    /**
     * Returns the usable width of the digital board, excluding the extra UI elements to the right that are shown in landscape mode.
     */
    protected int usableWidth(Bitmap boardImage, ScreenInset screenInset, int left, boolean britishEnglish) {
        // Subtracts the margin on both sides; in landscape with a score bar it also subtracts 350
        // units multiplied by scale. Example: a width of 1080, an inset right of 1080 and a left
        // of 15 give 1050 in portrait.
        if (hasFrame && ImageUtils.isLandscape(boardImage)) {
            return (int) (Math.min(boardImage.getWidth(), screenInset.getRight()) - left * 2 - 350f * scale);
        } else {
            return (Math.min(boardImage.getWidth(), screenInset.getRight()) - left * 2);
        }
    }

    /**
     * Measures the board and returns whether its grid spacing fits 11 cells per side better than 15.
     */
    public boolean measureBoard(Bitmap boardImage, ScreenInset screenInset, float scale) {
        this.scale = scale;
        hasFrame = BoardImageUtils.hasScoreBar(boardImage, screenInset);
        // Measures with britishEnglish fixed to false, so the insets use the non-British
        // percentages whatever grid the board really has.
        int left = findTopEdge(boardImage, screenInset, false);
        boardSize = usableWidth(boardImage, screenInset, left, false);
        int padBottom = findLeftEdge(boardImage, screenInset, left, false);
        int top = difference(boardImage, screenInset, padBottom, boardSize, false);
        originX = left;
        originY = top;
        return isValidBoard(boardImage);
    }

    /**
     * Counts grid line pixels on the measured board and returns true if the result fits 11 cells per side better than 15.
     */
    public boolean isValidBoard(Bitmap boardImage) {
        int x = originX;
        float cellSize = (float) boardSize / 11f;
        // Sampling starts half of an 11-grid cell below the top of the board.
        int y = originY + (int) (cellSize * 0.5);
        // The clamp comes after y is computed, so it only affects the row step and the final
        // comparison.
        if (cellSize < 1) {
            cellSize = 1;
        }
        int red = Color.red(boardImage.getPixel(x, y));
        int blue = Color.blue(boardImage.getPixel(x, y));
        int green = Color.green(boardImage.getPixel(x, y));
        boolean inSquare = false;
        boolean inLine = false;
        int lineCount = 0;
        // Scanning continues until a row has shown a white square followed by line-colored pixels
        // and the current pixel is no longer line colored. lineCount therefore ends as the pixel
        // count of the first line run after a white square. The loop's color range is slightly
        // wider than the counting range below.
        while ((red > 230 && red < 242 && green > 230 && green < 240 && blue > 225 && blue < 240) || !inLine || !inSquare) {
            // line colored pixels are only counted after a white square was seen on this row
            if (red > 250 && green > 250 && blue > 250) {
                inSquare = true;
            }
            if (red > 230 && red < 240 && green > 230 && green < 240 && blue > 230 && blue < 240 && inSquare) {
                inLine = true;
                lineCount++;
            }
            if (x > originX + boardSize) {
                // past the right edge, continue on the next row
                x = originX;
                // Moves down by a whole cell so that each row is sampled at the same relative
                // height; the scan stops at the bottom of the image.
                y = (int) (y + cellSize);
                if (y >= boardImage.getHeight()) {
                    break;
                }
                inLine = false;
                inSquare = false;
                continue;
            }
            x++;
            red = Color.red(boardImage.getPixel(x, y));
            blue = Color.blue(boardImage.getPixel(x, y));
            green = Color.green(boardImage.getPixel(x, y));
        }

        // Picks whichever cell size lies closer to the line count scaled by 1.1. Example: a
        // boardSize of 1100 gives 100 for 11 cells and about 73.3 for 15; a count of 80 scales to
        // 88, which is 12 from 100 and 14.7 from 73.3, so the result is true.
        return (Math.abs(cellSize - (int) (lineCount * 1.1)) < Math.abs((float) boardSize / 15f - (int) (lineCount * 1.1)));
    }

    /**
     * Returns a list of the read tiles
     */
    public ArrayList<BoardState> getTiles() {
        return tiles;
    }

    /**
     * Finds the bottom edge of the board, checking both the left border and, without a frame, the column where the
     * light area right of the board begins, and returns the higher of the two.
     */
    private int findBoardEdge(Bitmap boardImage, ScreenInset screenInset) {
        // Starts at the rightmost usable column, bounded by the inset's right edge.
        int x = Math.min(boardImage.getWidth(), screenInset.getRight()) - 1;
        // The first candidate is the bottom edge found in column 0.
        int y = findBottomEdge(boardImage, screenInset, 0);
        int edgeY;

        if (hasFrame == false) {
            // One row below that edge, walks left from the right edge to the first pixel with any
            // channel at 245 or above, stopping at column 0.
            y++;
            int red = Color.red(boardImage.getPixel(x, y));
            int green = Color.green(boardImage.getPixel(x, y));
            int blue = Color.blue(boardImage.getPixel(x, y));
            while (red < 245 && green < 245 && blue < 245 && x > 0) {
                x--;
                red = Color.red(boardImage.getPixel(x, y));
                green = Color.green(boardImage.getPixel(x, y));
                blue = Color.blue(boardImage.getPixel(x, y));
            }
            edgeY = findBottomEdge(boardImage, screenInset, x);
        } else {
            edgeY = y;
        }

        // A smaller y is higher on screen, so the higher of the two candidates wins.
        return Math.min(y, edgeY);
    }

    /**
     * Walks up the given column from the bottom of the image (above the status bar offset) and returns the row
     * where the bottom edge of the board is found.
     */
    private int findBottomEdge(Bitmap boardImage, ScreenInset screenInset, int x) {

        int y = boardImage.getHeight() - 1;
        // In landscape with a score bar, columns at or beyond 350 scaled units are moved left by
        // that amount; smaller x values are used unchanged.
        if (hasFrame && ImageUtils.isLandscape(boardImage) && x >= 350f * scale) {
            x = (int) (x - 350f * scale);
        }
        int statusBarHeight = ImageUtils.computeStatusBarOffset(boardImage, screenInset);
        // Starts on the last row above the status bar offset.
        y = y - statusBarHeight;
        if (hasFrame == false) {
            // walk up past a white pixel until the green channel is between 200 and 245
            int red = Color.red(boardImage.getPixel(x, y));
            int blue = Color.blue(boardImage.getPixel(x, y));
            int green = Color.green(boardImage.getPixel(x, y));
            boolean foundWhite = false;
            // At least one step up is always taken because foundWhite starts false, so the
            // starting pixel is never tested for white.
            while (green > 245 || green < 200 || !foundWhite) {
                y--;
                red = Color.red(boardImage.getPixel(x, y));
                blue = Color.blue(boardImage.getPixel(x, y));
                green = Color.green(boardImage.getPixel(x, y));
                if (blue > 250 && green > 250 && red > 250) {
                    foundWhite = true;
                }
            }
        } else {
            // Starts two rows higher before skipping the border.
            y = y - 2;
            // skip the black border, then walk up until the color changes sharply
            int red = Color.red(boardImage.getPixel(x, y));
            int green = Color.green(boardImage.getPixel(x, y));
            int blue = Color.blue(boardImage.getPixel(x, y));
            while (red < 5 && green < 5 && blue < 5) {
                y--;
                red = Color.red(boardImage.getPixel(x, y));
                green = Color.green(boardImage.getPixel(x, y));
                blue = Color.blue(boardImage.getPixel(x, y));
            }

            int diff = 0;
            // Compares each pixel with the one above it; the returned y is the upper pixel of the
            // first pair whose summed channel differences reach 50.
            while (diff < 50) {
                int red0 = Color.red(boardImage.getPixel(x, y));
                int green0 = Color.green(boardImage.getPixel(x, y));
                int blue0 = Color.blue(boardImage.getPixel(x, y));
                y--;
                int red1 = Color.red(boardImage.getPixel(x, y));
                int green1 = Color.green(boardImage.getPixel(x, y));
                int blue1 = Color.blue(boardImage.getPixel(x, y));
                int dr = Math.abs(red1 - red0);
                int dg = Math.abs(green1 - green0);
                diff = dr + dg + Math.abs(blue1 - blue0);
            }
        }
        return y;
    }

    /**
     * Walks up from the bottom edge at the horizontal center of the board to the first light pixel and returns
     * that row minus the board inset.
     */
    protected int findLeftEdge(Bitmap boardImage, ScreenInset screenInset, int left, boolean britishEnglish) {

        int x = Math.min(boardImage.getWidth(), screenInset.getRight()) - 1;

        int y = findBoardEdge(boardImage, screenInset);

        // With a score bar in landscape, the side area is removed before halving.
        if (hasFrame && ImageUtils.isLandscape(boardImage)) {
            x = (int) (x - 350f * scale);
        }
        // Example: a right edge at column 1079 gives a sample column of 539.
        x = x / 2;
        y--;
        int red = Color.red(boardImage.getPixel(x, y));
        int green = Color.green(boardImage.getPixel(x, y));
        // Walks up while both red and green are below 250, so it stops at the first pixel where
        // either channel is light.
        while (red < 250 && green < 250) {
            y--;
            red = Color.red(boardImage.getPixel(x, y));
            green = Color.green(boardImage.getPixel(x, y));
        }

        // Removes the margin computed from the left column, the same margin findTopEdge added.
        y = y - cellInset(boardImage, left, britishEnglish);
        return y;
    }

    /**
     * Scans right from the left border at half the image height to the first light pixel and returns that column
     * plus the board inset.
     */
    protected int findTopEdge(Bitmap boardImage, ScreenInset screenInset, boolean britishEnglish) {
        // Light here means red alone reaches 250. getPixel throws if the scan leaves the image, so
        // the middle row must contain such a pixel.
        int x = 0;
        int y = boardImage.getHeight() / 2;
        int red = Color.red(boardImage.getPixel(x, y));
        while (red < 250) {
            x++;
            red = Color.red(boardImage.getPixel(x, y));
        }

        x = x + cellInset(boardImage, x, britishEnglish);
        return x;
    }

    /**
     * Returns the left/top margin of the board
     */
    private int cellInset(Bitmap boardImage, int top, boolean britishEnglish) {
        double percentage;
        double width;
        // The margin is half of a percentage of the width left between the two margins. The
        // percentage differs for framed and frameless boards and for britishEnglish.
        if (hasFrame) {
            percentage = britishEnglish ? 0.03469999999999995 : 0.025800000000000045;
            if (ImageUtils.isLandscape(boardImage)) {
                width = boardImage.getWidth() - top - top - (350f * scale);
            } else {
                width = boardImage.getWidth() - top - top;
            }
        } else {
            percentage = britishEnglish ? 0.010499999999999954 : 0.007000000000000006;
            width = boardImage.getWidth() - top - top;
        }
        // Example: frameless, not British, an image width of 1080 and a top of 10 give 1060 ×
        // 0.007 / 2 ≈ 3.7, truncated to 3.
        return (int) (width * percentage / 2.0);
    }

    /**
     * Returns the top of the board from its bottom and its size.
     */
    private int difference(Bitmap boardImage, ScreenInset screenInset, int bottom, int left, boolean britishEnglish) {
        // Treats the board as square: the top row is the bottom row minus the side length passed
        // in as left.
        return bottom - left;
    }

    /**
     * Traces out each cell intersecting with a square connected to the center
     */
    private boolean[][] traceCells(Bitmap boardImage) {
        // create sample rectangle
        float tileSize = (float) boardSize / (float) gridSize;
        // The strip searched across each border is twice this wide and centered on the border.
        // Example: a 70-pixel tile gives an inset of about 4.67, so 10 pixels are tested.
        float cellInset = tileSize / 15f;
        // Borders are sampled on the cell's middle line, half a tile in.
        float samplePoint = tileSize / 2f;
        // track trace info
        int centerY = gridSize / 2;
        int centerX = gridSize / 2;
        boolean[][] results = new boolean[gridSize][gridSize];
        // Visited flags are indexed x + y * gridSize, the same encoding used for stack entries.
        boolean[] samples = new boolean[gridSize * gridSize];
        Stack<Integer> stack = new Stack<>();
        // start with center tile
        stack.push(centerX + (centerY * gridSize));
        // trace out tiles that are open
        while (!stack.empty()) {
            // A cell is marked visited only when it is popped, so it can be pushed more than once;
            // a repeat only re-marks it and rescans its neighbours.
            int index = stack.pop();
            int x = index % gridSize;
            int y = index / gridSize;
            int originX = (int) ((float) x * tileSize + (float) this.originX);
            int originY = (int) ((float) y * tileSize + (float) this.originY);
            samples[x + y * gridSize] = true;
            results[y][x] = true;
            // scan left
            if (x > 0 && samples[(x - 1) + y * gridSize] == false) {
                // A cream pixel anywhere in the border strip blocks the move into that neighbour;
                // otherwise the neighbour is pushed.
                boolean match = false;
                for (int sx = 0; sx < cellInset * 2f; sx++) {
                    match = BoardImageUtils.isCreamPixel(boardImage, (int) ((float) originX - cellInset + sx), (int) ((float) originY + samplePoint));
                    if (match) {
                        break;
                    }
                }
                if (match == false)
                    stack.push((x - 1) + (y * gridSize));
            }
            // scan right
            if (x < (gridSize - 1) && samples[(x + 1) + y * gridSize] == false) {
                boolean match = false;
                for (int sx = 0; sx < cellInset * 2f; sx++) {
                    match = BoardImageUtils.isCreamPixel(boardImage, (int) ((float) originX + tileSize - cellInset + sx), (int) ((float) originY + samplePoint));
                    if (match) {
                        break;
                    }
                }
                if (match == false)
                    stack.push((x + 1) + (y * gridSize));
            }
            // scan up
            if (y > 0 && samples[x + (y - 1) * gridSize] == false) {
                boolean match = false;
                for (int sx = 0; sx < cellInset * 2f; sx++) {
                    match = BoardImageUtils.isCreamPixel(boardImage, (int) ((float) originX + samplePoint), (int) ((float) originY - cellInset + sx));
                    if (match) {
                        break;
                    }
                }
                if (match == false)
                    stack.push(x + (y - 1) * gridSize);
            }
            // scan down
            if (y < (gridSize - 1) && samples[x + (y + 1) * gridSize] == false) {
                boolean match = false;
                for (int sx = 0; sx < cellInset * 2f; sx++) {
                    match = BoardImageUtils.isCreamPixel(boardImage, (int) ((float) originX + samplePoint), (int) ((float) originY + tileSize - cellInset + sx));
                    if (match) {
                        break;
                    }
                }
                if (match == false)
                    stack.push(x + (y + 1) * gridSize);
            }
        }
        // A center cell with none of its four neighbours reached is cleared, so a trace that never
        // left the start yields an empty map. The neighbour indices need a gridSize of at least 3.
        int y = gridSize / 2;
        int x = gridSize / 2;
        if (results[y][x] == true && results[y - 1][x] == false && results[y + 1][x] == false && results[y][x + 1] == false && results[y][x - 1] == false) {
            results[y][x] = false;
        }
        return results;
    }

}
