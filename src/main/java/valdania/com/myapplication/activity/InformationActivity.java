/*
 * A plain information screen whose only action is to close itself when the return image is tapped.
 */
package valdania.com.myapplication.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import valdania.com.myapplication.R;

public class InformationActivity extends BaseActivity implements View.OnClickListener {
    ImageView information_return;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        initView();
        initAction();
    }

    /**
     * This must run after initView, because information_return is only looked up there and is null
     * before then.
     */
    private void initAction() {
        information_return.setOnClickListener(this);
    }

    private void initView() {
        information_return = (ImageView) findViewById(R.id.information_return);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.information_return:
                finish();
                break;
            default:
                break;
        }
    }
}
