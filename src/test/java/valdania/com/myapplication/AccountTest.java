/*
 * Robolectric tests for the account screens, run through the AppHarness base class. Each test
 * launches MainActivity, switches tabs with radio buttons, clicks views by id and waits for
 * asynchronous replies from the harness server. It then checks shown text, toasts, started intents
 * and stored preferences. The text and prefs helpers join several values with single spaces, so
 * one assertEquals can check several fields. The tests cover SMS login, the phone number rule, the
 * my page signed in and as a guest, settings edits and logout, wallet withdrawal, orders, and the
 * empty order list.
 */
package valdania.com.myapplication;

import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.*;
import android.widget.*;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;

import valdania.com.myapplication.activity.*;
import valdania.com.myapplication.activity.fragment.MyFragment;
import valdania.com.myapplication.utils.PreferencesManager;

import static org.junit.Assert.*;
import static java.util.stream.Collectors.joining;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs: SMS login, the my page, settings, wallet, points and orders. */
public class AccountTest extends AppHarness {
    private static final PreferencesManager PREFS = PreferencesManager.instance();

    private static String text(Activity a, int... ids) {
        // Joins the texts of the given TextViews with single spaces; for example, the views
        // showing 268.50 and 4 give "268.50 4".
        return Arrays.stream(ids).mapToObj(id -> ((TextView) a.findViewById(id)).getText()).collect(joining(" "));
    }

    private static String prefs(String... keys) {
        // A missing key reads as an empty string, so it still takes its slot between the spaces.
        return Arrays.stream(keys).map(k -> PREFS.getString(k, "")).collect(joining(" "));
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Launches MainActivity, clicks the given tab radio button and idles with zero delay before
     * returning.
     */
    private static MainActivity tab(int rb) {
        MainActivity main = launch();
        click(main, rb);
        idleFor(0);
        return main;
    }

    /** Signed in, the my tab once GetUserInfo filled it (and stored the profile). */
    private static MainActivity mySignedIn() {
        signIn();
        MainActivity main = tab(R.id.myRb);
        // Waiting for the nickname makes sure the user info reply has arrived before a test reads
        // other fields or preferences.
        waitUntil(() -> text(main, R.id.nickNameTv).equals("跑者小王"));
        return main;
    }

    /** Back from the screens above it: MainActivity pauses and resumes. */
    private static void backTo(Activity main) {
        // Pausing and then resuming replays what MainActivity does when a screen above it closes.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
    }

    @Test
    public void loginBySmsCode() {
        click(tab(R.id.myRb), R.id.settingIv);
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.number)).setText("13800138000");
        // Requesting a code must make the login button clickable. The first attempt uses a wrong
        // code and must toast 登录失败 before the server's real code is tried.
        click(login, R.id.get);
        View ok = login.findViewById(R.id.login);
        waitUntil(ok::hasOnClickListeners);
        EditText code = login.findViewById(R.id.password);
        code.setText("x");
        ok.performClick();
        waitUntil(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        code.setText(server.smsCode("13800138000"));
        ok.performClick();
        waitUntil(login::isFinishing);
        nextStarted(MainActivity.class);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // After login, logined is true, the stored url value starts with the phone number and a
        // bar, and the profile fields are saved as strings.
        assertTrue(PREFS.getBoolean("logined", false) && prefs("url").startsWith("13800138000|"));
        assertEquals("1001 跑者小王 268.50 120", prefs("user_id", "upName", "amount", "point"));
    }

