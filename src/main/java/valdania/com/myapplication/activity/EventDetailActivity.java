/*
 * Shows one event passed in as JSON through the intent: it renders the event's web page in a
 * WebView and offers a map link, registration, sharing and bookmarking. onCreate parses the event
 * and caches its id, price, bookmark flag, sign-up status and page URL in fields that the click
 * handlers and network callbacks read later. Registration chains server calls: eventRegister posts
 * the event id, and if the reply lacks an identity number a popup form collects it. enterData then
 * posts the profile, and on "OK" addUserinfo posts the registration again before opening
 * UserInfoActivity. Every request body is a JSON string sent Base64-encoded, every reply is
 * Base64-decoded before parsing, and each popup dims the window via backgroundAlpha until it is
 * dismissed.
 */
package valdania.com.myapplication.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import valdania.com.myapplication.JavaBean.HomeActivityDemo;
import valdania.com.myapplication.JavaBean.SignUserInfo;
import valdania.com.myapplication.R;
import valdania.com.myapplication.http.BaseTask;
import valdania.com.myapplication.adapter.ActivityAdapter;
import valdania.com.myapplication.http.repo.RegisterRepo;
import valdania.com.myapplication.ui.DialogUtil;
import valdania.com.myapplication.ui.SupportPopWindow;
import valdania.com.myapplication.utils.PreferencesManager;
import valdania.com.myapplication.utils.ToastUtil;
import valdania.com.myapplication.utils.ValidatorUtil;

