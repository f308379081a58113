/*
 * Shows the app name and the installed version name read from the package manager, with a back
 * button that finishes the screen.
 */
package valdania.com.myapplication.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import valdania.com.myapplication.R;

/**
 * 关于我们：应用名称和版本号
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.titleTv)).setText("关于我们");
        ((TextView) findViewById(R.id.appNameTv)).setText(R.string.app_name);
        // Starts empty so a failed package lookup still leaves a printable value. The label then
        // shows nothing after it rather than the text null.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.versionTv)).setText("版本号：" + versionName);
        findViewById(R.id.returnIv).setOnClickListener(v -> finish());
    }
}
