/*
 * Storage location helpers: whether external storage is mounted, its root path, and the app's
 * internal files directory through App.instance, which must be set before getFileDirPath runs.
 */
package valdania.com.myapplication.utils;

import android.os.Environment;

import valdania.com.myapplication.App;

/**
 * 与Context相关的工具方法.
 */
public class ContextUtil {
    /**
     * 判断是否存在SDCard.
     */
    public static boolean hasSdCard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 取得SDCard的路径.
     */
    public static String getSdCardPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * 取得文件存储的路径.
     * <p>
     * 放置在其中的文件，及当APk卸载时，也会被删去.
     * </p>
     * 
     * @return 文件存储路径
     */
    public static String getFileDirPath() {
        return App.instance.getFilesDir().getPath();
    }
}
