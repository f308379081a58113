/*
 * Gives fragments a login check based on the stored "logined" preference, which either sends the
 * user to the login screen or only reports the flag.
 */
package valdania.com.myapplication.activity.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;

import valdania.com.myapplication.activity.LoginActivity;
import valdania.com.myapplication.utils.PreferencesManager;

public class BaseFragment extends Fragment {

    protected boolean alreadyLogined() {
        boolean isLogined = PreferencesManager.instance().getBoolean("logined", false);
        if (isLogined) {
            return true;
        } else {
            // When the user is not logged in, open LoginActivity and return false so the caller
            // skips the guarded action.
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
            return false;
        }
    }

    protected boolean userLogined() {
        boolean isLogined = PreferencesManager.instance().getBoolean("logined", false);
        return isLogined;
    }
}
