/*
 * Hosts a MyDiscoverFragment declared in the activity_user_discover layout and keeps a reference
 * to it looked up by id.
 */
package valdania.com.myapplication.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import valdania.com.myapplication.R;
import valdania.com.myapplication.activity.fragment.MyDiscoverFragment;

/**
 * 用户朋友圈
 */
public class UserDiscoverActivity extends BaseActivity {
    private MyDiscoverFragment fragment;
    private String api = "extapi/GetUserFiendCircle.json";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_discover);

        // The lookup only works after setContentView, because inflating the layout is what creates
        // the fragment.
        fragment = (MyDiscoverFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

}
