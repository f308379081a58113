/*
 * Null-safe emptiness checks for strings and collections, as static helpers.
 */
package valdania.com.myapplication.utils;

import java.util.Collection;

/**
 * 判空工具.
 */
public class ValidatorUtil {
    /** null 或只有空白时为空. */
    public static boolean isEmpty(String s) {
        // trim() strips only characters up to U+0020, so a string of full-width spaces (U+3000) is
        // not empty.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
