/*
 * Represents one grid square or rack piece as a single letter, where a space means empty, together
 * with a blank flag and a row and column position.
 */
package app.game.board;

/**
  * Simple struct class represents the letter(a game piece) on the board
  */
public class Tile {

    public char letter;
    public boolean blank = false;
    public char placeholder = '?';
    public int row = -1;
    public int column = -1;

    public Tile() {
        letter = ' ';
    }

    public boolean isEmpty() {
        return letter == ' ';
    }

    public char getLowerLetter() {
        return Character.toLowerCase(letter);
    }

    public char getUpperLetter() {
        return Character.toUpperCase(letter);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Tile)) return false;
        // Equality checks only letter and blank and ignores position and placeholder, so the same
        // letter on two squares compares equal.
        return (letter == ((Tile)other).letter) && (blank == ((Tile)other).blank);
    }

    @Override
    public String toString() {
        // Always one character long, which SavedBoard.toJson relies on so that each tile takes
        // exactly one position in the stored strings.
        return String.valueOf(letter);
    }

    /**
     * Copies the letter, blank flag and position; the placeholder is not copied and stays '?'.
     */
    public Tile(Tile tile) {

        this.letter = tile.letter;
        this.blank = tile.blank;
        this.row = tile.row;
        this.column = tile.column;
    }


    public Tile(char letter, boolean blank) {
        this.letter = letter;
        this.blank = blank;
    }

}
