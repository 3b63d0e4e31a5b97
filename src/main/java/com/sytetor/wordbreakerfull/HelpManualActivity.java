/*
 * Shows the bundled HTML manual in a transparent WebView sized to the screen width. Script in the
 * page can call "back" to step back through the WebView history, or "exit" to close the activity.
 * The hardware back key goes back while there is history and otherwise closes the activity.
 */
package com.sytetor.wordbreakerfull;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

@SuppressLint("SetJavaScriptEnabled")
public class HelpManualActivity extends Activity {
	private WebView webView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.help_manual_dialog);
		// Width fills the parent while height wraps the content, so the window sizes to the manual
		// layout.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

		webView = (WebView) findViewById(R.id.help_dialog_webview);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.getSettings().setJavaScriptEnabled(true);
		// The second argument is the global name page script calls; both objects are registered
		// before loadUrl so the loaded page sees them.
		webView.addJavascriptInterface(new BackJsObject(), "back");
		webView.addJavascriptInterface(new ExitJsObject(), "exit");
		
		// Start from an empty page before loading the manual.
		webView.loadData("", "text/html", null);
		
		webView.loadUrl("file:///android_asset/manual/manual.html");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is reported as handled; any other key returns false without reaching
		// the superclass.
		boolean consumedEvent = false;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				HelpManualActivity.this.finish();
			}
			
			consumedEvent = true;
		}
			
		return consumedEvent;
	}
	
	// Exposed to the manual's JavaScript as "exit"; closes the activity.
	private class ExitJsObject {
		@JavascriptInterface
		public void performClick() {
			HelpManualActivity.this.finish();
		}
	}
	
	// Exposed to the manual's JavaScript as "back"; navigates back in the WebView.
	private class BackJsObject {
		@JavascriptInterface
		public void performClick() {
			// JavascriptInterface methods run on a WebView background thread, and WebView
			// navigation must happen on the UI thread.
			HelpManualActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (webView.canGoBack()) {
						webView.goBack();
					}
				}
			});
		}
	}
}
