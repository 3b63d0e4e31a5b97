package com.sytetor.gdprmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

import javax.net.ssl.HttpsURLConnection;

/**
 * Object to manage whether or not to display potentially-sensitive data to the user based on GDPR.
 * Add a task to the queue to make it wait until the user has given consent.
 */
public class GdprManager {

    private static final String LOG_TAG = "GdprManager";

    private static final String HAS_NOT_SEEN_DIALOG_KEY = "HasNotSeenDialog";
    private static final String ILLEGAL_STATE = "GdprManager must be initialized before being used";
    private static final String USER_COUNTRY_KEY = "UserCountry";
    private static final String LAST_MODIFIED_KEY = "LastModified";
    private static final String APPLICABLE_PERMISSIONS_KEY = "ApplicablePermissions";
    private static final String UNKNOWN_COUNTRY = "Unknown";
    private static final String COUNTRY_CODE_WEBSERVICE_URL = "https://geo.example:8443/api/geo/get-country-code";

    public static Date lastModified;
    public static final boolean OVERRIDE_GDPR_CHECKS_FOR_DEBUGGING = false;
    private static Context mContext;
    private GdprManagerListener mListener;
    /**
     * Tasks waiting for initialization. Once runQueuedTasks has run, this is null for the rest of
     * the process and addTaskToQueue stops queuing.
     */
    private static Queue<GdprTask> tasks = new LinkedList<>();
    private static HashMap<String, Boolean> setPermissions = new HashMap<>();
    private static SharedPreferences sSharedPreferences;

    /**
     * UNKNOWN_COUNTRY is in this list, so a user whose country was never detected is treated as
     * covered. Matching is exact and case-sensitive, so entries must be upper-case two-letter
     * codes, as getUserCountryFromSim produces.
     */
    private static final List<String> GDPR_APPLICABLE_COUNTRIES = Arrays.asList(
            "AT",
            "BE",
            "BG",
            "CY",
            "CZ",
            "DE",
            "DK",
            "EE",
            "ES",
            "FI",
            "FR",
            "GB",
            "GR",
            "HR",
            "HU",
            "IE",
            "IS",
            "IT",
            "LI",
            "LT",
            "LU",
            "LV",
            "MT",
            "NL",
            "NO",
            "PL",
            "PT",
            "RO",
            "SE",
            "SI",
            "SK",
            UNKNOWN_COUNTRY
    );

    /**
     * GdprManager object. Waits to run GDPR compliance-related code until the user has given consent. If country of the user is not under GDPR jurisdiction, the code runs immediately.
     * @param sharedPreferences SharedPreferences the manager will access to determine GDPR consents.
     * @param context Context to use to acquire the user's country.
     * @param listener GdprManagerListener to notify when we've determined the user country.
     */
    public GdprManager(SharedPreferences sharedPreferences, Context context, @Nullable GdprManagerListener listener) {
        sSharedPreferences = sharedPreferences;
        mListener = listener;
        mContext = context;
        // Reads 0 ms, the epoch, when consent was never set.
        lastModified = new Date(sSharedPreferences.getLong(LAST_MODIFIED_KEY, 0));
        // Values are recomputed through hasGivenConsentFor, so for users outside the list every
        // restored key reads true.
        for (String saved : sSharedPreferences.getStringSet(APPLICABLE_PERMISSIONS_KEY, new HashSet<String>())) {
            setPermissions.put(saved, hasGivenConsentFor(saved));
        }
        // A stored "Unknown" and no stored country look the same, so the lookup runs again. It
        // notifies the listener itself, so the listener is called here only when a country was
        // already stored.
        if (getUserCountry().equals(UNKNOWN_COUNTRY)) {
            fetchUserCountry(context);
        }
        else if (listener != null) {
            listener.onInitializationComplete();
        }
    }

    /**
     * Run all the queued up tasks.
     */
    public static void runQueuedTasks() {
        if (tasks != null) {
            for (GdprTask task : tasks) {
                if (hasGivenConsentFor(task.permissionKey)) {
                    task.runnable.run();
                }
            }
        }
        // Tasks whose consent was false above are dropped, not kept. From now on addTaskToQueue
        // decides immediately.
        tasks = null;
    }

