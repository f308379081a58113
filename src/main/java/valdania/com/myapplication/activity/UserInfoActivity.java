/*
 * Confirmation screen for registering the user for an event. It prints the SignUserInfo and price
 * passed in extras and enables confirmation only when agree is set, which only AgreeMentActivity's
 * result can do. On confirm it posts an AddOrder request carrying the token and the event id.
 */
package valdania.com.myapplication.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import valdania.com.myapplication.JavaBean.SignUserInfo;
import valdania.com.myapplication.R;
import valdania.com.myapplication.activity.fragment.HomeFragment;
import valdania.com.myapplication.activity.fragment.OrderFragment;
import valdania.com.myapplication.http.BaseTask;
import valdania.com.myapplication.http.repo.NoRepo;
import valdania.com.myapplication.utils.PreferencesManager;
import valdania.com.myapplication.utils.ToastUtil;

/**
 * 报名确认：显示报名人信息和价格，同意免责协议后确认报名
 */
public class UserInfoActivity extends BaseActivity {
    public static final String PARAM_INFO = "param.info";
    public static final String PARAM_EVENT_ID = "param.eventId";
    public static final String PARAM_PRICE = "param.price";
    /**
     * Request code checked in onActivityResult to recognize the agreement screen's answer.
     */
    public static final int REQUEST_AGREE = 1;

    private CheckBox agreeCb;
    private String eventId;
    /**
     * The single record of consent. The checkbox only mirrors it and never sets it.
     */
    private boolean agree;

    public static void startUserInfoActivity(Context context, SignUserInfo info, String eventId, String newPrice) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra(PARAM_INFO, info);
        intent.putExtra(PARAM_EVENT_ID, eventId);
        intent.putExtra(PARAM_PRICE, newPrice);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // The extra must be present, since its fields are read immediately to build the text
        // below.
        SignUserInfo info = (SignUserInfo) getIntent().getSerializableExtra(PARAM_INFO);
        eventId = getIntent().getStringExtra(PARAM_EVENT_ID);
        ((TextView) findViewById(R.id.titleTv)).setText("报名确认");
        ((TextView) findViewById(R.id.infoTv)).setText("姓名：" + info.getName() + "\n性别：" + info.getSex()
                + "\n年龄：" + info.getAge() + "\n手机号：" + info.getCellphone() + "\n身份证号：" + info.getId_no()
                + "\n报名费用：¥" + getIntent().getStringExtra(PARAM_PRICE));
        agreeCb = findViewById(R.id.agreeCb);
        findViewById(R.id.returnIv).setOnClickListener(v -> finish());
        agreeCb.setOnClickListener(v -> {
            // A CheckBox toggles itself before its click listener runs. This line undoes that
            // toggle while the agreement screen opens.
            agreeCb.setChecked(agree);                  //勾选与否由免责协议页的结果决定
            startActivityForResult(new Intent(this, AgreeMentActivity.class), REQUEST_AGREE);
        });
        findViewById(R.id.confirmBtn).setOnClickListener(v -> {
            if (agree) {
                confirmRegister();
            } else {
                ToastUtil.displayShort("请先阅读并同意免责协议");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AGREE) {
            // Any return other than RESULT_OK with PARAM_AGREE true, including pressing back,
            // clears consent even if it had been given before.
            agree = resultCode == RESULT_OK && data != null
                    && data.getBooleanExtra(AgreeMentActivity.PARAM_AGREE, false);
            agreeCb.setChecked(agree);
        }
    }

    // 确认报名：生成订单
    private void confirmRegister() {
        // Built by string concatenation from the token stored under the url preference and the
        // event id taken from the extras.
        String body = "{\"token\":\"" + PreferencesManager.instance().getString("url", "") + "\",\"event_id\":\"" + eventId + "\"}";
        RequestParams params = new RequestParams(BaseTask.url("extapi/AddOrder.json"));
        params.setAsJsonContent(true);
        params.setBodyContent(Base64.encodeToString(body.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String results = new String(Base64.decode(result, Base64.DEFAULT), StandardCharsets.UTF_8);
                NoRepo retData = JSON.parseObject(results, NoRepo.class);
                // retcode 0 means the order was created. OrderFragment.reload and
                // HomeFragment.refreshEventList are set before the screen closes.
                if (retData.getRetCode() == 0) {
                    OrderFragment.reload = true;
                    HomeFragment.refreshEventList = true;
                    ToastUtil.displayShort("报名成功");
                    finish();
                } else {
                    ToastUtil.displayShort(retData.getMsg());        //如"您已报过名"
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors show a generic message. The screen stays open, so the user can
                // press confirm again.
                ToastUtil.displayShort("报名失败");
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
