/*
 * Shows a single-field edit screen. The caller passes a title in PARAM_TITLE, and the field is
 * pre-filled from a saved preference chosen by that title. The confirm text returns the edited
 * value under PARAM_CONTENT with RESULT_OK.
 */
package valdania.com.myapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import valdania.com.myapplication.R;
import valdania.com.myapplication.utils.PreferencesManager;
import valdania.com.myapplication.utils.ValidatorUtil;

public class ModifyInfoActivity extends BaseActivity {
    public static final String PARAM_TITLE = "param.title";
    public static final String PARAM_CONTENT = "param.content";

    private ImageView returnIv;
    private TextView titleTv;
    private TextView sureTv;
    private EditText modifyEt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_info);

        returnIv = (ImageView) findViewById(R.id.returnIv);
        titleTv = (TextView) findViewById(R.id.titleTv);
        sureTv = (TextView) findViewById(R.id.sureTv);
        modifyEt = (EditText) findViewById(R.id.modifyEt);

        String title = getIntent().getStringExtra(PARAM_TITLE);
        titleTv.setText(title);

        String oldContent;
        // Only this exact title string selects the saved real name; any other title edits the
        // saved "upName" value.
        if(title.equals("修改姓名"))
        {
            oldContent = PreferencesManager.instance().getString("realName", "");
        }
        else
        {
            oldContent = PreferencesManager.instance().getString("upName", "");

        }

        if (!ValidatorUtil.isEmpty(oldContent)) {
            modifyEt.setText(oldContent);
            // Puts the cursor after the pre-filled text.
            modifyEt.setSelection(oldContent.length());
        }

        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(PARAM_CONTENT, modifyEt.getText().toString());
                // The text is returned as typed, even if it is empty.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        returnIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without setResult, so the caller receives RESULT_CANCELED and no
                // content.
                finish();
            }
        });
    }
}
