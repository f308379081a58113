/*
 * Parses a string to a float, returning 0 on any failure such as null or non-numeric input.
 */
package valdania.com.myapplication.ui;

public class NumberUtil {
    public static float parseString2Float(String str) {
        float retFloat = 0f;
        try {
            retFloat = Float.parseFloat(str);
        } catch (Exception e) {
        }
        return retFloat;
    }

}
