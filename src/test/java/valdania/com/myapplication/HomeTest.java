/*
 * Robolectric tests that drive the app's launch screen, MainActivity's tabs, home feed, update
 * check, city picker, QR scan and search, plus two list adapters, asserting on shown views,
 * toasts, dialogs and started intents. Each test builds its own activities, and the main looper is
 * advanced by explicit idle calls, so delayed posts such as the splash timer, the back-press
 * window and the banner's auto-scroll fire at chosen times. The helpers at the end reach the
 * shadow application, move the main looper's clock and click a button on the latest alert dialog.
 */
package valdania.com.myapplication;

import android.app.*;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.widget.*;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import androidx.test.platform.app.InstrumentationRegistry;
import valdania.com.myapplication.activity.*;
import valdania.com.myapplication.adapter.*;
import valdania.com.myapplication.utils.PreferencesManager;
import valdania.com.myapplication.zxing.activity.CaptureActivity;

import static android.Manifest.permission.*;
import static android.content.DialogInterface.*;
import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The app's start, MainActivity and its home tab. */
public class HomeTest extends AppHarness {

    @Test
    public void splashStoresGuestTokenAndOpensHomeTab() {
        ActionActivity splash = Robolectric.buildActivity(ActionActivity.class).setup().get();
        // The two idles bracket the splash delay: nothing has started after 2900 ms, and 100 ms
        // later the token is stored and the splash is finishing.
        idle(2900);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        idle(100);
        assertEquals("11111111111|", PreferencesManager.instance().getString("url", ""));
        assertTrue(splash.isFinishing());
        // The intent the splash started is fed to a new MainActivity, so the home tab is checked
        // as the app opens it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(MainActivity.class)).setup().get();
        assertTrue(main.findViewById(R.id.fragment_home_lv).isShown());
    }

