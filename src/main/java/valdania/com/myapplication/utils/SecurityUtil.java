/*
 * Base64 encoding and decoding of strings, converting bytes with the platform default charset; the
 * DEFAULT flag inserts line breaks into long encoded output.
 */
package valdania.com.myapplication.utils;

import android.util.Base64;

/**
 * 安全相关操作.
 */
public class SecurityUtil {

    public static String base64Encode(String content) {
        return Base64.encodeToString(content.getBytes(), Base64.DEFAULT);
    }

    public static String base64Decode(String content) {
        return new String(Base64.decode(content, Base64.DEFAULT));
    }
}
