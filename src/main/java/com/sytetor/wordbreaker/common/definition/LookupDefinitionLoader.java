package com.sytetor.wordbreaker.common.definition;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.sytetor.wordbreaker.common.FetchNonce;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * LookupDefinitionLoader is an AsyncTaskLoader that performs the definition lookup for the words.
 * It is run in a background thread so as not to block the UI.
 */
public class LookupDefinitionLoader extends AsyncTaskLoader<ArrayList<WordDefinition>> {

    private final String mBaseUrl = "https://data.dictionary-service.example:8443/Dictionary/api/definition/";
    private final String mBaseNonceUrl = "https://data.dictionary-service.example:8443/Dictionary/api/nonce/get";

    private String mWord;
    private HttpURLConnection urlConnection;

    /**
     * Stores away the application context associated with context. Since Loaders can be used
     * across multiple activities it's dangerous to store the context directly; always use
     * {@link #getContext()} to retrieve the Loader's Context, don't use the constructor argument
     * directly. The Context returned by {@link #getContext} is safe to use across Activity instances.
     *
     * @param context used to retrieve the application context.
     * @param word the word to look up.
     */
    public LookupDefinitionLoader(Context context, String word) {
        super(context);
        mWord = word;
    }

    /**
     * This method is called on a background thread and should generate a
     * new set of data to be delivered back to the client.
     */
    @Override
    public ArrayList<WordDefinition> loadInBackground() {
        // Runs on the loader's background thread. Failures produce an empty or partial list, never
        // null.
        return definition(mWord);
    }

    private ArrayList<WordDefinition> definition(String word) {
        ArrayList<WordDefinition> definition = new ArrayList<>();
        try {

            // The server nonce must be fetched first, because it feeds createKey. All three values
            // are then sent together in the query.
            int sNonce = FetchNonce.getSNonce(mBaseNonceUrl);
            // Can be negative, in which case it appears in the query with a leading minus sign.
            int cNonce = new SecureRandom().nextInt();

            String key = FetchNonce.createKey(sNonce, cNonce);

            // build the url for the api endpoint
            URL url = new URL(mBaseUrl + word  + "?sNonce=" + sNonce + "&cNonce=" + cNonce + "&key=" + key);
            // Wrapped so that Firebase Performance Monitoring records this request.
            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            // Both the connect and read limits are 3000 ms. A slow service ends in a timeout
            // exception, which is caught below.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            InputStream inputStream = new BufferedInputStream(connection.getInputStream());
            String json = convertStreamToString(inputStream);
            // Expects {"word":...,
            // "definitions":[{"text","partOfSpeech","attributionText","crossReference"}]}. Any
            // missing key throws and stops parsing.
            JSONObject definitionObject = new JSONObject(json);
            String wordString = definitionObject.getString("word");
            JSONArray definitionsArray = definitionObject.getJSONArray("definitions");
            // If an entry fails, definitions added before it stay in the returned list.
            for (int index = 0; index < definitionsArray.length(); index++) {
                JSONObject definitionJsonObject = definitionsArray.getJSONObject(index);
                WordDefinition wordDefinition = new WordDefinition(wordString,
                        definitionJsonObject.getString("text"),
                        definitionJsonObject.getString("partOfSpeech"),
                        definitionJsonObject.getString("attributionText"),
                        definitionJsonObject.getString("crossReference"));
                definition.add(wordDefinition);
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return definition;
    }

    /**
     * Reads with the platform default charset and ends every line with "\n". It closes the stream
     * itself, even after a read error.
     */
    private static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        try {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
