/*
 * Runs a two-step phone login. A tap on the get-code text checks the typed number, starts a
 * 60-second countdown and asks the server to send an SMS code; the reply's vae value is kept, and
 * only then is the login button wired up. Login posts the number, that vae value and the code
 * typed into the password field, stores the returned token and user id in PreferencesManager, then
 * fetches the profile. It caches the profile fields, flags three fragments to refresh and opens
 * MainActivity. Every request body is Base64 of a JSON string, and every reply is Base64-decoded
 * before parsing.
 */
package valdania.com.myapplication.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import valdania.com.myapplication.JavaBean.UserInfo;
import valdania.com.myapplication.R;
import valdania.com.myapplication.http.BaseTask;
import valdania.com.myapplication.activity.fragment.HomeFragment;
import valdania.com.myapplication.activity.fragment.MyFragment;
import valdania.com.myapplication.activity.fragment.OrderFragment;
import valdania.com.myapplication.http.repo.UserRepo;
import valdania.com.myapplication.utils.PreferencesManager;
import valdania.com.myapplication.utils.ToastUtil;

public class LoginActivity extends BaseActivity {
    Button login;
    /**
     * Verification code as typed into the password field, read fresh on each login tap.
     */
    String ps;
    /**
     * Value taken from the SMS reply's data.vae and echoed back in the login body; it is null
     * until an SMS reply has been parsed.
     */
    String vaeinfo;
    EditText number, password;
    TextView get;
    /**
     * num is captured on each get-code tap and reused at login, so the number sent is the one the
     * code was requested for, not whatever the field holds later; token comes from the login reply
     * and feeds getUserInfo.
     */
    String num, token;
    int i = 61;
    private static final int UPDATE_TEXT = 0;
    /**
     * Accepts exactly 11 digits: a prefix from the listed 13x, 14x, 15x (except 154), 17x and 18x
     * ranges, then eight digits. For example, 13912345678 passes and 1391234567 (ten digits)
     * fails.
     */
    final String PHONE_PATTERN = "^((13[0-9])|(14[57])|(15[^4\\D])|(17[0678])|(18[0235-9]))\\d{8}$";
    /**
     * One timer per activity: 60000 ms in total with a tick every 1000 ms, restarted by each
     * accepted number.
     */
    final MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60000, 1000);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design);
        // Both this lookup and initView must run before viewAction, which attaches listeners to
        // these views.
        get = (TextView) findViewById(R.id.get);
        initView();
        // Wires only the get-code action; the login button gets its listener later from
        // designView.
        viewAction();
    }

    private void initView() {
        login = (Button) findViewById(R.id.login);
        number = (EditText) findViewById(R.id.number);
        password = (EditText) findViewById(R.id.password);
    }

    private void viewAction() {

        get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                num = number.getText().toString();
                Pattern pattern = Pattern.compile(PHONE_PATTERN);
                Matcher matcher = pattern.matcher(num);
                // The pattern is anchored with ^ and $, so find() succeeds only when the whole
                // input is a valid number.
                if (matcher.find()) {  //获取验证码

                    // The countdown starts before the request is sent, so the button is locked for
                    // 60 s whatever the request's outcome.
                    myCountDownTimer.start();
                    String url = BaseTask.url("api/SendSmsVCode.json");
                    RequestParams requestParams = new RequestParams(url);
                    requestParams.setAsJsonContent(true);
                    String str = "{\"username\":\"" + num + "\"}";
                    // The server expects the JSON text Base64-encoded rather than sent as plain
                    // JSON.
                    requestParams.setBodyContent(Base64.encodeToString(str.getBytes(), Base64.DEFAULT));
                    x.http().post(requestParams, new CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            // Replies come back Base64-encoded and must be decoded before JSON
                            // parsing.
                            String results = new String(Base64.decode(result, Base64.DEFAULT));
                            Log.i("login", "onSuccess: " + results);
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(results);
                                JSONObject data = jsonObject.getJSONObject("data");
                                vaeinfo = data.getString("vae");
                                Log.i("login", "onSuccess: " + vaeinfo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Runs after the try/catch, so the login button is wired whenever the
                            // request succeeds at transport level, even if data.vae could not be
                            // read.
                            designView();
                        }

                        // A failed request only leaves the countdown running; no login listener is
                        // attached by this attempt.
                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {


                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });

                } else {
                    ToastUtil.displayShort("请输入正确手机号");
                }
            }
        });

    }

    /**
     * Each call replaces the login button's listener; it captures no values, so every tap reads
     * num, vaeinfo and the code at tap time.
     */
    private void designView() {

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ps = password.getText().toString();
                String url = BaseTask.url("api/Login.json");
                RequestParams requestParams = new RequestParams(url);
                requestParams.setAsJsonContent(true);
                // The typed code travels under the key vcode alongside the number and the vae
                // value from the SMS step.
                String str = "{\"username\":\"" + num + "\",\"vae\":\"" + vaeinfo + "\",\"vcode\":\"" + ps + "\"}";
                requestParams.setBodyContent(Base64.encodeToString(str.getBytes(), Base64.DEFAULT));
                x.http().post(requestParams, new CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        String results = new String(Base64.decode(result, Base64.DEFAULT));
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(results);


                        // retcode is compared as the string "0". Any other value shows the failure
                        // toast, and a missing retcode or data throws into the outer catch, which
                        // shows the same toast.
                        if (jsonObject.getString("retcode").equals("0")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            token = data.getString("token");
                            // Nested try so that a reply without an id still completes the login.
                            try {
                                String userId = data.getString("id");
                                PreferencesManager.instance().putString("user_id", userId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The token is stored under the key "url"; MoneyActivity reads it back
                            // from that same key.
                            PreferencesManager.instance().putString("url", token);
                            PreferencesManager.instance().putString("num", num);
                            PreferencesManager.instance().putBoolean("logined", true);
                            ToastUtil.displayShort("登录成功");
                            // Hides the keyboard opened for the code field before leaving the
                            // screen.
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
                            }
                            // Profile loading runs only after the token has been set above.
                            getUserInfo();
                        } else {
                            ToastUtil.displayShort("登录失败");

                        }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.displayShort("登录失败");
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });


            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so that no tick or finish callback touches this activity's views after
        // it is destroyed.
        myCountDownTimer.cancel();
    }

    /**
     * Drives the get-code text: it is locked and shows a countdown while running, then is unlocked
     * again.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            get.setClickable(false);
            // Integer division truncates, so 42500 ms left shows 42 before the suffix text.
            get.setText(millisUntilFinished / 1000 + "后重新获取");
        }

        @Override
        public void onFinish() {
            // Restores the retry text and makes the get-code text tappable again.
            get.setText("重新获取");
            get.setClickable(true);
        }
    }

    /**
     * Posts the login token and, on retCode 0, caches the first profile record before handing over
     * to MainActivity.
     */
    private void getUserInfo() {

        String url = BaseTask.url("extapi/GetUserInfo.json");
        RequestParams requestParams = new RequestParams(url);
        requestParams.setAsJsonContent(true);
        String str = "{\"token\":\"" + token + "\"}";
        requestParams.setBodyContent(Base64.encodeToString(str.getBytes(), Base64.DEFAULT));
        x.http().post(requestParams, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String results = new String(Base64.decode(result, Base64.DEFAULT));
                // fastjson maps the decoded reply onto UserRepo; here retCode is compared as a
                // number, unlike the string check at login.
                UserRepo retData = JSON.parseObject(results, UserRepo.class);
                if (retData.getRetCode() == 0) {
                    // Only the first entry of data.news is used as the user's profile.
                    UserInfo userInfo = retData.getData().getNews().get(0);
                    PreferencesManager.instance().putString("upName", userInfo.getName());
                    PreferencesManager.instance().putString("sex", userInfo.getSex());
                    PreferencesManager.instance().putString("age", userInfo.getAge());
                    PreferencesManager.instance().putString("realName", userInfo.getRealName());
                    PreferencesManager.instance().putString("id_no", userInfo.getId_no());
                    // Overwrites the "num" saved at login with the phone number the server
                    // returns.
                    PreferencesManager.instance().putString("num", userInfo.getCellPhone());
                    PreferencesManager.instance().putString("amount", userInfo.getAmount());
                    PreferencesManager.instance().putString("point", userInfo.getPoint());
                    PreferencesManager.instance().putString("p", userInfo.getHeadPic());

                    // Static flags that tell those fragments to reload their data the next time
                    // they check them.
                    MyFragment.refreshInfo = true;
                    HomeFragment.refreshEventList = true;
                    OrderFragment.reload = true;

                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    // Finishing removes the login screen, so Back from MainActivity does not
                    // return here.
                    LoginActivity.this.finish();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
