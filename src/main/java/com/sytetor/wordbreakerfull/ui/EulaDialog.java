/*
 * Shows the licence text from a raw resource in a dialog fragment, with an OK button that
 * dismisses it.
 */
package com.sytetor.wordbreakerfull.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sytetor.wordbreakerfull.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class EulaDialog extends android.support.v4.app.DialogFragment {

	private TextView eulaText;
	private Button okButton;
	
	private void loadEulaText() {
		InputStream inputStream = getActivity().getResources().openRawResource(R.raw.eula);
		InputStreamReader streamReader = new InputStreamReader(inputStream);
		BufferedReader bufferedReader = new BufferedReader(streamReader);
		StringBuilder builder = new StringBuilder();
		String nextLine;
		
		try {
			// Each line is rejoined with '\n', so the text ends with a newline whenever the file
			// has any lines.
			while((nextLine = bufferedReader.readLine()) != null) {
				builder.append(nextLine);
				builder.append('\n');
			}
		} catch (IOException e) {
			// On a read error the message is appended after whatever text was read before the
			// error.
			builder.append("Error reading EULA File");
		}
		
		eulaText.setText(builder.toString());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.eula_dialog, container, false);
		
		getDialog().setTitle("End User License Agreement");
		
		eulaText = (TextView)view.findViewById(R.id.eula_text);
		okButton = (Button)view.findViewById(R.id.eula_ok_button);
		
		// Must run after eulaText is looked up above, because it writes into that view.
		loadEulaText();
		
		okButton.setOnClickListener(new EulaOkClickListener(this));
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);
		// Keeps the fragment across configuration changes; the dialog can also be cancelled.
		setRetainInstance(true);
	}
}
