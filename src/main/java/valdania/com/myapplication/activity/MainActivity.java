/*
 * Hosts five tab fragments under a RadioGroup and switches between them with hide and show, so
 * each fragment is added once and keeps its state across tab changes. The checked radio button
 * sets currentIndex, which showFragment uses both as the list position and as the fragment tag.
 * The index is saved with instance state, so a recreated activity finds its existing fragments by
 * tag instead of adding duplicates. It also runs an app-update check on create and when a static
 * flag asks for one, exits on a double Back press, and routes storage-permission results to the
 * update download dialog.
 */
package valdania.com.myapplication.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.ArrayList;

import valdania.com.myapplication.R;
import valdania.com.myapplication.activity.fragment.DiscoverFragment;
import valdania.com.myapplication.activity.fragment.HomeFragment;
import valdania.com.myapplication.activity.fragment.MyFragment;
import valdania.com.myapplication.activity.fragment.OrderFragment;
import valdania.com.myapplication.activity.fragment.SignFragment;
import valdania.com.myapplication.ui.DialogUtil;
import valdania.com.myapplication.utils.ToastUtil;
import valdania.com.myapplication.utils.UpdateAppManager;

public class MainActivity extends BaseActivity {

    //存放Fragment的数据
    private ArrayList<Fragment> fragments = new ArrayList<>();
    //表示当前选中的页面
    private int currentIndex = 0;
    // 定义一个单选组
    private RadioGroup tabRg;
    /**
     * Obtained once during construction and used for both the tag lookups and every transaction.
     */
    private FragmentManager fragmentManager = getSupportFragmentManager();
    private Fragment homeFragment;
    private Fragment discoverFragment;
    private Fragment signFragment;
    private Fragment orderFragment;
    private Fragment myFragment;

    //表示当前选中的Fragment
    private Fragment currentFragment = new Fragment();
    // 通过一个数组，来保存每个Fragment的Tag
    private String[] TAG_FRAGMENT = {"0", "1", "2", "3", "4"};

    /**
     * Bundle key under which currentIndex survives recreation.
     */
    private static final String SAVED_INDEX = "saved.index";

    private UpdateAppManager updateAppManager;
    /**
     * While true, every onResume creates a new update manager and requests update info again;
     * nothing in this class clears it.
     */
    public static boolean reCheckVersion = false;

    /**
     * True for two seconds after a first Back press.
     */
    private boolean backPressed;
    private Handler handler = new Handler();

    /**
     * Request code whose grant result opens the update download dialog.
     */
    public static final int REQUEST_EXTERNAL_STRONGE = 0x14D;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initView();
        initFragment(savedInstanceState);
        checkVersion();
    }

    /**
     * 初始化View
     */
    private void initView() {
        tabRg = (RadioGroup) findViewById(R.id.tabRg);
        // 设置RadioGroup的切换事件
        tabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // An id outside the five tabs leaves currentIndex unchanged, so showFragment
                // simply re-shows the current tab.
                switch (checkedId) {
                    case R.id.homeRb:
                        currentIndex = 0;
                        break;
                    case R.id.discoverRb:
                        currentIndex = 1;
                        break;
                    case R.id.signRb:
                        currentIndex = 2;
                        break;
                    case R.id.orderRb:
                        currentIndex = 3;
                        break;
                    case R.id.myRb:
                        currentIndex = 4;
                        break;
                }

                showFragment();
            }
        });
    }

    /**
     * 初始化Fragment
     */
    private void initFragment(Bundle savedInstanceState) {
        // Clearing first keeps the list at exactly five entries if this runs again.
        fragments.clear();
        if (savedInstanceState != null) {
            // Defaults to the first tab when no index was saved.
            currentIndex = savedInstanceState.getInt(SAVED_INDEX, 0);
            /*重新获取保存下来的 Fragment，通过 tag。这个 tag 可以通过 Fragment.getTag 方法获取到。*/
            homeFragment = fragmentManager.findFragmentByTag(TAG_FRAGMENT[0]);
            discoverFragment = fragmentManager.findFragmentByTag(TAG_FRAGMENT[1]);
            signFragment = fragmentManager.findFragmentByTag(TAG_FRAGMENT[2]);
            orderFragment = fragmentManager.findFragmentByTag(TAG_FRAGMENT[3]);
            myFragment = fragmentManager.findFragmentByTag(TAG_FRAGMENT[4]);
        }

        // Fragments not found by tag, or any fragment on a fresh start, are created new.
        if (homeFragment == null)
            homeFragment = new HomeFragment();
        if (discoverFragment == null)
            discoverFragment = new DiscoverFragment();
        if (signFragment == null)
            signFragment = new SignFragment();
        if (orderFragment == null)
            orderFragment = new OrderFragment();
        if (myFragment == null)
            myFragment = new MyFragment();

        //注意添加到数组的顺序，必须是上面我们所定义的Tab顺序，方便后面管理
        fragments.add(homeFragment);
        fragments.add(discoverFragment);
        fragments.add(signFragment);
        fragments.add(orderFragment);
        fragments.add(myFragment);

        // Shows the saved or default tab once the list is complete.
        showFragment();
    }

    /**
     * 显示Fragment方法
     */
    private void showFragment() {
        /*判断当前的Fragment是否已经添加，如果已经添加了就直接显示出来就可以，
        如果还没有添加就立刻添加并显示*/
        FragmentTransaction fragmentTransaction =
                fragmentManager.beginTransaction();
        // The first visit adds the fragment under its index tag, which is what lets
        // findFragmentByTag recover it after recreation; later visits only show it.
        if (!fragments.get(currentIndex).isAdded()) {
            fragmentTransaction
                    .hide(currentFragment)
                    .add(R.id.contentLayout, fragments.get(currentIndex),
                            TAG_FRAGMENT[currentIndex]);
        } else {
            fragmentTransaction
                    .hide(currentFragment)
                    .show(fragments.get(currentIndex));
        }

        // Remembered so the next switch hides it; before the first switch it is a bare Fragment
        // that was never added.
        currentFragment = fragments.get(currentIndex);
        fragmentTransaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (reCheckVersion)
            checkVersion();
    }

    @Override
    public void onBackPressed() {
        // A second Back within 2000 ms of the first finishes the activity; a press at 2.5 s only
        // shows the toast again.
        if(backPressed){
            finish();
        }else{
            ToastUtil.displayShort("再按一次退出");
            backPressed = true;
            // Clears the flag after two seconds so that a single later press does not exit.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressed = false;
                }
            },2000);
        }
    }

    /**
     * 分发权限申请结果
     *
     * @param requestCode  请求码
     * @param permissions  权限数组
     * @param grantResults 申请结果数组,里面都是int类型的数
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are passed to the home fragment first, whatever the request code.
        homeFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_EXTERNAL_STRONGE:
                // Only the first permission's result is checked.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (updateAppManager != null) {
                        updateAppManager.showDownloadDialog();
                    }
                } else {
                    // On denial, a dialog asks the user to enable storage access in the permission
                    // settings.
                    DialogUtil.showAuthorityDialog(this, "您已拒绝应用读写手机存储权限,为保证应用正常下载更新,请到权限管理开启应用读写手机存储权限", false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The index is written before super so that it is part of the saved state.
        outState.putInt(SAVED_INDEX, currentIndex);
        super.onSaveInstanceState(outState);
    }

    private void checkVersion() {
        // Each check replaces the manager, and the permission result uses the latest one.
        updateAppManager = new UpdateAppManager(this);
        updateAppManager.getUpdateMsg();
    }
}
