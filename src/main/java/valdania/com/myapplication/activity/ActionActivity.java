/*
 * Shows a splash layout, then after three seconds checks the stored logined flag, writes a fixed
 * url preference when it is false, opens MainActivity and finishes itself so Back does not return
 * to the splash.
 */
package valdania.com.myapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import valdania.com.myapplication.R;
import valdania.com.myapplication.utils.PreferencesManager;

public class ActionActivity extends BaseActivity {
    /**
     * Created during construction on the main thread, so the delayed runnable runs on the UI
     * thread.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean logined = PreferencesManager.instance().getBoolean("logined", false);
                if(!logined){
                    PreferencesManager.instance().putString("url","11111111111|");
                }
                Intent intent = new Intent(ActionActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending runnable so it cannot start MainActivity after this screen has been
        // destroyed early.
        handler.removeCallbacksAndMessages(null);
    }


}
