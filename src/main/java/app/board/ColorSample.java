/*
 * Pairs a letter with reference color components. distanceSquared sums squared channel differences
 * over rgb's length, which must not exceed the stored array's length.
 */
package app.board;

public class ColorSample {
	private char letter;
	private int[] components;
	
	public ColorSample(char letter, int[] components) {
		this.letter = letter;
		this.components = components;
	}
	
	public char getLetter() {
		return letter;
	}

	public int distanceSquared(int[] rgb) {
		int total = 0;
		for (int i = 0; i < rgb.length; i++) {
			int diff = components[i] - rgb[i];
			total += diff * diff;
		}
		
		return total;
	}
}
