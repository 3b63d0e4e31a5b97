/*
 * Loads one header's preferences by turning the resource name in its arguments into an XML
 * resource id; the activity uses the same lookup when it builds the simple screen.
 */
package ext.preference.compat.headers;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * Fragment of one header: loads the preferences XML its header names in the extra "resource".
 */
@SuppressWarnings("deprecation")
public class HeaderPreferenceFragment extends PreferenceFragment {

    static int xmlResource(Context context, Bundle arguments) {
        // getIdentifier returns 0 when the app's package has no xml resource with that name.
        return context.getResources().getIdentifier(arguments.getString("resource"), "xml",
                context.getPackageName());
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        addPreferencesFromResource(xmlResource(getActivity(), getArguments()));
    }
}
