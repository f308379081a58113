/*
 * Shows a short toast with the context from App.instance, so the caller needs no activity.
 */
package valdania.com.myapplication.utils;

import android.widget.Toast;

import valdania.com.myapplication.App;

/**
 * Toast 提示.
 */
public class ToastUtil {
    public static void displayShort(String msg) {
        Toast.makeText(App.instance, msg, Toast.LENGTH_SHORT).show();
    }
}
