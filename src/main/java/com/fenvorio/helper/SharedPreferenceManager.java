/*
 * Wraps one private preferences file that holds a downloaded flag and a user agent string. Each
 * setter writes through the single editor made in the constructor and commits synchronously, and
 * each getter supplies a default when its key is absent.
 */
package com.fenvorio.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceManager {

    public static final String PREFER_NAME = "whatswebmastersp";
    public static final String key_IsDownloaded = "IsDownloaded";
    public static final String key_UserAgent = "UserAgent";

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    public SharedPreferenceManager(Context context) {
        _context = context;
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void SetIsDownloaded(boolean Downloaded) {
        editor.putBoolean(key_IsDownloaded, Downloaded);
        editor.commit();
    }
    public boolean GetIsDownloaded() {
        return pref.getBoolean(key_IsDownloaded, false);
    }

    public String getKey_UserAgent() {
        // Returns the built-in desktop browser agent string until SetUserAgent has stored one.
        return pref.getString(key_UserAgent, "Mozilla/5.0 (X11; U; Linux i686; en-US) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/51.0.2704.84 Safari/537.36");
    }
    public void SetUserAgent(String Agent) {
        editor.putString(key_UserAgent, Agent);
        editor.commit();
    }

}