    /**
     * Add a task to the queue of tasks to run.
     * @param permissionKey Key for the permission we need to be true in order to run the task.
     * @param task Task to run.
     */
    public static void addTaskToQueue(String permissionKey, Runnable task) {
        // A null queue means runQueuedTasks has already run: the task runs now if consent holds,
        // otherwise it is discarded.
        if (tasks == null) {
            if (hasGivenConsentFor(permissionKey)) {
                task.run();
            }
        }
        else {
            tasks.add(new GdprTask(task, permissionKey));
        }
    }

    /**
     * Determine if the user has given consent for the provided GDPR permission key.
     * @param key Key to check the permission for.
     * @return True if the user has given consent for the permission, false otherwise.
     */
    public static boolean hasGivenConsentFor(String key) {
        if (sSharedPreferences == null) {
            throw new IllegalStateException(ILLEGAL_STATE);
        }
        // Consent is implied when the override is on or the country is not in the list. Only
        // covered users need a stored true, and a key never set reads as false.
        return OVERRIDE_GDPR_CHECKS_FOR_DEBUGGING || !isCoveredUnderGdpr() || sSharedPreferences.getBoolean(key, false);
    }

    /**
     * Sets GDPR consent for a specific key.
     * @param key Key to set consent for.
     * @param consentGiven Whether or not consent has been given.
     */
    public static void setConsentGiven(String key, boolean consentGiven) {
        if (sSharedPreferences == null) {
            throw new IllegalStateException(ILLEGAL_STATE);
        }
        setPermissions.put(key, consentGiven);
        lastModified = Calendar.getInstance().getTime();
        sSharedPreferences.edit().putBoolean(key, consentGiven).apply();
        // The stored set lists every key ever passed to this method, whether its consent is true
        // or false.
        sSharedPreferences.edit().putStringSet(APPLICABLE_PERMISSIONS_KEY, setPermissions.keySet()).apply();
        sSharedPreferences.edit().putLong(LAST_MODIFIED_KEY, lastModified.getTime()).apply();
    }

    /**
     * Gets the permissions for which consent has been set.
     * @return HashMap with keys mapped to their set permission.
     */
    public static HashMap<String, Boolean> getSetPermissions() {
        return setPermissions;
    }

    /**
     * Check if we need to show the GDPR notice.
     * @return True if the EU dialog really needs to be seen, false otherwise.
     */
    public static boolean needsToSeeGdpr() {
        if (sSharedPreferences == null) {
            throw new IllegalStateException(ILLEGAL_STATE);
        }
        // Defaults to true, so a fresh install counts as not having seen the notice.
        boolean hasNotSeen = sSharedPreferences.getBoolean(HAS_NOT_SEEN_DIALOG_KEY, true);
        return hasNotSeen && isCoveredUnderGdpr();
    }

    /**
     * Set if the user has seen the notice yet or not.
     * @param hasNotSeen True if the user has not seen the notice, false otherwise.
     */
    public static void setHasNotSeenDialog(boolean hasNotSeen) {
        if (sSharedPreferences == null) {
            throw new IllegalStateException(ILLEGAL_STATE);
        }
        sSharedPreferences.edit().putBoolean(HAS_NOT_SEEN_DIALOG_KEY, hasNotSeen).apply();
    }

    /**
     * Get the country of the user.
     * @return The two-letter ISO code of the user's country, or "Unknown" if the user's country has not been detected yet.
     */
    public static String getUserCountry() {
        if (sSharedPreferences == null) {
            throw new IllegalStateException(ILLEGAL_STATE);
        }
        return sSharedPreferences.getString(USER_COUNTRY_KEY, UNKNOWN_COUNTRY);
    }

    /**
     * Explicitly set the country of the user, if it is known.
     * @param country User's country to set.
     */
    public static void setUserCountry(String country) {
        if (sSharedPreferences == null) {
            throw new IllegalStateException(ILLEGAL_STATE);
        }
        sSharedPreferences.edit().putString(USER_COUNTRY_KEY, country).apply();
    }