public class EventDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the event serialized by fastjson; startEventDetailActivity writes it
     * and onCreate reads it back.
     */
    public static final String PARMA_EVENT = "param.event";
    private ImageView returnIv;
    private ImageView moreIv;
    private TextView event_visit;
    private TextView activity_address;

    /**
     * Parsed event; after a successful bookmark its has_collect flag is set to true alongside the
     * hasCollect field.
     */
    private HomeActivityDemo eventDetail;
    private String eventId;
    /**
     * Bookmark flag read by initMorePopWindow both to choose the icon and to skip the request when
     * the event is already bookmarked.
     */
    private boolean hasCollect;
    /**
     * Sign-up state parsed from the event's string field and compared against the ActivityAdapter
     * constants in onClick.
     */
    private int status;
    private String newPrice;

    /**
     * Value of the "url" preference, sent as the "token" field in every request body built here.
     */
    private String comToken;
    /**
     * Value of the "num" preference, sent as "cellphone" and written back unchanged by saveInfo.
     */
    private String num;
    private String webUrl;
    /**
     * Overwritten from the radio buttons in enterData before it is posted; initEditPopWindow
     * declares a local of the same name that shadows this field.
     */
    private String sex = "男";
    private EditText enter_name;
    private EditText enter_address;
    private EditText enter_number;
    private RadioGroup enter_sex;
    private RadioButton enter_man;
    private RadioButton enter_girl;
    private Button enter_finish;

    /**
     * Matched in onRequestPermissionsResult to recognise the reply to the location request made in
     * onClick.
     */
    private static final int LOCATION_REQUEST_CODE = 123;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);
        comToken = PreferencesManager.instance().getString("url", "");
        num = PreferencesManager.instance().getString("num", "");
        String jsonStr = getIntent().getStringExtra(PARMA_EVENT);
        // Every field below is read from this parsed event, so the activity must be started with
        // PARMA_EVENT set, as startEventDetailActivity does.
        eventDetail = JSON.parseObject(jsonStr, HomeActivityDemo.class);
        eventId = eventDetail.getId();
        newPrice = eventDetail.getNewprice();
        hasCollect = eventDetail.isHas_collect();
        // signstatus arrives as a string; Integer.parseInt throws NumberFormatException if it is
        // not an integer, which aborts onCreate.
        status = Integer.parseInt(eventDetail.getSignstatus());
        // The page address is the link with the id appended, e.g. link "L" and id "42" give "L42";
        // the same value is loaded here and shared from the more menu.
        webUrl = eventDetail.getLink()+eventId;
        initView();
    }

    private void initView() {
        WebView webView = (WebView) findViewById(R.id.event_detail_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setBuiltInZoomControls(true);//设置显示缩放按钮
        webSettings.setUseWideViewPort(true);//使用宽视口
        // JavaScript is enabled so the event page's scripts run inside the WebView.
        webSettings.setJavaScriptEnabled(true);//内容具有JavaScript交互性,则设置此处
        webView.loadUrl(webUrl);

        returnIv = (ImageView) findViewById(R.id.returnIv);
        moreIv = (ImageView) findViewById(R.id.moreIv);
        event_visit = (TextView) findViewById(R.id.event_visit);
        activity_address = (TextView) findViewById(R.id.activity_address);
        activity_address.setOnClickListener(this);
        event_visit.setOnClickListener(this);
        returnIv.setOnClickListener(this);
        // The more icon uses its own listener rather than the switch in onClick, which has no case
        // for it.
        moreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMorePopWindow();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnIv:
                finish();
                break;
            case R.id.activity_address:
                // The map opens only once coarse location is granted; otherwise the request is
                // made and the flow continues in onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST_CODE);

                }else{
                    String placePoint = eventDetail.getPlacepoint();
                    // placepoint is a comma-separated pair whose second part is passed first, e.g.
                    // "120.1,30.2" passes "30.2" then "120.1".
                    MapActivity.startMapActivity(this, placePoint.split(",")[1], placePoint.split(",")[0], eventDetail.getPlacedetails());
                }
                break;
            case R.id.event_visit:
                // When alreadyLogined returns false this case does nothing further.
                if (alreadyLogined()) {
                    // Only ACTIVITY_START allows registration, and has_regist blocks a second
                    // attempt with a toast instead of a request.
                    if (status == ActivityAdapter.ACTIVITY_START){
                        if (eventDetail.isHas_regist()){
                            ToastUtil.displayShort("您已报过名");
                        }else{
                            eventRegister(Integer.parseInt(eventId));
                        }

                    }else {
                        // des stays empty for a status matching none of the four constants, so an
                        // empty toast is shown.
                        String des ="";
                        if (status == ActivityAdapter.ACTIVITY_ING){
                            des = ActivityAdapter.ACTIVITY_ING_DES;
                        }else if (status == ActivityAdapter.ACTIVITY_END){
                            des = ActivityAdapter.ACTIVITY_END_DES;
                        }else if (status == ActivityAdapter.ACTIVITY_OVER){
                            des = ActivityAdapter.ACTIVITY_OVER_DES;
                        }
                        ToastUtil.displayShort(des);
                    }

                }
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_REQUEST_CODE){
            // grantResults can be empty when the permission request is interrupted, so its length
            // is checked before reading the first entry.
            if(grantResults.length>0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){  //已获取定位权限
                String placePoint = eventDetail.getPlacepoint();
                MapActivity.startMapActivity(this, placePoint.split(",")[1], placePoint.split(",")[0], eventDetail.getPlacedetails());

            }else{//拒绝授权
                DialogUtil.showAuthorityDialog(this, "您已拒绝应用定位权限,为保证正常定位，请到应用权限管理开启应用定位权限", true);
            }
        }
    }
    /**
     * Posts the token and event id; only a result of "true" updates the popup's icon and label and
     * both bookmark flags, while other results, errors and cancellation leave everything
     * unchanged.
     */
    private void collectEvent(final ImageView collectIv, final TextView collectTv){
        String url = BaseTask.url("extapi/AddCollect.json");
        RequestParams params = new RequestParams(url);
        params.setAsJsonContent(true);
        // With token "t" and id "7" the body before encoding is {"token":"t","event_id":"7"}; here
        // the id is quoted, unlike in eventRegister.
        params.setBodyContent(Base64.encodeToString(("{\"token\":\""+ comToken +"\",\"event_id\":\"" + eventId +"\"}").getBytes(), Base64.DEFAULT));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply is Base64 text whose decoded JSON carries the answer at
                // data.news[0].result; any missing step throws JSONException, which is only
                // printed.
                String results =new String(Base64.decode(result,Base64.DEFAULT));
                try {
                    JSONObject o = new JSONObject(results);
                    JSONObject dataObj = o.getJSONObject("data");
                    JSONArray arr = dataObj.getJSONArray("news");
                    JSONObject objs = arr.getJSONObject(0);
                    String ret = objs.getString("result");
                    if (ret.equals("true")) {
                        ToastUtil.displayShort("收藏成功");
                        collectIv.setImageResource(R.mipmap.collected);
                        collectTv.setText("已收藏");
                        hasCollect = true;
                        eventDetail.setHas_collect(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Full-width form anchored to the bottom of the decor view; the focusable flag passed to the
     * constructor lets its EditTexts take keyboard input.
     */
    private void showEditUserInfoPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.enter_event,null);
        // 创建PopupWindow对象，指定宽度和高度
        final PopupWindow mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        // 设置PopupWindow的View
        mPopWindow.setContentView(contentView);
        // 设置背景颜色
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置PopupWindow是否能响应点击事件
        mPopWindow.setTouchable(true);
        // Dimming here is undone only by the dismiss listener, so every way of closing the popup
        // restores full opacity.
        backgroundAlpha(0.5f);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        initEditPopWindow(contentView, mPopWindow);
        View rootview = getWindow().getDecorView();
        mPopWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        // This second setSoftInputMode call replaces the mode set on the line above, so
        // ADJUST_RESIZE is the one in effect.
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);   //设置键盘弹出模式
        mPopWindow.showAtLocation(rootview,Gravity.BOTTOM, 0, 0);

    }

    /**
     * Menu anchored below moreIv; it has the same dim-and-restore behaviour as the form popup but
     * uses SupportPopWindow with wrap-content size.
     */
    private void showMorePopWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_event_more,null);
        // 创建PopupWindow对象，指定宽度和高度
        final PopupWindow mPopWindow = new SupportPopWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置PopupWindow的View
        mPopWindow.setContentView(contentView);
        // 设置背景颜色
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置PopupWindow是否能响应点击事件
        mPopWindow.setTouchable(true);
        backgroundAlpha(0.5f);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        initMorePopWindow(contentView, mPopWindow);
        mPopWindow.showAsDropDown(moreIv);
    }

    /**
     * 设置添加屏幕的背景透明度
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha)
    {
        // Sets the alpha of the whole activity window: the popups pass 0.5 while they are open and
        // 1 when they close.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Binds the form views into fields that enterData reads, so it must run before the finish
     * button can call enterData; the form is prefilled from stored preferences.
     */
    void initEditPopWindow(View contentView, final PopupWindow popupWindow){

        final String id_no = PreferencesManager.instance().getString("id_no", "");
        final String name = PreferencesManager.instance().getString("realName", "");
        String sex = PreferencesManager.instance().getString("sex", "男");
        enter_name = (EditText) contentView.findViewById(R.id.enter_visit_name);
        enter_number = (EditText) contentView.findViewById(R.id.enter_idnumber);
        enter_address = (EditText) contentView.findViewById(R.id.enter_address);
        enter_sex = (RadioGroup) contentView.findViewById(R.id.enter_sex);
        enter_man = (RadioButton) contentView.findViewById(R.id.enter_man);
        enter_girl = (RadioButton) contentView.findViewById(R.id.enter_girl);
        enter_finish = (Button) contentView.findViewById(R.id.enter_finish);

        if (!ValidatorUtil.isEmpty(name)){
            enter_name.setText(name);
        }
        if (!ValidatorUtil.isEmpty(id_no)){
            enter_number.setText(id_no);
        }
        // A stored sex of "男" checks the first button; any other value, including the default
        // being absent, checks the second.
        if (sex.equals("男")){
            enter_man.setChecked(true);
        }else{
            enter_girl.setChecked(true);
        }

        enter_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name and identity number must be non-empty; the popup stays open with a
                // toast otherwise.
                if (!ValidatorUtil.isEmpty(enter_number.getText().toString()) && !ValidatorUtil.isEmpty(enter_name.getText().toString())){
                    enterData();
                    popupWindow.dismiss();
                }else{
                    ToastUtil.displayShort("请填写完整信息并确认身份证是否正确");
                }

            }
        });

    }
    /**
     * The icon has three states: the plain icon when logged out, the filled icon when logged in
     * and bookmarked, and the gray icon when logged in and not bookmarked.
     */
    private void initMorePopWindow(View contentView, final PopupWindow popupWindow){
        LinearLayout shareLayout = (LinearLayout) contentView.findViewById(R.id.shareLayout);
        LinearLayout collectLayout = (LinearLayout) contentView.findViewById(R.id.collectLayout);
        final ImageView collectIv = (ImageView) contentView.findViewById(R.id.collectIv);
        final TextView collectTv = (TextView) contentView.findViewById(R.id.collectTv);
        boolean logined = PreferencesManager.instance().getBoolean("logined", false);
        if (logined){
            if (hasCollect){
                collectIv.setImageResource(R.mipmap.collected);
                collectTv.setText("已收藏");
            }else{
                collectIv.setImageResource(R.mipmap.collect_gray);
                collectTv.setText("收藏");
            }
        }else{
            collectIv.setImageResource(R.mipmap.collect);
            collectTv.setText("收藏");
        }

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare(webUrl);
                popupWindow.dismiss();
            }
        });

        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an already bookmarked event only closes the menu and sends no request.
                // The menu closes before the reply arrives, so collectEvent updates the dismissed
                // popup's views, and the next menu reads hasCollect.
                if (!hasCollect){
                    if (alreadyLogined()){
                        collectEvent(collectIv, collectTv);
                    }
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Stores the submitted profile so initEditPopWindow can prefill it next time; num is written
     * back as read in onCreate.
     */
    private void saveInfo(String name,String number,String sex) {
        PreferencesManager.instance().putString("realName", name);
        PreferencesManager.instance().putString("sex", sex);
        PreferencesManager.instance().putString("num", num);
        PreferencesManager.instance().putString("id_no", number);
    }

    /**
     * Reads the form fields bound by initEditPopWindow, posts the profile, and on success
     * continues registration through addUserinfo.
     */
    private void enterData() {
        final String name = enter_name.getText().toString();
        final String number = enter_number.getText().toString();
        if (enter_man.isChecked()) {
            sex = "男";
        } else {
            sex = "女";
        }
        String url = BaseTask.url("extapi/AddUserinfo.json");
        RequestParams params = new RequestParams(url);
        params.setAsJsonContent(true);
        // 用户输入的字段需转义后再拼入JSON
        params.setBodyContent(Base64.encodeToString((
                "{\"token\":\"" + comToken + "\",\"name\":" + JSONObject.quote(name) + ",\"sex\":\"" + sex + "\",\"cellphone\":\"" + num + "\",\"id_no\":" + JSONObject.quote(number) + "}").getBytes(), Base64.DEFAULT));//这个param式string类型
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String results =new String(Base64.decode(result,Base64.DEFAULT));
                try {
                    JSONObject o = new JSONObject(results);
                    JSONObject dataObj = o.getJSONObject("data");
                    JSONArray arr = dataObj.getJSONArray("news");
                    JSONObject objs = arr.getJSONObject(0);
                    String ret = objs.getString("result");
                    // "OK" saves the profile locally and then re-sends registration; any other
                    // result means the identity data was refused, and a parse failure shows the
                    // generic failure toast.
                    if (ret.equals("OK")) {
                        saveInfo(name, number, sex);
                        addUserinfo(eventId);


                    }else{
                        ToastUtil.displayShort("身份证信息不正确");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.displayShort("提交失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.displayShort("提交失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * val is eventId parsed in onClick, which throws NumberFormatException if the id is not an
     * integer; the id is sent unquoted as a JSON number.
     */
    private void eventRegister(int val) {
        String url = BaseTask.url("extapi/EventRegister.json");
        RequestParams params = new RequestParams(url);
        params.setAsJsonContent(true);
        params.setBodyContent(Base64.encodeToString(("{\"token\":\""+ comToken +"\",\"cellphone\":\"" +
                num + "\",\"event_id\":" + val + "}").getBytes(), Base64.DEFAULT));//这个param式string类型
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String results =new String(Base64.decode(result,Base64.DEFAULT));
                // fastjson maps the decoded reply onto RegisterRepo; a non-zero retCode falls
                // through with no message.
                RegisterRepo retData = JSON.parseObject(results, RegisterRepo.class);
                if (retData.getRetCode()==0){
                    // An empty news list, or a first entry without id_no, means the profile is
                    // incomplete and the form opens; otherwise age is stored and the user info
                    // page opens directly.
                    if (ValidatorUtil.isEmpty(retData.getData().getNews())){
                        showEditUserInfoPopupWindow();
                    }else {
                        SignUserInfo info = retData.getData().getNews().get(0);
                        if (ValidatorUtil.isEmpty(info.getId_no())){
                            showEditUserInfoPopupWindow();
                        }else{
                            PreferencesManager.instance().putString("age", info.getAge());
                            UserInfoActivity.startUserInfoActivity(EventDetailActivity.this, info, eventId, newPrice);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.displayShort("报名失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Sends the same endpoint and body shape as eventRegister, with the string id spliced in
     * without quotes. Because the profile was just saved, news[0] is used without the id_no check.
     */
    private void addUserinfo(String val) {
        String url = BaseTask.url("extapi/EventRegister.json");
        RequestParams params = new RequestParams(url);
        params.setAsJsonContent(true);
        params.setBodyContent(Base64.encodeToString(("{\"token\":\""+ comToken +
                "\",\"cellphone\":\"" + num + "\",\"event_id\":" + val + "}"
        ).getBytes(), Base64.DEFAULT));//这个param式string类型
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String results =new String(Base64.decode(result,Base64.DEFAULT));
                RegisterRepo retData = JSON.parseObject(results, RegisterRepo.class);
                // Only retCode 0 continues, and errors are silent here since enterData has already
                // reported on the profile step.
                if (retData.getRetCode()==0){
                    SignUserInfo info = retData.getData().getNews().get(0);
                    PreferencesManager.instance().putString("age", info.getAge());
                    UserInfoActivity.startUserInfoActivity(EventDetailActivity.this, info, eventId, newPrice);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Serializes the event with fastjson into the PARMA_EVENT extra that onCreate parses back into
     * HomeActivityDemo.
     */
    public static void startEventDetailActivity(final Context context, final HomeActivityDemo data) {
        final Intent intent = new Intent();
        intent.setClass(context, EventDetailActivity.class);
        intent.putExtra(PARMA_EVENT, JSON.toJSONString(data));
        context.startActivity(intent);
    }
    /**
     * Shares the event page URL as title link, text and url, with a fixed title; the URL passed in
     * is webUrl from the more menu.
     */
    private void showShare(String url) {
        final OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle("赛事通");
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(url);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(url);
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(url);
        // The site name is the app name from resources.
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl("http://sharesdk.cn");
        // Opens the share panel with this activity as its context.
        oks.show(this);
    }
}
