/*
 * Shows the user's points as saved in preferences under "point", read once in onCreate, and closes
 * when the return image is tapped. The token is also read, from the same "url" key that other
 * screens use.
 */
package valdania.com.myapplication.activity;

import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import valdania.com.myapplication.R;
import valdania.com.myapplication.utils.PreferencesManager;

public class JifenActivity extends BaseActivity implements View.OnClickListener{
    private String point,comToken;
    TextView count;
    ImageView jifen_fanhui;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jifen);
      // An empty string is the default, so the count shows blank text instead of failing when no
      // points are saved.
      point = PreferencesManager.instance().getString("point", "");
        comToken = PreferencesManager.instance().getString("url", "");

        Log.i("lyy", "onCreate: "+point);
        // initView must come first because initAction writes to count and registers a listener on
        // jifen_fanhui, and both are null until they are looked up.
        initView();
        initAction();
    }

    private void initAction() {
        // point already holds the saved text, so toString returns the same value, and the text is
        // not refreshed while the screen is open.
        count.setText(point.toString());
        jifen_fanhui.setOnClickListener(this);
    }

    private void initView() {
        count = (TextView) findViewById(R.id.jifen_count);
        jifen_fanhui = (ImageView) findViewById(R.id.jifen_fanhui);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.jifen_fanhui:
                finish();
                break;
            default:
                break;
        }
    }

    private void getUserPoint(String url){
        RequestParams params = new RequestParams(url);
        params.setAsJsonContent(true);
        params.setBodyContent(Base64.encodeToString(("{\"token\":"+"\""+ comToken+"\""+"}").getBytes(),Base64.DEFAULT));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                result = new String((Base64.decode(result, Base64.DEFAULT)));
                JSONObject object = null;
                JSONArray jsonArray = null;
                try {
                    object = new JSONObject(result);
                    jsonArray = object.getJSONObject("data").getJSONArray("news");

                } catch (JSONException e) {
                    e.printStackTrace();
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
