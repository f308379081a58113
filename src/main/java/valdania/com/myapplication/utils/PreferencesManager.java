/*
 * Single shared instance that reads and writes strings and booleans in one private
 * SharedPreferences file named app_prefs, fetched from App.instance on every call.
 */
package valdania.com.myapplication.utils;

import android.content.Context;
import android.content.SharedPreferences;

import valdania.com.myapplication.App;

/**
 * 应用设置存储(App.instance 的 SharedPreferences).
 */
public class PreferencesManager {
    private static final String NAME = "app_prefs";
    private static final PreferencesManager INSTANCE = new PreferencesManager();

    public static PreferencesManager instance() {
        return INSTANCE;
    }

    /** 每次从当前 App.instance 取, 不缓存旧的 Application. */
    private SharedPreferences sp() {
        return App.instance.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public void putString(String key, String value) {
        // apply() writes to disk in the background, but later reads in the same process see the
        // new value at once.
        sp().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
