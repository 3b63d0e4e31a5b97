/*
 * Builds themed dialogs with a title, icon, message, up to three buttons and a progress bar, all
 * on one shared layout. Builder creates the dialog straight away in the theme's style, so each
 * setter writes directly into the layout's views. A title, icon or button is made visible only
 * when its setter is called. show displays and returns the dialog, while create returns it
 * unshown. Button clicks go through small listener classes that forward to the caller's listener.
 */
package com.sytetor.wordbreakerfull.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sytetor.wordbreakerfull.R;

import app.wordgame.Theme;
import app.wordgame.PreferencesHelper;

public class GenericDialog extends Dialog {
	
	public static class Builder {
		private GenericDialog dialog;
		
		public Builder(Context context) {
			Theme theme = PreferencesHelper.getTheme(context);
			
			// LIGHT and DARK get their own styles; CLASSIC and any other theme use the classic
			// style.
			switch(theme) {
			case LIGHT:
				dialog = new GenericDialog(context, R.style.Light_Dialog);
				break;
			case DARK:
				dialog = new GenericDialog(context, R.style.Dark_Dialog);
				break;
			case CLASSIC:
			default:
				dialog = new GenericDialog(context, R.style.Classic_Dialog);
			}
			
			// Touching outside cancels the dialog by default; setCancelable can change whether it
			// is cancelable at all.
			dialog.setCanceledOnTouchOutside(true);
		}
		
		public GenericDialog.Builder setMessage(int res) {
				dialog.showMessage(dialog.getContext().getString(res));
				return this;
			}
		
		public GenericDialog.Builder setTitle(int res) {
			dialog.showTitle(dialog.getContext().getString(res));
			return this;
		}
		
		public GenericDialog.Builder setTitleIcon(int res) {
			dialog.setTitleIcon(res);
			return this;			
		}
		
		public GenericDialog.Builder setMessage(String s) {
			dialog.showMessage(s);
			return this;
		}
		
		public GenericDialog.Builder setTitle(String s) {
			dialog.showTitle(s);
			return this;
		}
		
		public GenericDialog.Builder setPositiveButton(String s, DialogInterface.OnClickListener listener) {
			dialog.setPositiveButton(s, listener);
			return this;
		}
		
		public GenericDialog.Builder setProgressVisible(boolean visible, boolean indeterminate) {
			dialog.setProgressVisible(visible, indeterminate);
			return this;
		}
		
		public GenericDialog.Builder setNeutralButton(String s, DialogInterface.OnClickListener listener) {
			dialog.setNeutralButton(s, listener);
			return this;
		}
		
		public GenericDialog.Builder setNegativeButton(String s, DialogInterface.OnClickListener listener) {
			dialog.setNegativeButton(s, listener);
			return this;
		}
		
		public GenericDialog.Builder setCancelable(boolean clickOutside) {
			dialog.setCancelable(clickOutside);
			return this;
		}
		
		public GenericDialog show() {
			dialog.show();
			return dialog;
		}
		
		/**
		 * Returns the same dialog the setters have been filling, without showing it; the builder
		 * keeps no other state.
		 */
		public GenericDialog create() {
			return dialog;
		}
	}

	private GenericDialog(Context context, int theme) {
		super(context, theme);
		// The layout is set here so that the findViewById lookups in every setter below find their
		// views.
		setContentView(R.layout.dialog_generic);	
	}
	
	public void showMessage(String msg) {
		TextView tv = (TextView) findViewById(R.id.tv_message);
		tv.setText(msg);
	}
	
	public void showTitle(String t) {
		TextView tv = (TextView) findViewById(R.id.tv_title);
		tv.setVisibility(View.VISIBLE);
		tv.setText(t);
	}
	
	public void setTitleIcon(int res) {
		AppCompatImageView iv = (AppCompatImageView) findViewById(R.id.iv_title);
		iv.setVisibility(View.VISIBLE);
		iv.setImageResource(res);
	}
	
	public void setPositiveButton(String s, DialogInterface.OnClickListener listener) {
		Button btn = (Button) findViewById(R.id.btn_positive);
		btn.setVisibility(View.VISIBLE);
		btn.setText(s);		
		// A click first reaches the caller's listener, if one was given, with BUTTON_POSITIVE, and
		// then dismisses the dialog.
		btn.setOnClickListener(new PositiveClickListener(this, listener));
	}
	
	public void setNegativeButton(String s, DialogInterface.OnClickListener listener) {
		Button btn = (Button) findViewById(R.id.btn_negative);
		btn.setVisibility(View.VISIBLE);
		btn.setText(s);		
		btn.setOnClickListener(new NegativeClickListener(this, listener));
	}
	
	public void setNeutralButton(String s, DialogInterface.OnClickListener listener) {
		Button btn = (Button) findViewById(R.id.btn_neutral);
		btn.setVisibility(View.VISIBLE);
		btn.setText(s);		
		btn.setOnClickListener(new DismissingClickListener(this, listener));
	}
	
	public void setProgressVisible(boolean visible, boolean indeterminate) {
		ProgressBar pb;
		// There are two bars; the flag picks which one to show or hide, and the determinate bar
		// restarts at 0.
		if(indeterminate) {
			pb = (ProgressBar) findViewById(R.id.pb);
		}
		else {
			pb = (ProgressBar) findViewById(R.id.determinate_pb);
			pb.setProgress(0);
		}
		
		pb.setVisibility(visible ? View.VISIBLE : View.GONE);	
	}
	
	/**
	 * Only updates the determinate bar, so it has a visible effect only when that bar was shown.
	 */
	public void setProgress2(int progress) {
		ProgressBar pb = (ProgressBar) findViewById(R.id.determinate_pb);		
		pb.setProgress(progress);
	}
}
