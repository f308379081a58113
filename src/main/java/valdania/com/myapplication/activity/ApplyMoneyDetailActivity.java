/*
 * Shows a withdrawal form that limits the typed amount to a balance stored in preferences under
 * "amount" and submits it to the server. A text watcher keeps the input at or below that balance
 * and sets `canAdd` and the confirm button's colour. The confirm button passes `canAdd` on to
 * `initData`, which posts a Base64-encoded JSON body. On a result of "true" it opens
 * `ApplyResultActivity` and finishes the money screens; any failure only shows a toast.
 */
package valdania.com.myapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import valdania.com.myapplication.R;
import valdania.com.myapplication.http.BaseTask;
import valdania.com.myapplication.activity.fragment.MyFragment;
import valdania.com.myapplication.ui.ActivityManager;
import valdania.com.myapplication.ui.NumberUtil;
import valdania.com.myapplication.utils.PreferencesManager;
import valdania.com.myapplication.utils.ToastUtil;
import valdania.com.myapplication.utils.ValidatorUtil;

public class ApplyMoneyDetailActivity extends BaseActivity {
    private ImageView returnIv;
    private TextView titleTv;
    private EditText applyMoneyEt;
    private TextView amountMoneyTv;
    private TextView allApplyTv;
    private Button sureBtn;

    /**
     * Written only by the text watcher and read only by the confirm button, so the button does
     * nothing until the user has typed a non-zero amount.
     */
    private boolean canAdd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_money_detail);
        returnIv = findViewById(R.id.returnIv);
        titleTv = findViewById(R.id.titleTv);
        applyMoneyEt = findViewById(R.id.applyMoneyEt);
        amountMoneyTv = findViewById(R.id.amountMoneyTv);
        allApplyTv = findViewById(R.id.allApplyTv);
        sureBtn = findViewById(R.id.sureBtn);

        initWidget();
    }

    private void initWidget() {
        returnIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleTv.setText("提现");
        // Read once when the screen is built and captured by the listeners below, so the limit
        // does not change while this screen is open; "0.00" is used when nothing is stored.
        final String amount = PreferencesManager.instance().getString("amount", "0.00");
        amountMoneyTv.setText(amount);

        allApplyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "All" copies the shown balance into the input only when the balance is non-zero,
                // so a zero balance leaves the field unchanged.
                if (!(Float.parseFloat(amount) == 0)) {
                    applyMoneyEt.setText(amountMoneyTv.getText().toString());
                }
            }
        });

        applyMoneyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = applyMoneyEt.getText().toString();
                float moneyF = NumberUtil.parseString2Float(content);
                // With a balance of "50.00", typing "60" gives 60 > 50, so a toast is shown and
                // the text is replaced by "50.00". That `setText` runs this watcher again with
                // "50.00", which is not greater, so the reset happens only once.
                if (moneyF > NumberUtil.parseString2Float(amount)) {
                    ToastUtil.displayShort("不能超过最大余额");
                    applyMoneyEt.setText(amount);
                }

                // `content` still holds the text read before any reset above, but both it and the
                // clamped balance are non-zero in that case, so the button still ends up enabled.
                if (ValidatorUtil.isEmpty(content) || NumberUtil.parseString2Float(content) == 0) {
                    canAdd = false;
                    sureBtn.setBackgroundResource(R.color.color_gray);
                } else {
                    canAdd = true;
                    sureBtn.setBackgroundResource(R.color.color_orange);
                }
            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canAdd) {
                    // Sends the raw input text as the amount, with an order type of "3".
                    initData(applyMoneyEt.getText().toString(), "3");
                }
            }
        });
    }

    //申请提现
    private void initData(final String money, final String order_type) {
        // The session token is kept under the preference key "url".
        String comToken = PreferencesManager.instance().getString("url", "");
        String url = BaseTask.url("extapi/Enchashment.json");
        RequestParams params = new RequestParams(url);
        params.setAsJsonContent(true);
        String userinfo;
        try {
            userinfo = new JSONObject()
                    .put("token", comToken)
                    .put("amount", money)
                    .put("order_type", order_type)
                    .toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // The body is the Base64 text of the JSON string rather than plain JSON, and replies are
        // Base64-decoded the same way.
        params.setBodyContent(Base64.encodeToString(userinfo.getBytes(), Base64.DEFAULT));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Set on every successful HTTP response before the reply is parsed, so
                // `MyFragment` is marked for refresh even when the server rejects the withdrawal.
                MyFragment.refreshInfo = true;
                String results = new String(Base64.decode(result, Base64.DEFAULT));
                Log.i("lyy", "onSuccess: " + results);
                try {
                    JSONObject jsonObject = new JSONObject(results);
                    // Expects `data.news[0].result`; a missing key or empty array throws
                    // `JSONException` and is reported as a failure.
                    String retData = jsonObject.getJSONObject("data").getJSONArray("news").getJSONObject(0).getString("result");
                    if (retData.equals("true")) {
                        startActivity(new Intent(ApplyMoneyDetailActivity.this, ApplyResultActivity.class));
                        // The result screen is started first, then activities named by the simple
                        // names of `MoneyActivity` and this class are passed to `ActivityManager`
                        // for removal and finishing.
                        ActivityManager.removeAndFinishIncludes(MoneyActivity.class.getSimpleName(), ApplyMoneyDetailActivity.class.getSimpleName());
                    } else {
                        ToastUtil.displayShort("提现失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.displayShort("提现失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network and server errors show the same failure toast; `canAdd` and the input
                // are left as they are, so the user can retry.
                ToastUtil.displayShort("提现失败");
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
