/*
 * Publishes a Discover post of text plus up to MAX_IMAGE pictures. Picked images accumulate in
 * images, which AddMultiImageAdapter displays. publish uploads them one at a time; each upload
 * first fetches a fresh upload token, and the resulting URLs collect in picUrls. Only after the
 * last upload succeeds does it submit the text and URL list. Every server call goes through post,
 * which Base64-wraps JSON in both directions and treats retcode 0 as success; any failure clears
 * the publishing flag through fail.
 */
package valdania.com.myapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import valdania.com.myapplication.R;
import valdania.com.myapplication.activity.fragment.DiscoverFragment;
import valdania.com.myapplication.adapter.AddMultiImageAdapter;
import valdania.com.myapplication.http.BaseTask;
import valdania.com.myapplication.http.repo.NoRepo;
import valdania.com.myapplication.http.repo.QinNiuRepo;
import valdania.com.myapplication.utils.PreferencesManager;
import valdania.com.myapplication.utils.ToastUtil;
import valdania.com.myapplication.utils.ValidatorUtil;

/**
 * 发布发现：文字 + 最多9张图片
 */
public class PublishDiscoverActivity extends BaseActivity {
    /** AddMultiImageAdapter用这个请求码打开选图和预览删除 */
    public static final int REQUEST_IMAGE = 123;
    public static final int MAX_IMAGE = 9;

    private EditText contentEt;
    private AddMultiImageAdapter adapter;
    private ArrayList<ImageItem> images = new ArrayList<>();
    private List<String> picUrls = new ArrayList<>();
    private String comToken;
    /**
     * Set when an upload chain starts and cleared only by fail. A successful publish finishes the
     * activity instead, so repeated taps while uploading are ignored.
     */
    private boolean publishing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_discover);
        // The string stored under the preference key url, sent as the token field of every request
        // on this screen.
        comToken = PreferencesManager.instance().getString("url", "");
        contentEt = findViewById(R.id.contentEt);
        ((TextView) findViewById(R.id.titleTv)).setText("发布");
        adapter = new AddMultiImageAdapter(this, images);
        ((GridView) findViewById(R.id.gridView)).setAdapter(adapter);
        ImagePicker.getInstance().setSelectLimit(MAX_IMAGE);
        findViewById(R.id.returnIv).setOnClickListener(v -> finish());
        findViewById(R.id.publishTv).setOnClickListener(v -> publish());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other request codes, or with no data, leave the image list and picker limit
        // untouched.
        if (requestCode != REQUEST_IMAGE || data == null) {
            return;
        }
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {                 //选图返回：追加
            ArrayList<ImageItem> items = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            // Appending stops at MAX_IMAGE even if the picker returned more. Holding 7 and
            // receiving 4, only the first 2 are added.
            for (int i = 0; items != null && i < items.size() && images.size() < MAX_IMAGE; i++) {
                images.add(items.get(i));
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {           //预览删除返回：替换
            ArrayList<ImageItem> items = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
            if (items != null) {
                // Copied before images.clear(), so clearing cannot also empty the returned list if
                // both refer to the same object.
                items = new ArrayList<>(items);
                images.clear();
                images.addAll(items);
            }
        }
        // Recomputed after every result. Holding 4 images sets the limit to 5; holding 9 sets it
        // to 0.
        ImagePicker.getInstance().setSelectLimit(MAX_IMAGE - images.size());
        adapter.notifyDataSetChanged();
    }

    private void publish() {
        if (publishing) {
            return;
        }
        // Publishing is refused only when the trimmed text is blank and no image is held. Either
        // one alone is enough to post.
        if (ValidatorUtil.isEmpty(contentEt.getText().toString().trim()) && images.isEmpty()) {
            ToastUtil.displayShort("请输入内容或添加图片");
            return;
        }
        publishing = true;
        // Cleared so URLs collected by an earlier failed attempt are not submitted with this one.
        picUrls.clear();
        uploadNext(0);
    }

    private void fail() {
        publishing = false;
        ToastUtil.displayShort("发布失败");
    }

    // 逐张上传图片（同SettingActivity上传头像），全部上传后提交
    private void uploadNext(final int index) {
        // Past the last image, including when there are none, the post is submitted. picUrls then
        // holds one URL per image in list order, because each upload starts only after the
        // previous one succeeded.
        if (index >= images.size()) {
            addDiscover();
            return;
        }
        // A new token and key are requested for every image, so three images cost three token
        // calls and three uploads before AddDiscover.
        post("extapi/GetQiniuUptoken.json", "{\"token\":\"" + comToken + "\"}", results -> {
            QinNiuRepo.News news = JSON.parseObject(results, QinNiuRepo.class).getData().getNews();
            new UploadManager().put(images.get(index).path, news.getKey(), news.getUpToken(), new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject res) {
                    if (info.isOK()) {
                        // The stored URL is BaseTask's address for qiniu/ followed by the key the
                        // upload finished under.
                        picUrls.add(BaseTask.url("qiniu/" + key));
                        uploadNext(index + 1);
                    } else {
                        // A failed upload ends the chain. The next publish clears picUrls and
                        // restarts from index 0, uploading every image again.
                        fail();
                    }
                }
            }, null);
        });
    }

    private void addDiscover() {
        JSONObject body = new JSONObject();
        try {
            body.put("token", comToken);
            body.put("content", contentEt.getText().toString());
            // An empty picUrls becomes an empty JSON array, which is what a text-only post sends.
            body.put("pics", new JSONArray(picUrls));
        } catch (JSONException e) {
            fail();
            return;
        }
        post("extapi/AddDiscover.json", body.toString(), results -> {
            DiscoverFragment.refresh = true;
            ToastUtil.displayShort("发布成功");
            finish();
        });
    }

    interface OnOk {
        void onOk(String results);
    }

    // POST Base64 JSON，retcode为0时交给onOk
    private void post(String api, String json, final OnOk onOk) {
        RequestParams params = new RequestParams(BaseTask.url(api));
        params.setAsJsonContent(true);
        // The body is the JSON text encoded as UTF-8 and then Base64. Base64.DEFAULT inserts line
        // breaks into long output.
        params.setBodyContent(Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply is Base64 as well and is decoded before parsing. Only retcode is
                // checked here, and the full decoded text goes to onOk.
                String results = new String(Base64.decode(result, Base64.DEFAULT), StandardCharsets.UTF_8);
                if (JSON.parseObject(results, NoRepo.class).getRetCode() == 0) {
                    onOk.onOk(results);
                } else {
                    // A non-zero retcode is handled like a network error, for the token calls and
                    // the final submit alike.
                    fail();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                fail();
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
