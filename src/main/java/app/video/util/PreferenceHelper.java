/*
 * Reads a string from the app's private preferences file, returning an empty string when the key
 * is absent.
 */
package app.video.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
    public static String getPreference(Context context, String key) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                "Self_heart_Video_Maker_prefs", Context.MODE_PRIVATE);

        return sharedPref.getString(key, "");
    }
}
