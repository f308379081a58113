/*
 * Shows the confirmation screen after a withdrawal request, where both the back arrow and the
 * finish button close the screen.
 */
package valdania.com.myapplication.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import valdania.com.myapplication.R;

public class ApplyResultActivity extends BaseActivity {

    private ImageView returnIv;
    private Button finishBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_result);
        returnIv = findViewById(R.id.returnIv);
        finishBtn = findViewById(R.id.finishBtn);

        initWidgets();
    }

    private void initWidgets() {
        returnIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the back arrow's handler, so both controls always close the screen in the
                // same way.
                returnIv.performClick();
            }
        });
    }

}
