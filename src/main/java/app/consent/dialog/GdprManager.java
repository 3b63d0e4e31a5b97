package app.consent.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

/**
 * This class manages issues involved in complying with the
 * European Union's General Data Protection Regulation (GDPR).
 */
public class GdprManager {
    private static final String TAG = "GdprManager";
    private static SharedPreferences prefs;
    private GdprCallback listener;
    private static Context context;
    private static final List<String> euCountryCodes = Arrays.asList("AT", "BE", "BG", "CY", "CZ", "DE", "DK", "EE", "ES", "FI", "FR", "GB", "GR", "HR", "HU", "IE", "IS", "IT", "LI", "LT", "LU", "LV", "MT", "NL", "NO", "PL", "PT", "RO", "SE", "SI", "SK", "Unknown");

    public static Date lastModified;
    private static Queue<PendingAction> pendingActions = new LinkedList<>();
    private static HashMap<String, Boolean> permissionStates = new HashMap<>();

    /**
     * @param prefs    SharedPreferences is used for the storage of consents
     * @param context  Context used to detect the user's country
     * @param listener Notified once the user's country is known
     * @param version  The user's consent applies to a specific version of the privacy policy.
     *                 When this version string changes, all stored permissions are reset
     */
    public GdprManager(SharedPreferences prefs, Context context, GdprCallback listener, String version) {
        // prefs and context are static, so every instance shares them and the most recent
        // construction wins. They must be assigned before any static method is used, because those
        // methods throw IllegalStateException while prefs is null.
        GdprManager.prefs = prefs;
        this.listener = listener;
        GdprManager.context = context;
        // If nothing was ever saved, the default 0 makes this the epoch date.
        lastModified = new Date(GdprManager.prefs.getLong("LastModified", 0));
        String currentVersion = GdprManager.prefs.getString("currentGDPRVersion", "");
        String path;

        Set<String> keys = GdprManager.prefs.getStringSet("ApplicablePermissions", new HashSet<String>());
        if (version.equals(currentVersion)) {
            // load the old permission states
            for (String key : keys) {
                // isPermitted returns true outside the EU country list, so there these cached
                // states read true whatever is stored.
                permissionStates.put(key, isPermitted(key));
            }
        } else {
            // When the GDPR version number changes, all stored permissions are reset
            // so that they are asked for again.
            for (String key : keys) {
                // setPermitted also rewrites ApplicablePermissions and LastModified, so a version
                // change moves lastModified to now.
                setPermitted(key, false);
            }
            // saves the new version number so that you only reset the privacy policy as needed.
            path = "currentGDPRVersion";
            GdprManager.prefs.edit().putString(path, version).apply();
            path = "privacyPolicyUpdated";
            GdprManager.prefs.edit().putBoolean(path, true).apply();
            // Marking the dialog unseen makes shouldShowDialog ask again under the new version.
            setHasNotSeenDialog(true);
        }

        // Detection runs only while the stored country is "Unknown". A failed web lookup stores
        // "Unknown", so it is retried on the next construction.
        if (getUserCountry().equals("Unknown")) {
            // onReady may run before this constructor returns (stored or SIM country), or later on
            // the main thread after the web lookup.
            detectCountryFromSim(context);
        } else {
            if (this.listener != null) {
                this.listener.onReady();
            }
        }

    }

    public static void runIfPermitted(String permission, Runnable action) {
        // Until flushPendingActions runs, actions are queued without checking permission. The
        // check happens at flush time. After the flush the check is immediate.
        if (pendingActions == null) {
            if (isPermitted(permission)) {
                action.run();
            }
        } else {
            pendingActions.add(new PendingAction(action, permission));
        }
    }

    public static String getUserCountry() {
        if (prefs == null) {
            throw new IllegalStateException("GdprManager must be initialized before being used");
        }
        return prefs.getString("UserCountry","Unknown");
    }

    public static boolean isPrivacyPolicyUpdated() {
        return prefs.getBoolean("privacyPolicyUpdated", false);
    }

    public static boolean isInEuCountry() {
        String code = getUserCountry().trim();
        // Exact, case-sensitive match. The list contains "Unknown", so an undetected country is
        // treated as needing consent.
        for (String ok : euCountryCodes) {
            if (code.equals(ok)) return true;
        }
        return false;
    }

    public static boolean shouldShowDialog() {
        if (prefs == null) {
            throw new IllegalStateException("GdprManager must be initialized before being used");
        }
        // A missing flag defaults to true, so the dialog shows until setHasNotSeenDialog(false) is
        // stored.
        return prefs.getBoolean("HasNotSeenDialog", true) && isInEuCountry();
    }

    public static void flushPendingActions() {
        if (pendingActions != null) {
            for (PendingAction action : pendingActions) {
                // Queued actions that are not permitted are dropped, not kept for later. Permitted
                // ones run on the calling thread.
                if (isPermitted(action.permission)) {
                    action.action.run();
                }
            }
            // this is a one time deal
            pendingActions = null;
        }
    }

    public static void resetPrivacyPolicyUpdated() {
        prefs.edit().putBoolean("privacyPolicyUpdated", false).apply();
    }
    
