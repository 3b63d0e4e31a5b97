package com.sytetor.wordbreakerfull.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.sytetor.wordbreakerfull.R;
import app.scoring.SettingsFactory;

/**
 * Shows one button per letter of the current game's tile set for choosing a blank tile's letter.
 * No blank button is offered.
 */
public class BlankTileSelectDialog extends Dialog {

	public static char placeholderChar = '-';
	private TableLayout letterLayout;
	private Button cancelButton;
	public static char selectedLetter;
	public static char initialLetter = selectedLetter;
	
	/**
	 * These fields are static, so every instance of the dialog shares them.
	 */
	public static int selectedIndex = -1;
	
	/**
	 * Constructor.
	 */
	public BlankTileSelectDialog( Context context, int boardIndex) {

		super( context);
		// No choice yet: a dialog closed without one changes nothing.
		initialLetter = selectedLetter;
		selectedIndex = -1;
		// This must come before setContentView, or Android throws when the feature is requested.
		requestWindowFeature( Window.FEATURE_NO_TITLE);
		this.setCancelable( true);
		this.setContentView( R.layout.blank_tile_select_dialog);
		
		// Cache UI references.
		letterLayout = (TableLayout)findViewById( R.id.blank_tile_select_layout);
		cancelButton = (Button)findViewById( R.id.blank_tile_select_cancel_button);

		// Create a button for each letter.
		char[] letterButtons = getTileLetters();
		TypedValue outValue = new TypedValue();
		// This resolves the theme's buttonTile attribute to a resource id for the button
		// backgrounds. The true flag follows references through to the final resource.
		context.getTheme().resolveAttribute( R.attr.buttonTile, outValue, true);
		// b is advanced only by the inner loop, which fills rows of five; for example, 26 letters
		// give 6 rows, and the last row holds 1 button.
		for ( int b = 0; b < letterButtons.length; ) {
			
			// Add a row.
			TableRow newRow = new TableRow( context);
			newRow.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			// Add five tiles to each row.
			for ( int c = 0; c < 5 && b < letterButtons.length; c++, b++ ) {

				// Create the button for this letter.
				Button newButton = new SquareButton( context);
				
				// Set the background resource to match the desired theme.
				newButton.setBackgroundResource( outValue.resourceId);

				// Fill in the letter for this button.
				newButton.setText( String.valueOf( letterButtons[b]));
				
				// Make it black.
				newButton.setTextColor( Color.BLACK);
				
				// Make the text big.
				newButton.setTextSize( TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize( R.dimen.medium_font_size));
				
				// Center the text.
				newButton.setGravity( Gravity.CENTER);
				
				// Don't allow padding.
				newButton.setPadding( 0, 0, 0, 0);
				
				// Add a click listener.
				newButton.setOnClickListener( new BlankTileClickListener( this, boardIndex));
				
				// Add the button to the row.
				int width = (int)context.getResources().getDimension( R.dimen.baseline_size);
				// Using the same size for height and width keeps every button square.
				int height = width;
				TableRow.LayoutParams layoutParams = new TableRow.LayoutParams( width, height);
				int margin = (int) context.getResources().getDimension( R.dimen.normal_margin);
				layoutParams.setMargins( margin, margin, margin, margin);
				newRow.addView( newButton, layoutParams);
			}
			
			// Add the row to the layout.
			letterLayout.addView( newRow);
		}

		cancelButton.setOnClickListener( new BlankTileClearListener( this));
		
		this.setCanceledOnTouchOutside( true);
	}
	
	/**
	 * Return the tiles used in the current game type.
	 */
	private char[] getTileLetters() {

		return SettingsFactory.getInstance( getContext()).getLetters();
	}

}