    /**
     * Determine if the user is covered under GDPR.
     * @return True if the user is covered under GDPR, false otherwise.
     */
    public static boolean isCoveredUnderGdpr() {
        // Trimmed because the web service result ends with a newline.
        String userCountry = getUserCountry().trim();

        for (String country : GDPR_APPLICABLE_COUNTRIES) {
            if (userCountry.equals(country)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Fetch the country that the user appears to be in.
     * First attempts to check SIM card, then checks web service if that's not present.
     * Notifies the listener when complete.
     * @param context Context to use to acquire the user's country.
     */
    private void fetchUserCountry(Context context) {
        String country = getUserCountryFromSim(context).trim();
        Log.v(LOG_TAG, "Detected country code from sim as " + country);

        // The web service is asked only when neither the SIM nor the network gave a two-letter
        // code.
        if (country.equals(UNKNOWN_COUNTRY))
        {
            getUserCountryFromWebService();
        }
        else
        {
            setUserCountry(country);
            if (mListener != null)
                mListener.onInitializationComplete();
        }
    }

    /**
     * Get the user's country from the device's SIM, if present.
     * @param context Context to use to get the user's country
     * @return The two-letter ISO code for the user's country, or "Unknown" if one can't be detected.
     */
    private String getUserCountryFromSim(Context context) {
        String country = UNKNOWN_COUNTRY;

        try {
            final TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();

            // The length check rejects empty or malformed values. Codes are upper-cased to match
            // the list.
            if (simCountry != null && simCountry.length() == 2) {
                // SIM country code is available
                country = simCountry.toUpperCase(Locale.US);
            }
            else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) {
                    // network country code is available
                    country = networkCountry.toUpperCase(Locale.US);
                }
            }
        }
        catch (Exception e) {
            Log.w(LOG_TAG, e.getMessage());
        }

        return country;
    }

    /**
     * Fetch the user's country from our web service.
     */
    private void getUserCountryFromWebService() {
        // Runs off the main thread. The listener is called later, from onPostExecute.
        new GetCountryCodeAsyncTask(mListener).execute();
    }

    /**
     * AsyncTask to make a web service call to acquire the country code for the user.
     */
    static class GetCountryCodeAsyncTask extends AsyncTask<Void, Void, String> {

        /**
         * Only the listener is held here. The country is written through the static
         * setUserCountry.
         */
        private GdprManagerListener mListener;

        GetCountryCodeAsyncTask(GdprManagerListener listener) {
            mListener = listener;
        }

        @Override
        protected String doInBackground(Void... voids)
        {
            StringBuilder urlBuilder = new StringBuilder(COUNTRY_CODE_WEBSERVICE_URL);
            HttpsURLConnection urlConnection = null;
            // Stays "Unknown" on any failure, which isCoveredUnderGdpr treats as covered.
            String result = UNKNOWN_COUNTRY;
            try {
                URL url = new URL(urlBuilder.toString());
                urlConnection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                // 2 s to connect plus 2 s to read, so about 4 s at worst before falling back to
                // "Unknown".
                urlConnection.setConnectTimeout(2000);
                urlConnection.setReadTimeout(2000);
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                // The whole body, with "\n" after each line. For example, "DE\n" becomes "DE"
                // after trimming.
                result = convertStreamToString(in);
                in.close();
            }
            catch (Exception e) {
                Log.w(LOG_TAG, String.valueOf(e.getMessage()));
            }
            finally {
                if (urlConnection != null)
                    urlConnection.disconnect();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String country)
        {
            Log.v(LOG_TAG, "Detected country code from webservice as " + country);
            // The body is stored as the country as-is. Anything other than exactly a listed code
            // counts as outside GDPR, while a stored "Unknown" makes the next construction look
            // again.
            setUserCountry(country.trim());
            if (mListener != null) mListener.onInitializationComplete();
        }

        /**
         * On a read error or an empty body, returns "Unknown". The stream is always closed.
         */
        private static String convertStreamToString(InputStream is) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();

            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
                return UNKNOWN_COUNTRY;
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return sb.toString().trim().isEmpty() ? UNKNOWN_COUNTRY : sb.toString();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }
}