    private void fetchCountryFromWebService() {
        // AsyncTask.execute must be called on the main thread, so a constructor that reaches this
        // point must run there too.
        new CountryFetchTask(listener).execute();
    }

    public static void setUserCountry(String userCountry) {
        if (prefs == null) {
            throw new IllegalStateException("GdprManager must be initialized before being used");
        }
        prefs.edit().putString("UserCountry", userCountry).apply();
    }

    
    /*
     * These methods are static so that you can call
     * e.g. "isPermitted" as a public static from anywhere
     */

    /*
    Returns if the user has granted permission to perform mainAction.
    */
    public static boolean isPermitted(String mainAction) {
        if (prefs == null) {
            throw new IllegalStateException("GdprManager must be initialized before being used");
        }
        // Outside the listed countries every action counts as permitted. Inside, an action never
        // stored counts as refused.
        return !isInEuCountry() || prefs.getBoolean(mainAction, false);
    }
    
    private String getCountryFromTelephony(Context context) {

        String country = "Unknown";
        try {
            TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            String simCountry = manager.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                // Locale.US keeps upper-casing independent of the device locale.
                country = simCountry.toUpperCase(Locale.US);
            }else if(manager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA){ // device is not a CDMA phone
                String networkCountry = manager.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    country = networkCountry.toUpperCase(Locale.US);
                }
            }
        }catch(Exception e){
            // Any failure, such as a missing telephony service, leaves "Unknown" and leads to the
            // web lookup.
            Log.w(TAG, e.getMessage());
        }
        return country;
    }

    /*
    Stores whether the user has granted permission to perform mainAction.
    We also store in sharedPreferences a list of all mainActions, so that once the GDPR version number
    changes we know which permissions need resetting
     */
    public static void setPermitted(String mainAction, boolean isPermitted) {
        if (prefs == null) {
            throw new IllegalStateException("GdprManager must be initialized before being used");
        }

        // The map holds every key set or loaded in this process. Its key set becomes
        // ApplicablePermissions, which is the list reset on a version change.
        permissionStates.put(mainAction, isPermitted);
        lastModified = Calendar.getInstance().getTime();
        prefs.edit().putBoolean(mainAction, isPermitted).apply();
        prefs.edit().putStringSet("ApplicablePermissions", permissionStates.keySet()).apply();
        prefs.edit().putLong("LastModified", lastModified.getTime()).apply();
    }

    /*
    Getter for all permission consent states
     */
    public static HashMap<String, Boolean> getPermissionStates() {
        // Returns the shared map itself, not a copy. Writes to it are not saved to prefs.
        return permissionStates;
    }

    /*
    Sets a flag on whether the user has seen (dismissed) the GDPR dialog
     */
    public static void setHasNotSeenDialog(boolean hasNotSeenDialog) {
        if (prefs == null) {
            throw new IllegalStateException("GdprManager must be initialized before being used");
        }
        prefs.edit().putBoolean("HasNotSeenDialog", hasNotSeenDialog).apply();
    }

    private void detectCountryFromSim(Context context) {
        // trim matters because "Unknown" is compared exactly.
        String country = getCountryFromTelephony(context).trim();
        Log.v(TAG, "Detected country code from sim as " + country);
        if (country.equals("Unknown")) {
            fetchCountryFromWebService();
        } else {
            setUserCountry(country);
            if (listener != null) {
                listener.onReady();
            }
        }
    }

    /**
     * Static, so the task holds only the listener and no GdprManager instance.
     */
    static class CountryFetchTask extends AsyncTask<Void, Void, String> {

        private GdprCallback listener;

        CountryFetchTask(GdprCallback listener) {
            this.listener = listener;
        }

        @Override
        protected String doInBackground(Void... params) {
            String country = "Unknown";
            StringBuilder sb = new StringBuilder();
            HttpsURLConnection urlConnection = null;
            String baseUrl = "https://ws.example:8443/Mgmt/api/geo/get-country-code";
            sb.append(baseUrl);

            try {
                URL url = new URL(sb.toString());
                // The cast throws ClassCastException for a non-HTTPS connection. It is caught
                // below and yields "Unknown".
                urlConnection = (HttpsURLConnection) (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                // Connect and read each time out after 2000 ms, so a failed lookup takes about 4
                // seconds at most.
                urlConnection.setConnectTimeout(2000);
                urlConnection.setReadTimeout(2000);
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                // readStream appends "\n" after each line, e.g. "DE" becomes "DE\n". onPostExecute
                // trims it.
                country = readStream(in);
                in.close();
            } catch (Exception e) {
                Log.w(TAG, String.valueOf(e.getMessage()));
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            // On any failure this is "Unknown", which onPostExecute stores like a real code.
            return country;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(String resultCountry) {
            Log.v(TAG, "Detected country code from webservice as " + resultCountry);
            // Runs on the main thread. onReady is called whether or not the lookup succeeded.
            GdprManager.setUserCountry(resultCountry.trim());
            if (this.listener != null) {
                this.listener.onReady();
            }
        }

        private static String readStream(InputStream is) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;
            try {
                // An IOException partway through discards the lines read so far.
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
                sb.setLength(0);
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return sb.toString().trim().isEmpty() ? "Unknown" : sb.toString();
        }
    }

}
