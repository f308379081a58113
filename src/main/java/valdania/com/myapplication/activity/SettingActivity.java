/*
 * Shows the signed-in user's profile, read from PreferencesManager, and lets the user change
 * nickname, real name, sex and avatar, or log out. Nickname and real name are edited in
 * ModifyInfoActivity and come back through onActivityResult, sex is chosen in a
 * SingleSelectDialog, and the avatar is picked with ImagePicker, then uploaded to Qiniu with a
 * token fetched from the server. Every edit ends in upUserInfo, which posts a Base64-encoded JSON
 * body carrying the stored session token. On a zero retCode it flags MyFragment for reload and
 * calls refreshUserInfoUI. The temp* fields hold the value chosen at edit time so that refresh can
 * show it, and they keep the last chosen value for the activity's lifetime.
 */
package valdania.com.myapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import valdania.com.myapplication.R;
import valdania.com.myapplication.http.BaseTask;
import valdania.com.myapplication.activity.fragment.MyFragment;
import valdania.com.myapplication.http.repo.QinNiuRepo;
import valdania.com.myapplication.http.repo.UserRepo;
import valdania.com.myapplication.ui.ActivityManager;
import valdania.com.myapplication.ui.RoundView;
import valdania.com.myapplication.ui.SingleSelectDialog;
import valdania.com.myapplication.utils.ImageUtil;
import valdania.com.myapplication.utils.LogUtil;
import valdania.com.myapplication.utils.PreferencesManager;
import valdania.com.myapplication.utils.ToastUtil;
import valdania.com.myapplication.utils.ValidatorUtil;

