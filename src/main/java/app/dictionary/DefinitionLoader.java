/*
 * Fetches the definitions of one word over HTTPS on a loader background thread and turns the JSON
 * reply into Definition objects. loadInBackground calls fetchDefinitions. That method first gets a
 * server nonce, pairs it with a random client nonce and a value computed from both by NonceUtils,
 * and puts all three in the query string. It then reads the whole body with readStream and parses
 * it. Any failure is only logged and yields the definitions gathered so far, so the result is
 * never null but may be empty.
 */
package app.dictionary;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;

import app.wordgame.NonceUtils;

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

public class DefinitionLoader extends AsyncTaskLoader<ArrayList<Definition>> {

    private final String definitionUrl = "https://dictionary-api.example:8443/Dictionary/api/definition/";
    private final String nonceUrl = "https://dictionary-api.example:8443/Dictionary/api/nonce/get";
    private String word;
    /**
     * Kept as a field so the finally block in fetchDefinitions can disconnect whatever connection
     * was opened.
     */
    private HttpURLConnection connection;

    public DefinitionLoader(Context context, String word) {
        super(context);
        this.word = word;
    }

    private ArrayList<Definition> fetchDefinitions(String word){
        ArrayList<Definition> definitions = new ArrayList<>();
        try {
            // the request carries a server nonce, a client nonce and a key derived from both
            int serverNonce = NonceUtils.fetchRemoteNonce(nonceUrl);
            // The client nonce can be any int, negative values included, and it goes into the
            // query string as a signed decimal.
            SecureRandom rand = new SecureRandom();
            int clientNonce = rand.nextInt();
            String hash = NonceUtils.computeNonceHash(serverNonce, clientNonce);
            // Uri.encode percent-encodes the word, so spaces or characters such as '/' or '?' stay
            // inside one path segment instead of changing the URL.
            URL url = new URL(definitionUrl + Uri.encode(word) +
                            "?sNonce=" + serverNonce + "&cNonce=" + clientNonce + "&key=" + hash);
            connection = (HttpURLConnection)FirebasePerfUrlConnection.instrument(url.openConnection());
            // Each timeout is 3000 ms, and hitting either one throws, so the catch returns an
            // empty list.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            // getInputStream throws for HTTP error statuses, so a 404 or 500 reply also ends in
            // the catch with no definitions.
            InputStream stream = new BufferedInputStream(connection.getInputStream());
            String sj = readStream(stream);
            JSONObject json = new JSONObject(sj);
            // Every entry takes the top-level word from the reply rather than the word that was
            // requested.
            String responseWord = json.getString("word");
            JSONArray jsonDefinitions = json.getJSONArray("definitions");

            for (int i=0;i < jsonDefinitions.length();i++) {
                JSONObject definitionJson = jsonDefinitions.getJSONObject(i);
                // getString throws when a key is missing, which stops the loop, but definitions
                // already added are still returned.
                String definitionText = definitionJson.getString("text");
                String partOfSpeech = definitionJson.getString("partOfSpeech");
                String attribution = definitionJson.getString("attributionText");
                String crossReference = definitionJson.getString("crossReference");
                Definition definition = new Definition(responseWord, definitionText, partOfSpeech, attribution, crossReference);
                definitions.add(definition);
            }

            stream.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return definitions;
    }

    @Override
    public ArrayList<Definition> loadInBackground() {
        return fetchDefinitions(word);
    }

    /**
     * Reads the stream to the end as text, appends a newline after each line, and closes the
     * stream; on a read error it returns what was read so far.
     */
    private static String readStream(InputStream stream){
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        StringBuilder builder = new StringBuilder();
        String line;
        try{

            while((line = reader.readLine()) != null){
                builder.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }
}