    @Test
    public void phoneRule() {
        click(tab(R.id.myRb), R.id.settingIv);
        LoginActivity login = open(LoginActivity.class);
        EditText number = login.findViewById(R.id.number);
        String good = "13012345678 14712345678 15912345678 17612345678 18212345678";
        // Each number is tried on its own and only the five in good may pass. The others cover a
        // ten-digit number, the prefixes 120, 154 and 146, and a comma among the digits. A passing
        // number shows no toast, so null is expected.
        for (String n : ("1380013800 12012345678 15412345678 14612345678 17,12345678 " + good).split(" ")) {
            // Reset first so a toast left by the previous number cannot satisfy this check.
            ShadowToast.reset();
            number.setText(n);
            click(login, R.id.get);
            assertEquals(n, good.contains(n) ? null : "请输入正确手机号", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Views on the my page that need a signed-in user. The signed-in test pairs them by index with
     * the screens they open, and the guest test expects each one to open LoginActivity.
     */
    private static final int[] GATED = {R.id.settingIv, R.id.publishLayout, R.id.walletLayout, R.id.pointTv,
            R.id.collectTv, R.id.top_information, R.id.feedbackTv};

    @Test
    public void myPageSignedInAndPoints() {
        MainActivity main = mySignedIn();
        assertEquals("268.50 4", text(main, R.id.remainMoneyTv, R.id.publishTv));
        Class<?>[] screens = {SettingActivity.class, UserDiscoverActivity.class, MoneyActivity.class,
                JifenActivity.class, CollectionActivity.class, InformationActivity.class, CommonWebActivity.class};
        Intent started = null;
        // Each click must start the screen at the same index. The last one, feedbackTv, opens
        // CommonWebActivity, whose title extra is checked below.
        for (int i = 0; i < 7; i++) {
            click(main, GATED[i]);
            started = nextStarted((Class<? extends Activity>) screens[i]);
        }
        assertEquals("意见反馈", started.getStringExtra("param.title"));
        // pointTv is clicked again so the points screen can be opened and checked for the stored
        // 120.
        click(main, R.id.pointTv);
        assertEquals("120", text(open(JifenActivity.class), R.id.jifen_count));
    }

    @Test
    public void myPageAsGuestAsksToLogIn() {
        MainActivity main = tab(R.id.myRb);
        for (int id : GATED) {
            click(main, id);
            nextStarted(LoginActivity.class);
        }
        click(main, R.id.aboutTv);
        AboutActivity about = open(AboutActivity.class);
        assertEquals("象网 版本号：1.0", text(about, R.id.appNameTv, R.id.versionTv));
        click(main, R.id.shareTv);
        // Share starts a system chooser intent rather than a screen of this app.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void settingsNickNameSexAvatarLogout() throws Exception {
        MainActivity main = mySignedIn();
        click(main, R.id.settingIv);
        SettingActivity set = open(SettingActivity.class);
        assertEquals("跑者小王 王小明 男 13800138000", text(set, R.id.nickNameTv, R.id.nameTv, R.id.sexTv,
                R.id.phoneTv));
        click(set, R.id.nickNameLayout);
        ModifyInfoActivity modify = open(ModifyInfoActivity.class);
        assertEquals("修改昵称", text(modify, R.id.titleTv));
        ((EditText) modify.findViewById(R.id.modifyEt)).setText("小王跑跑");
        click(modify, R.id.sureTv);
        // The result set by ModifyInfoActivity is handed back to SettingActivity through
        // receiveResult, as the system would do on finish.
        shadowOf(set).receiveResult(modify.getIntent(), shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        waitUntil(() -> text(set, R.id.nickNameTv).equals("小王跑跑"));

        click(set, R.id.sexLayout);
        ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0))
                .getChildAt(1).performClick();                 // 女
        // Tapping child 1 of the dialog's list picks the second option, and the sex label must
        // then read 女.
        waitUntil(() -> text(set, R.id.sexTv).equals("女"));

        click(set, R.id.headLayout);
        Intent pick = nextStarted(ImageGridActivity.class);
        ImageItem item = new ImageItem();
        // A real 8 by 8 PNG is written to the cache directory so the upload has a file to read.
        item.path = new File(set.getCacheDir(), "me.png").getPath();
        try (FileOutputStream out = new FileOutputStream(item.path)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Cleared first, so the wait below proves the avatar result set it.
        MyFragment.refreshInfo = false;
        shadowOf(set).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(Arrays.asList(item))));
        waitUntil(() -> MyFragment.refreshInfo);
        backTo(main);
        // After resume, the stored p value must point under the server's qiniu/ path, and a file
        // with that path must exist in the temp directory.
        waitUntil(() -> prefs("p").startsWith(server.baseUrl() + "qiniu/"));
        assertEquals("小王跑跑 女", text(main, R.id.nickNameTv) + " " + prefs("sex"));
        assertTrue(new File(System.getProperty("java.io.tmpdir"), prefs("p").substring(server.baseUrl().length())).isFile());
        click(set, R.id.logoutBtn);
        nextStarted(LoginActivity.class);
        // Logout finishes both MainActivity and SettingActivity and starts LoginActivity.
        assertTrue(main.isFinishing() && set.isFinishing());
        assertFalse(PREFS.getBoolean("logined", true));
        // Logout sets url to exactly 11111111111| and leaves upName and amount empty, which gives
        // the two trailing spaces.
        assertEquals("11111111111|  ", prefs("url", "upName", "amount"));
    }

    @Test
    public void withdrawFromWallet() {
        MainActivity main = mySignedIn();
        click(main, R.id.walletLayout);
        MoneyActivity money = open(MoneyActivity.class);
        assertEquals("268.50", text(money, R.id.remain_money));
        click(money, R.id.cash);
        ApplyMoneyDetailActivity detail = open(ApplyMoneyDetailActivity.class);
        EditText amount = detail.findViewById(R.id.applyMoneyEt);
        click(detail, R.id.sureBtn);                          // empty, then zero: sureBtn does nothing
        amount.setText("0");
        click(detail, R.id.sureBtn);
        // Neither the empty nor the zero amount shows a toast, even after 500 ms.
        idleFor(500);
        assertNull(ShadowToast.getTextOfLatestToast());
        amount.setText("300");
        // Typing 300 against the 268.50 balance shows the limit toast and puts the full balance
        // back into the field.
        assertEquals("不能超过最大余额 268.50", ShadowToast.getTextOfLatestToast() + " " + amount.getText());
        amount.setText("100");
        click(detail, R.id.sureBtn);
        waitUntil(detail::isFinishing);
        nextStarted(ApplyResultActivity.class);
        // Submitting finishes both the wallet and detail screens; after returning to MainActivity
        // the balance shows 268.50 - 100 = 168.50.
        assertTrue(money.isFinishing());
        backTo(main);
        waitUntil(() -> text(main, R.id.remainMoneyTv).equals("168.50"));
    }

    @Test
    public void ordersAndDetail() {
        signIn();
        ListView list = tab(R.id.orderRb).findViewById(R.id.listView);
        // The list must hold four orders, counted through its adapter, before the load-more pull
        // is tried.
        waitUntil(() -> list.getAdapter().getCount() == 4);
        pullFailsTwice(((TwinklingRefreshLayout) list.getParent())::startLoadMore);
        String words = "";
        for (int i = 0; i < 4; i++) {
            // Each status is read from a newly built row view; trim drops spaces around the label.
            words += ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.order_status)).getText()
                    .toString().trim() + " ";
        }
        assertEquals("退款申请中 退款失败 退款成功 已付款 ", words);
        // Clicking the second row, the refund-failed order, must open its details screen.
        list.getAdapter().getView(1, null, list).performClick();
        OrderInfoActivity info = open(OrderInfoActivity.class);
        String shown = text(info, R.id.orderTitleTv) + " " + text(info, R.id.infoTv);
        // Only the start (title and amount) and the end (status and failure reason) of the details
        // are checked; the middle is left free.
        assertTrue(shown, shown.startsWith("凤凰岭徒步登山 订单金额：59.00")
                && shown.endsWith("订单状态：退款失败\n失败原因：活动已开始，不支持退款"));
    }

    @Test
    public void ordersAsGuestShowNoData() {
        TextView none = tab(R.id.orderRb).findViewById(R.id.noDataView);
        // As a guest the order list stays empty, so the no-data view becomes visible with its set
        // message.
        waitUntil(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("暂时没有活动", none.getText().toString());
    }
}
