/*
 * Base for the app's screens. It registers each instance with ActivityManager while it lives and
 * offers a login check.
 */
package valdania.com.myapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import valdania.com.myapplication.ui.ActivityManager;
import valdania.com.myapplication.utils.PreferencesManager;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityManager.removeActivity(this);
        super.onDestroy();
    }

    /**
     * Reads the logined flag, defaulting to false. When the flag is unset it opens LoginActivity
     * but leaves this screen running, so callers must stop their own action on a false return.
     */
    protected boolean alreadyLogined() {
        boolean isLogined = PreferencesManager.instance().getBoolean("logined", false);
        if (!isLogined) {
            startActivity(new Intent(this, LoginActivity.class));
        }
        return isLogined;
    }
}
