/*
 * Shows the balance cached under "amount" during login and offers two actions. Back finishes the
 * screen with result code 2, and cash opens ApplyMoneyDetailActivity.
 */
package valdania.com.myapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import valdania.com.myapplication.R;
import valdania.com.myapplication.utils.PreferencesManager;

public class MoneyActivity extends BaseActivity implements View.OnClickListener {
    private String comToken,amount;
    private ImageView returnIv;
    private TextView cash,remain_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money);
        // The login token is read from the "url" key it was saved under.
        comToken = PreferencesManager.instance().getString("url", "");
        amount = PreferencesManager.instance().getString("amount", "");
        initView();

    }

    private void initView() {
        returnIv = (ImageView) findViewById(R.id.returnIv);
        cash=(TextView)findViewById(R.id.cash);
        remain_money=(TextView)findViewById(R.id.remain_money);
        // The cached string is shown as stored; an empty default shows blank.
        remain_money.setText(amount);

        cash.setOnClickListener(this);
        returnIv.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnIv: {
                Intent intent = getIntent();
                // Returns the launching intent itself with the custom result code 2.
                setResult(2, intent);
                finish();
            }
            break;
            // Last case, so the missing break cannot fall through.
            case R.id.cash: {
                Intent detailIntent = new Intent();
                detailIntent.setClass(this, ApplyMoneyDetailActivity.class);
                startActivity(detailIntent);
            }
        }
    }

}
