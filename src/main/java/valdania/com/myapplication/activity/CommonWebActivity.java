/*
 * Generic screen with a title bar and a WebView. Callers start it through startCommonWebActivity,
 * which packs the title and URL into extras under PARAM_TITLE and PARAM_URL; onCreate reads them
 * back.
 */
package valdania.com.myapplication.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import valdania.com.myapplication.R;

/**
 * 通用网页界面：标题栏 + WebView
 */
public class CommonWebActivity extends BaseActivity {
    /**
     * Extra keys shared by the starter and onCreate. Renaming one without the other makes the read
     * value null.
     */
    public static final String PARAM_TITLE = "param.title";
    public static final String PARAM_URL = "param.url";

    public static void startCommonWebActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra(PARAM_TITLE, title);
        intent.putExtra(PARAM_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        ((TextView) findViewById(R.id.titleTv)).setText(getIntent().getStringExtra(PARAM_TITLE));
        findViewById(R.id.returnIv).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.webView);
        // WebView leaves JavaScript off by default, so pages that depend on scripts need this
        // setting.
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, tapped links would be handed to an external browser.
        webView.setWebViewClient(new WebViewClient());      //链接在本页面内打开
        webView.loadUrl(getIntent().getStringExtra(PARAM_URL));
    }
}