/**
 * 设置界面
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes tell the three child screens apart in onActivityResult; REQUEST_CODE_NICK_NAME
     * is also passed as the result code when leaving through the back icon.
     */
    public static final int REQUEST_CODE_NICK_NAME = 1;
    public static final int REQUEST_CODE_REAL_NAME = 2;
    public static final int REQUEST_IMAGE_PICKER = 3;
    /**
     * Both titles go to the same ModifyInfoActivity under PARAM_TITLE, which is how one screen
     * serves both text edits.
     */
    public static final String MODIFY_NICK = "修改昵称";
    public static final String MODIFY_NAME = "修改姓名";
    private ImageView returnIv;
    private Button logoutBtn;
    private LinearLayout headLayout, nickNameLayout, nameLayout,
            sexLayout;
    private RoundView headIv;
    private TextView nickNameTv, nameTv, sexTv, ageTv, idCardTv, phoneTv;
    /**
     * Profile values read once in onCreate; comToken comes from the "url" preference and is sent
     * as "token" in every request body.
     */
    private String comToken, num, getRealName, getNickName, getSex, getAge, getIDCard, getHeadUrl;
    /**
     * Values chosen by the user but not yet stored in preferences; refreshUserInfoUI prefers them
     * over the stored ones when they are non-empty.
     */
    private String tempFilePath, tempSex;
    private String tempNickName, tempRealName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shezhi);
        // Keys here must match those written in clearUserData and read in refreshUserInfoUI; the
        // nickname lives under "upName" and the avatar URL under "p".
        comToken = PreferencesManager.instance().getString("url", "");
        num = PreferencesManager.instance().getString("num", "");
        getRealName = PreferencesManager.instance().getString("realName", "");
        getNickName = PreferencesManager.instance().getString("upName", "");
        getSex = PreferencesManager.instance().getString("sex", "");
        getAge = PreferencesManager.instance().getString("age", "");
        getIDCard = PreferencesManager.instance().getString("id_no", "");
        getHeadUrl = PreferencesManager.instance().getString("p", "");
        initView();
        viewAciton();

    }

    private void initView() {
        logoutBtn = (Button) findViewById(R.id.logoutBtn);
        headLayout = (LinearLayout) findViewById(R.id.headLayout);
        headIv = (RoundView) findViewById(R.id.headIv);
        nickNameLayout = (LinearLayout) findViewById(R.id.nickNameLayout);
        nickNameTv = (TextView) findViewById(R.id.nickNameTv);
        nameLayout = (LinearLayout) findViewById(R.id.nameLayout);
        nameTv = (TextView) findViewById(R.id.nameTv);
        sexLayout = (LinearLayout) findViewById(R.id.sexLayout);
        sexTv = (TextView) findViewById(R.id.sexTv);
        ageTv = (TextView) findViewById(R.id.ageTv);
        idCardTv = (TextView) findViewById(R.id.idCardTv);
        phoneTv = (TextView) findViewById(R.id.phoneTv);
        returnIv = (ImageView) findViewById(R.id.returnIv);

        // An empty stored value leaves the layout's default text unchanged instead of blanking the
        // field.
        if (!ValidatorUtil.isEmpty(getNickName)) {
            nickNameTv.setText(getNickName);
        }
        if (!ValidatorUtil.isEmpty(getRealName)) {
            nameTv.setText(getRealName);
        }
        if (!ValidatorUtil.isEmpty(getSex)) {
            sexTv.setText(getSex);
        }
        if (!ValidatorUtil.isEmpty(getAge)) {
            ageTv.setText(getAge);
        }
        if (!ValidatorUtil.isEmpty(getIDCard)) {
            idCardTv.setText(getIDCard);
        }
        if (!ValidatorUtil.isEmpty(num)) {
            phoneTv.setText(num);
        }
        // Falls back to the smallhead drawable when the stored avatar URL is empty or fails to
        // load.
        ImageUtil.loadImage(headIv, getHeadUrl, R.mipmap.smallhead);
    }

    /**
     * Registers this activity for all six clickable views; onClick dispatches on the view id.
     */
    private void viewAciton() {
        logoutBtn.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        nickNameLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        returnIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnIv:
                // Hands the launching intent back with result code 1 (REQUEST_CODE_NICK_NAME)
                // rather than RESULT_OK before closing.
                Intent intent = getIntent();
                setResult(REQUEST_CODE_NICK_NAME, intent);
                finish();
                break;
            case R.id.headLayout:                                   //修改头像
                // ImagePicker is a shared singleton, so single-select and crop are set again
                // before every launch; single mode is why onActivityResult reads only the first
                // item.
                ImagePicker.getInstance().setMultiMode(false);
                ImagePicker.getInstance().setCrop(true);
                Intent imageIntent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(imageIntent, REQUEST_IMAGE_PICKER);
                break;
            case R.id.nickNameLayout:                               //修改昵称
                Intent intent3 = new Intent();
                intent3.putExtra(ModifyInfoActivity.PARAM_TITLE, MODIFY_NICK);
                intent3.setClass(this, ModifyInfoActivity.class);
                startActivityForResult(intent3, REQUEST_CODE_NICK_NAME);
                break;
            case R.id.nameLayout:                                   //修改姓名
                Intent intent2 = new Intent();
                intent2.putExtra(ModifyInfoActivity.PARAM_TITLE, MODIFY_NAME);
                intent2.setClass(this, ModifyInfoActivity.class);
                startActivityForResult(intent2, REQUEST_CODE_REAL_NAME);
                break;
            case R.id.sexLayout:                                    //修改性别
                // The label list and listener list are index-aligned: the dialog pairs item i with
                // listener i, so "男" must stay first in both.
                List<String> itemList = new ArrayList<>();
                List<View.OnClickListener> onClickListenerList = new ArrayList<>();
                itemList.add("男");
                itemList.add("女");
                onClickListenerList.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // tempSex is set before the request so that a successful reply shows the
                        // new choice; on failure only a toast appears and the label keeps its old
                        // text.
                        tempSex = "男";
                        upUserInfo("sex", "男");
                    }
                });
                onClickListenerList.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tempSex = "女";
                        upUserInfo("sex", "女");
                    }
                });
                SingleSelectDialog dialog = new SingleSelectDialog.Builder(this).setItemTextAndOnClickListener(itemList.toArray(new String[itemList.size()]),
                        onClickListenerList.toArray(new View.OnClickListener[onClickListenerList.size()])).createInstance();
                dialog.show();
                break;
            case R.id.logoutBtn:                                    //退出登录
                // Preferences are reset before LoginActivity starts, so the login screen sees the
                // signed-out state.
                clearUserData();
                Intent intent1 = new Intent(this, LoginActivity.class);
                startActivity(intent1);
                //移除所有Activity
                ActivityManager.removeAndFinishAllExcludes(LoginActivity.class.getSimpleName());
                break;
        }
    }

    /**
     * 上传用户信息
     */
    private void upUserInfo(String key, String val) {
        // Sends {"token": comToken, key: val} as Base64 text and expects a Base64 reply; for
        // example upUserInfo("sex", "男") posts the encoding of {"token":"…","sex":"男"}.
        String url = BaseTask.url("extapi/UpUserInfo.json");
        RequestParams requestParams = new RequestParams(url);
        requestParams.setAsJsonContent(true);
        JSONObject body = new JSONObject();
        try {
            body.put("token", comToken);
            body.put(key, val);
        } catch (JSONException e) {
            // If building the JSON fails, no request is sent and the user gets no message.
            return;
        }
        // Base64.DEFAULT wraps lines every 76 characters and ends with a newline, so the server
        // must accept that form.
        requestParams.setBodyContent(Base64.encodeToString(body.toString().getBytes(), Base64.DEFAULT));
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply is Base64-decoded first and only then parsed by fastjson into
                // UserRepo.
                String results = new String(Base64.decode(result, Base64.DEFAULT));
                UserRepo retData = JSON.parseObject(results, UserRepo.class);
                // retCode 0 means success; setting the static MyFragment.refreshInfo flag makes
                // that fragment reload the profile when it next checks.
                if (retData.getRetCode() == 0) {
                    MyFragment.refreshInfo = true;
                    refreshUserInfoUI();
                } else {
                    ToastUtil.displayShort("修改失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server errors show the same toast as a non-zero retCode.
                ToastUtil.displayShort("修改失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nickname and real-name edits return RESULT_OK with the new text in PARAM_CONTENT; the
        // request code picks which server key to update.
        if (resultCode == RESULT_OK) {
            String content = data.getStringExtra(ModifyInfoActivity.PARAM_CONTENT);                         //修改昵称/真实姓名
            switch (requestCode) {
                case REQUEST_CODE_NICK_NAME:
                    tempNickName = content;
                    // The server keys are "name" for the nickname and "realname" for the real
                    // name, which differ from the preference keys "upName" and "realName".
                    upUserInfo("name", content);
                    break;
                case REQUEST_CODE_REAL_NAME:
                    tempRealName = content;
                    upUserInfo("realname", content);
                    break;
            }
        }
        // ImagePicker reports a selection with its own result code rather than RESULT_OK, so it
        // needs a separate check.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {                                      //修改头像
            if (data != null && requestCode == REQUEST_IMAGE_PICKER) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (!ValidatorUtil.isEmpty(images)) {
                    // Crop mode returns the cropped file's local path; keeping it in tempFilePath
                    // lets the refresh show the local file without downloading it again.
                    final String filePath = images.get(0).path;
                    tempFilePath = filePath;
                    getQiniuTokenAndUpload(filePath);
                }
            }
        }
    }

    /**
     * 获取七牛Token
     */
    private void getQiniuTokenAndUpload(final String filePath) {
        // First step of the avatar chain: fetch an upload key and token; the body is built by
        // string concatenation as {"token":"<comToken>"} and then Base64-encoded like
        // upUserInfo's.
        String url = BaseTask.url("extapi/GetQiniuUptoken.json");
        RequestParams requestParams = new RequestParams(url);
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(Base64.encodeToString(("{\"token\":\""+comToken+"\"}").getBytes(), Base64.DEFAULT));
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String results = new String(Base64.decode(result, Base64.DEFAULT));
                QinNiuRepo retData = JSON.parseObject(results, QinNiuRepo.class);
                // A non-zero retCode ends the chain with no message; only a transport error shows
                // "上传失败".
                if (retData.getRetCode() == 0) {
                    QinNiuRepo.News news = retData.getData().getNews();

                    // The server supplies both the object key and the upload token, so the stored
                    // file name is decided server-side.
                    uploadPic(filePath, news.getKey(), news.getUpToken());

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.displayShort("上传失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 上传图片
     */
    private void uploadPic(String filePath, final String key, String upToken) {
        // A new UploadManager per upload; the final null leaves Qiniu's upload options at their
        // defaults.
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(filePath, key, upToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                // On success the avatar URL is the app base URL plus "qiniu/" plus the key, e.g.
                // key "a.jpg" gives BaseTask.url("qiniu/a.jpg"), which is then saved as "headpic";
                // on failure the error is only logged.
                if (info.isOK()) {                                                          //上传成功
                    String picUrl = BaseTask.url("qiniu/" + key);
                    upUserInfo("headpic", picUrl);
                } else
                    LogUtil.e("上传失败");

            }
        }, null);
    }

    /**
     * 刷新用户信息UI
     */
    private void refreshUserInfoUI() {
        // Each field shows the pending value when one was chosen, otherwise it re-reads
        // preferences, which this screen never updates after a successful edit.
        if (ValidatorUtil.isEmpty(tempSex)) {       //性别
            sexTv.setText(PreferencesManager.instance().getString("sex", ""));
        } else {
            sexTv.setText(tempSex);
        }
        if (ValidatorUtil.isEmpty(tempNickName)) {     //昵称
            nickNameTv.setText(PreferencesManager.instance().getString("upName", ""));
        } else {
            nickNameTv.setText(tempNickName);
        }
        if (ValidatorUtil.isEmpty(tempRealName)) {     //姓名
            nameTv.setText(PreferencesManager.instance().getString("realName", ""));
        } else {
            nameTv.setText(tempRealName);
        }
        if (ValidatorUtil.isEmpty(tempFilePath)) {      //头像

            ImageUtil.loadImage(headIv, PreferencesManager.instance().getString("p", ""),
                    R.mipmap.smallhead);
        } else {
            ImageUtil.loadImageFromFile(headIv, new File(tempFilePath),
                    R.mipmap.smallhead);
        }
    }

    /**
     * 退出登录清除用户数据
     */
    private void clearUserData() {
        // Keys are overwritten rather than removed; "url" gets a fixed non-empty string instead of
        // an empty one, and "logined" false marks the user as signed out.
        PreferencesManager.instance().putString("url", "11111111111|");
        PreferencesManager.instance().putString("num", "");
        PreferencesManager.instance().putBoolean("logined", false);
        PreferencesManager.instance().putString("upName", "");
        PreferencesManager.instance().putString("sex", "");
        PreferencesManager.instance().putString("age", "");
        PreferencesManager.instance().putString("realName", "");
        PreferencesManager.instance().putString("id_no", "");
        PreferencesManager.instance().putString("num", "");
        PreferencesManager.instance().putString("amount", "");
        PreferencesManager.instance().putString("point", "");
        PreferencesManager.instance().putString("p", "");
    }
}
