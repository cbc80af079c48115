/*
 * Reads one string from the app's default shared preferences, or an empty string when the key is
 * absent.
 */
package com.welvonor.katmoviehd.Presenters.AppUtils;

import android.content.Context;
import android.preference.PreferenceManager;

public class SharedPrefUtils {

    public static String getSharedPrefValue(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }
}
