/*
 * Chooses between two-pane headers and one flat screen by screen size. On extra-large screens
 * onBuildHeaders loads the headers, and each header opens a HeaderPreferenceFragment. On other
 * screens onBuildHeaders adds nothing, and onPostCreate puts every header's preferences on a
 * single screen. setHeadersResource must be called before either of these runs.
 */
package ext.preference.compat.headers;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Preference screen built from a headers resource: headers with one fragment each on large
 * screens, otherwise every header's preferences on one simple screen. Each header names its
 * preferences XML in an extra "resource".
 */
@SuppressWarnings("deprecation")
public class HeaderPreferenceActivity extends PreferenceActivity {

    private int headersResource;

    public void setHeadersResource(int resId) {
        headersResource = resId;
    }

    protected boolean isSimplePreferences() {
        // Only the extra-large size class gets headers; small, normal, large and undefined sizes
        // all count as simple.
        return (getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    @Override
    public void onBuildHeaders(List<Header> target) {
        if (!isSimplePreferences()) {
            loadHeadersFromResource(headersResource, target);
        }
    }

    @Override
    public boolean onIsMultiPane() {
        return !isSimplePreferences();
    }

    @Override
    protected void onPostCreate(Bundle b) {
        super.onPostCreate(b);
        if (!isSimplePreferences()) {
            return;
        }
        List<Header> headers = new ArrayList<>();
        loadHeadersFromResource(headersResource, headers);
        // Headers are loaded again here only for their titles and resource names; each category is
        // added before its preferences, which follow it on the screen rather than sitting inside
        // it.
        setPreferenceScreen(getPreferenceManager().createPreferenceScreen(this));
        for (Header header : headers) {
            PreferenceCategory category = new PreferenceCategory(this);
            category.setTitle(header.getTitle(getResources()));
            getPreferenceScreen().addPreference(category);
            // The lookup is shared with the fragment, so both modes load the same XML for a
            // header.
            addPreferencesFromResource(HeaderPreferenceFragment.xmlResource(this, header.fragmentArguments));
        }
    }
}
