/*
 * Logs messages at error level under one fixed tag.
 */
package valdania.com.myapplication.utils;

import android.util.Log;

/**
 * 日志输出.
 */
public class LogUtil {
    private static final String TAG = "MyApplication";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