    @Test
    public void tabsAndBackTwiceToExit() {
        MainActivity main = launch();
        // Pairs: each even entry is a tab button, and the entry after it is a view that must show
        // once that tab is clicked; the loop steps by 2 over the 4 pairs.
        int[] tabs = {R.id.discoverRb, R.id.recycleView, R.id.signRb, R.id.calender, R.id.orderRb, R.id.listView,
                R.id.myRb, R.id.walletLayout};
        for (int i = 0; i < 8; i += 2) {
            main.findViewById(tabs[i]).performClick();
            idle(0);
            assertTrue(main.findViewById(tabs[i + 1]).isShown());
            // The home list must hide each time, so a tab replaces the home content rather than
            // overlaying it.
            assertFalse(main.findViewById(R.id.fragment_home_lv).isShown());
        }
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // The first press opened an exit window; after 2000 ms it has closed, so the second press
        // only shows the toast again.
        idle(2000);
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        // Within 1900 ms of the second press the window is still open, so this third press
        // finishes the activity.
        idle(1900);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateLaterRefusedThenGrantedInstalls() {
        MainActivity main = launch();
        answerUpdate(BUTTON_NEGATIVE);
        assertTrue(MainActivity.reCheckVersion);
        // A second MainActivity built while the flag is set shows the update dialog again, and it
        // is declined again.
        Robolectric.buildActivity(MainActivity.class).setup();
        answerUpdate(BUTTON_NEGATIVE);
        idleFor(500);
        assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        // Resuming the first activity brings the dialog back, and this time it is accepted.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        answerUpdate(BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        assertEquals(WRITE_EXTERNAL_STORAGE, ask.requestedPermissions[0]);
        // Denying storage leads to the permission explanation dialog instead of a download.
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PERMISSION_DENIED});
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("权限声明"));
        shadowOf(main).getNextStartedActivity();      // the permission request
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PERMISSION_GRANTED});
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent installer = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer intent points at the downloaded file, which must not be empty.
        assertTrue(new File(installer.getData().getPath()).length() > 0);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.getProgress() == 100 && !progress.isShowing());
    }

    @Test
    public void feedAndRefreshBackToPage1() {
        offline();
        MainActivity main = launch();
        // With the network off, the first load ends in the failure toast.
        waitUntil(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
        main.findViewById(R.id.imageView2).performClick();      // no news yet: nothing to open
        TwinklingRefreshLayout refresh = main.findViewById(R.id.swipe_ly);
        online();
        refresh.startRefresh();
        ListView list = main.findViewById(R.id.fragment_home_lv);
        // After reconnecting, a refresh fills the list with a first page of 5 events.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner_home)).getChildAt(0);
        waitUntil(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        idle(2000);
        // After 2000 ms the banner has auto-scrolled from the first of its 3 pages to index 1.
        assertEquals(1, pager.getCurrentItem());
        // Tile listeners are set only once the news has loaded.
        waitUntil(() -> main.findViewById(R.id.imageView1).hasOnClickListeners());
        int[] tiles = {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4, R.id.imageView5};
        for (int i = 0; i < 5; i++) {
            main.findViewById(tiles[i]).performClick();
            // Tile i opens news id i+1; for example imageView3 (i = 2) opens news.html?id=3.
            assertTrue(nextStarted(CommonWebActivity.class).getStringExtra("param.url").endsWith("news.html?id=" + (i + 1)));
        }
        pullFailsTwice(refresh::startLoadMore);
        // After the failed attempts, a load-more adds a second page, giving 10 rows.
        refresh.startLoadMore();
        waitUntil(() -> list.getAdapter().getCount() == 10);
        refresh.startRefresh();
        // A refresh drops back to the first page of 5.
        waitUntil(() -> list.getAdapter().getCount() == 5);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("奥森10公里夜跑", texts(row).get(0));
        row.performClick();
        nextStarted(EventDetailActivity.class);
    }

    @Test
    public void locatedAndPickedCity() {
        MainActivity main = launch();
        TextView city = main.findViewById(R.id.city_home);
        waitUntil(() -> city.getText().toString().equals("杭州"));
        // Coarse location is granted first, so the click goes on to the city picker.
        app().grantPermissions(ACCESS_COARSE_LOCATION);
        city.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.zaaach.citypicker.CityPickerActivity", pick.intent.getComponent().getClassName());
        // The picker's "picked_city" extra replaces the shown city.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("picked_city", "成都"));
        assertEquals("成都", city.getText().toString());
        main.findViewById(R.id.gameAll).performClick();
        assertEquals("成都", nextStarted(GameActivity.class).getStringExtra("cityadress"));
    }

    @Test
    public void scanQrCodeNeedsCamera() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.ibtn_saomiao_home).performClick();
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[]{CAMERA}, new int[]{PERMISSION_DENIED});
        shadowOf(main).getNextStartedActivity();      // the permission request
        // After a denial, no scanner is started.
        assertNull(shadowOf(main).getNextStartedActivity());
        app().grantPermissions(CAMERA);
        main.findViewById(R.id.ibtn_saomiao_home).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        // Only the low 16 bits are compared, because the support FragmentActivity keeps a
        // fragment's own request code there and adds the fragment's index above them.
        assertEquals(0, scan.requestCode & 0xffff);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        // The scanner's camera is private, so it is read by reflection to reach its shadow.
        Field f = CaptureActivity.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(capture);
        // The preview size matches the 240x240 QR image written into the frame.
        camera.getParameters().setPreviewSize(240, 240);
        BitMatrix qr = new QRCodeWriter().encode("event:42", BarcodeFormat.QR_CODE, 240, 240);
        // This is an NV21-sized frame: 240*240 = 57600 luminance bytes, followed by 28800 chroma
        // bytes that stay zero.
        byte[] frame = new byte[240 * 360];
        for (int i = 0; i < 240 * 240; i++) {
            // Byte i is column i % 240, row i / 240 (i = 241 is x 1, y 1); dark modules become
            // luminance 0 and light ones 255.
            frame[i] = (byte) (qr.get(i % 240, i / 240) ? 0 : 255);
        }
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(capture.isFinishing());
        // The two activities were built separately, so the scanner's result code and intent are
        // handed back to main by hand.
        shadowOf(main).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        // The decoded text is shown as a toast.
        assertEquals("event:42", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchMatchesOrShowsNoData() {
        MainActivity main = launch();
        main.findViewById(R.id.searchTv).performClick();
        SearchActivity search = open(SearchActivity.class);
        ListView list = search.findViewById(R.id.listView);
        EditText keyword = search.findViewById(R.id.keywordEt);
        keyword.setText("公园");
        search.findViewById(R.id.searchTv).performClick();
        // A matching keyword gives a first page of 5.
        waitUntil(() -> list.getAdapter().getCount() == 5);
        keyword.setText("");
        ((TwinklingRefreshLayout) search.findViewById(R.id.refreshLayout)).startLoadMore();
        // The field is cleared first, yet load-more still finds 7 matches for "公园", so paging
        // keeps the keyword of the last search.
        waitUntil(() -> list.getAdapter().getCount() == 7);
        for (int i = 0; i < 7; i++) {
            assertTrue(texts(list.getAdapter().getView(i, null, list)).toString().contains("公园"));
        }
        search.findViewById(R.id.searchTv).performClick();
        // Searching with an empty field only prompts for a keyword.
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        keyword.setText("冲浪");
        search.findViewById(R.id.searchTv).performClick();
        waitUntil(() -> search.findViewById(R.id.noDataView).isShown());
        assertEquals("没有找到相关活动", ((TextView) search.findViewById(R.id.noDataView)).getText().toString());
    }

    @Test
    public void storyAndCityAdapters() {
        // The activity serves as a host and context for adapters tested outside their own screens.
        ActionActivity host = Robolectric.buildActivity(ActionActivity.class).setup().get();
        ListView list = new ListView(host);
        host.setContentView(list);
        list.setAdapter(new ContentAdapter(host));
        // The list is laid out at a fixed size so it creates its row views.
        layout(list, 720, 2400);
        assertEquals(10, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals(3, ((GridView) row.findViewById(R.id.content_gridView)).getAdapter().getCount());
        row.findViewById(R.id.content_message).performClick();
        PopupWindow popup = app().getLatestPopupWindow();
        // Clicking a row's message button opens a popup whose input already has focus.
        assertTrue(popup.isShowing() && popup.getContentView().findViewById(R.id.edittext_input).isFocused());
        assertEquals("杭州", texts(new CityAdapter(host, new String[]{"北京", "杭州"}).getView(1, null, list)).get(0));
    }

    private static ShadowApplication app() {
        // The shadow application grants permissions and gives the latest popup window.
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    private static void idle(long millis) {
        // Runs main-looper tasks due within the next millis milliseconds and moves its clock
        // forward by that much; 0 runs only what is already due.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private static void answerUpdate(int button) {
        // Waits for a showing AlertDialog, clicks the given button, then idles so the work the
        // click posts runs before the test goes on.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle(0);
    }
}
