/*
 * Shows a month calendar where a logged-in user can sign in for today, with past sign-in days
 * filled in and every other day disabled. onCreateView reads the stored sign-in dates once and
 * captures today's year, month and day. The selection listener and both decorators compare each
 * CalendarDay against those captured values field by field. Tapping today either reports an
 * existing sign-in or calls userSignIn, which posts the token and records a sign-in locally only
 * when the server answers with return code zero.
 */
package valdania.com.myapplication.activity.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.Calendar;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import valdania.com.myapplication.R;
import valdania.com.myapplication.http.BaseTask;
import valdania.com.myapplication.http.repo.BaseData;
import valdania.com.myapplication.sink.SignPrefences;
import valdania.com.myapplication.utils.PreferencesManager;
import valdania.com.myapplication.utils.ToastUtil;

public class SignFragment extends BaseFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, null);
        MaterialCalendarView calender = (MaterialCalendarView) view.findViewById(R.id.calender);
        // Read once per view creation; the listener and both decorators close over this same list,
        // so it decides which days are marked or left enabled while this view lives.
        final List<Calendar> signDates = SignPrefences.getAllSigns();
        // Today's parts are captured here and compared against CalendarDay fields below, using the
        // same Calendar field values the decorators read from stored dates.
        final Calendar now = Calendar.getInstance();
        final int year = now.get(Calendar.YEAR);
        final int month = now.get(Calendar.MONTH);
        final int dayOfMonth = now.get(Calendar.DATE);
        calender.setSelectionColor(getResources().getColor(R.color.color_theme));
        calender.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // When alreadyLogined returns false the tap does nothing at all.
                if (alreadyLogined()) {
                    // Only a tap on today's date can lead to a sign-in request.
                    if (year == date.getYear() && month == date.getMonth() && dayOfMonth == date.getDay()) {
                        // A stored sign-in for today stops a second request on the same day.
                        if (SignPrefences.checkTodaySign()) {
                            ToastUtil.displayShort("您今天已签到");
                        } else {
                            userSignIn();
                        }
                    } else {
                        // The selection color becomes fully transparent, so the tapped non-today
                        // day shows no highlight.
                        widget.setSelectionColor(Color.parseColor("#00000000"));
                        ToastUtil.displayShort("不能签到");
                    }
                }
            }

        });
        // Fills a theme-colored circle behind each day whose year, month and day equal a stored
        // sign-in date.
        calender.addDecorator(new DayViewDecorator() {
            @Override
            public boolean shouldDecorate(CalendarDay day) {
                boolean needFeedDecorate = false;
                // Each rendered day is checked against the stored dates in order, stopping at the
                // first match.
                for (Calendar calendar : signDates) {
                    int cur_year = calendar.get(Calendar.YEAR);
                    int cur_month = calendar.get(Calendar.MONTH);
                    int cur_day = calendar.get(Calendar.DAY_OF_MONTH);
                    if (day.getYear() == cur_year && day.getMonth() == cur_month && day.getDay() == cur_day) {
                        needFeedDecorate = true;
                        break;
                    }
                }
                return needFeedDecorate;
            }

            @Override
            public void decorate(DayViewFacade view) {
                ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
                drawable.getPaint().setStyle(Paint.Style.FILL);
                drawable.getPaint().setColor(getResources().getColor(R.color.color_theme));
                view.setBackgroundDrawable(drawable);
            }

        });

        // Disables every day that is neither a signed day nor today, so only those stay enabled.
        calender.addDecorator(new DayViewDecorator() {
            @Override
            public boolean shouldDecorate(CalendarDay day) {
                boolean needFeedDecorate = false;
                for (Calendar calendar : signDates) {
                    int cur_year = calendar.get(Calendar.YEAR);
                    int cur_month = calendar.get(Calendar.MONTH);
                    int cur_day = calendar.get(Calendar.DAY_OF_MONTH);
                    // A day already signed is never disabled, even if it is not today.
                    if (day.getYear() == cur_year && day.getMonth() == cur_month && day.getDay() == cur_day) {
                        needFeedDecorate = false;
                        return needFeedDecorate;
                    }
                }
                // With no sign-in on either day, a day other than today returns true and is
                // disabled, while today itself returns false and stays enabled.
                if (year != day.getYear() || month != day.getMonth() || dayOfMonth != day.getDay()) {
                    needFeedDecorate = true;
                } else {
                    needFeedDecorate = false;
                }
                return needFeedDecorate;
            }

            @Override
            public void decorate(DayViewFacade view) {
                view.setDaysDisabled(true);
            }
        });
        return view;
    }

    /**
     * Builds a JSON body holding the stored token and Base64-encodes it. It then posts it
     * asynchronously through xUtils. The reply is Base64 too and is decoded before being parsed as
     * BaseData.
     */
    private void userSignIn() {
        String url = BaseTask.url("extapi/UserSignIn.json");
        String token = PreferencesManager.instance().getString("url", "");

        RequestParams requestParams = new RequestParams(url);
        requestParams.setAsJsonContent(true);
        // Base64.DEFAULT adds line breaks to the encoded body; it is sent with a JSON content
        // type.
        requestParams.setBodyContent(Base64.encodeToString(("{\"token\":\"" + token + "\"}").getBytes(), Base64.DEFAULT));
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String data = new String(Base64.decode(result, Base64.DEFAULT));
                BaseData retData = JSON.parseObject(data, BaseData.class);
                // Return code 0 means success; any other code shows the server's msg text instead.
                if (retData.getRetCode() == 0) {
                    // Recording the sign-in here is what makes checkTodaySign report it on later
                    // taps.
                    SignPrefences.addSign();
                    ToastUtil.displayShort("签到成功");
                } else {
                    ToastUtil.displayShort(retData.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any request failure shows a generic failure toast and stores nothing.
                ToastUtil.displayShort("签到失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
