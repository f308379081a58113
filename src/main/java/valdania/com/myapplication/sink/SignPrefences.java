/*
 * Keeps daily sign-in dates in a private SharedPreferences file as one string of "yyyy:MM:dd"
 * entries joined by "|". init must run first: until then addSign returns false, getAllSigns
 * returns null and checkTodaySign throws. addSign appends today's date unless it is already the
 * last entry, and getAllSigns parses the string back into Calendar objects.
 */
package valdania.com.myapplication.sink;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SignPrefences {
    private static final String SIGN_DATES = "SIGN_DATES";
    private static SharedPreferences sign;

    public static void init(Context context) {
        sign = context.getSharedPreferences("sign", Context.MODE_PRIVATE);
    }

    /**
     * 加入今日签到记录
     */
    public static boolean addSign() {
        boolean result = false;
        if (sign != null) {
            String curSignDates = getAllSignsString();
            // Only the string's tail is compared, and today's entry is always the last one once
            // added, so a second sign on the same day is refused.
            if (!checkTodaySign()) {
                addNewSign(curSignDates, todaySignString());
                result = true;
            }
        }
        return result;
    }

    /**
     * 得到签到日历
     */
    public static List<Calendar> getAllSigns() {
        List<Calendar> result = null;
        if(sign == null){
            result=null;
        }else {
            String curSignDates = getAllSignsString();
            if (TextUtils.isEmpty(curSignDates)) {
                result = new ArrayList<>();
            } else {
                String[] signsStrs = curSignDates.split("\\|");
                result = new ArrayList<>(signsStrs.length);//确定数组的大小，提高性能
                for (String sign : signsStrs) {
                    Calendar cal = Calendar.getInstance();
                    String[] signInfo = sign.split(":");
                    // Each entry splits into year, month and day; the stored month is 1-based
                    // while Calendar months are 0-based, hence the minus one, and the time of day
                    // stays at now.
                    cal.set(Integer.valueOf(signInfo[0]), Integer.valueOf(signInfo[1]) - 1, Integer.valueOf(signInfo[2]));
                    result.add(cal);
                }
            }
        }
        return result;
    }

    private static String getAllSignsString() {
        return sign.getString(SIGN_DATES,"");
    }

    private static String todaySignString() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy:MM:dd");
        return df.format(new Date());
    }

    /**
     *检查今日是否已经签到
     */
    public static boolean checkTodaySign() {
        String curSignString = getAllSignsString();
        return curSignString.endsWith(todaySignString());
    }

    /**
     * 添加新日期
     */
    private static void addNewSign(String curSignInfo, String signInfo) {
        // With no prior entries the date is stored alone, so no leading "|" produces an empty
        // entry when the string is later split.
        sign.edit().putString(SIGN_DATES, !TextUtils.isEmpty(curSignInfo)?(curSignInfo+ "|"+signInfo):signInfo).apply();
    }
}
