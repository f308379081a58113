/*
 * Drives the discover feed, post publishing, a user's own posts and the sign-in calendar through
 * MainActivity's tabs under Robolectric, against the BackendServer that AppHarness starts for each
 * test. Small helpers switch tabs by clicking a radio button and looking the fragment up by tag,
 * read the RecyclerView adapter's count, and lay the whole window out at 720 px wide so rows and
 * calendar cells exist and have sizes before they are read, clicked or drawn. Order matters in
 * several tests: a guest tap must first start LoginActivity, signIn() comes before the retried
 * tap, and pulls are retried only after pullFailsTwice restores the server URL.
 */
package valdania.com.myapplication;

import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.*;
import com.prolificinteractive.materialcalendarview.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.*;

import valdania.com.myapplication.activity.*;
import valdania.com.myapplication.activity.fragment.DiscoverFragment;
import valdania.com.myapplication.sink.SignPrefences;
import valdania.com.myapplication.utils.PreferencesManager;

import static com.lzy.imagepicker.ImagePicker.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DiscoverTest extends AppHarness {

    /**
     * Clicking the radio button only queues the fragment transaction; executePendingTransactions
     * runs it now, otherwise findFragmentByTag would still return null here and getView would
     * throw.
     */
    private static View tab(MainActivity main, int rb, String tag) {
        main.findViewById(rb).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static RecyclerView list(View root) {
        return root.findViewById(R.id.recycleView);
    }

    private static int count(View root) {
        return list(root).getAdapter().getItemCount();
    }

    /**
     * A RecyclerView creates no child views until it is measured and laid out, so the window is
     * laid out first; child 0 is then the top row.
     */
    private static View row(View root) {
        layout(root.getRootView(), 720, 4000);
        return list(root).getChildAt(0);
    }

    /**
     * The picture cells sit one level down, inside picsLayout's first child, so i indexes that
     * inner group.
     */
    private static View pic(View row, int i) {
        return ((ViewGroup) ((ViewGroup) row.findViewById(R.id.picsLayout)).getChildAt(0)).getChildAt(i);
    }

    @Test
    public void feedPagesRefreshesAndShowsAPicture() {
        View root = tab(launch(), R.id.discoverRb, "1");
        TwinklingRefreshLayout refresh = root.findViewById(R.id.refreshLayout);
        // The first page holds 5 posts, and noDataView stays GONE while rows exist.
        waitUntil(() -> count(root) == 5);
        assertEquals(View.GONE, root.findViewById(R.id.noDataView).getVisibility());
        // Two failed pulls must leave the list at 5; with the URL restored, the next pull appends
        // one post (6), and startRefresh reloads from the first page, back to 5.
        pullFailsTwice(refresh::startLoadMore);
        refresh.startLoadMore();
        waitUntil(() -> count(root) == 6);
        refresh.startRefresh();
        waitUntil(() -> count(root) == 5);
        View row = row(root);
        // texts() keeps only visible, non-empty TextViews in layout order, so the top row reads as
        // author, time and content.
        assertEquals(Arrays.asList("跑者小王", "2025-04-12 07:45", "今天在奥森跑了10公里，天气很好！"), texts(row));
        // Tapping the second picture must pass its full URL, built on server.baseUrl(), to
        // ShowImageActivity; tapping the photo there finishes it.
        pic(row, 1).performClick();
        ShowImageActivity image = open(ShowImageActivity.class);
        assertEquals(server.baseUrl() + "img/d_run2.png", image.getIntent().getStringExtra("param.img.url"));
        image.findViewById(R.id.photoView).performClick();
        assertTrue(image.isFinishing());
    }

    /** Taps a grid tile; returns the picker it starts for a result. */
    private static IntentForResult tapTile(PublishDiscoverActivity pub, int tile, Class<?> picker) {
        // getView builds a fresh tile for the position without any layout, and clicking it must
        // start the expected picker with request code 123.
        GridView grid = pub.findViewById(R.id.gridView);
        grid.getAdapter().getView(tile, null, grid).performClick();
        IntentForResult started = shadowOf(pub).getNextStartedActivityForResult();
        assertEquals(picker.getName(), started.intent.getComponent().getClassName());
        assertEquals(123, started.requestCode);
        return started;
    }

    @Test
    public void publishPostWithPictures() throws Exception {
        MainActivity main = launch();
        View root = tab(main, R.id.discoverRb, "1");
        // As a guest the add button only starts LoginActivity; after signIn() the same tap opens
        // the publish screen.
        root.findViewById(R.id.addIv).performClick();
        nextStarted(LoginActivity.class);
        signIn();
        root.findViewById(R.id.addIv).performClick();
        PublishDiscoverActivity pub = open(PublishDiscoverActivity.class);
        // The picked items must point at a real image file, so an 8x8 PNG is written into the
        // cache dir.
        File file = new File(pub.getCacheDir(), "a.png");
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
        ImageItem item = new ImageItem();
        item.path = file.getPath();
        // The same item twice gives two pictures, and the grid then shows three tiles, one more
        // than there are pictures.
        ArrayList<ImageItem> items = new ArrayList<>(Arrays.asList(item, item));
        IntentForResult picking = tapTile(pub, 0, ImageGridActivity.class);
        shadowOf(pub).receiveResult(picking.intent, RESULT_CODE_ITEMS, new Intent().putExtra(EXTRA_RESULT_ITEMS, items));
        GridView grid = pub.findViewById(R.id.gridView);
        assertEquals(3, grid.getAdapter().getCount());
        // Tapping a picture tile opens the preview; its 删除 and 返回 buttons are found by their text,
        // and its result is handed back to the publish screen, leaving one picture and 2 tiles.
        IntentForResult started = tapTile(pub, 1, ImagePreviewDelActivity.class);
        ImagePreviewDelActivity preview = Robolectric.buildActivity(ImagePreviewDelActivity.class, started.intent).setup().get();
        for (String button : new String[]{"删除", "返回"}) {
            ArrayList<View> found = new ArrayList<>();
            preview.getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
            found.get(0).performClick();
        }
        shadowOf(pub).receiveResult(started.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertEquals(2, grid.getAdapter().getCount());
        ((EditText) pub.findViewById(R.id.contentEt)).setText("周末去爬山");
        pub.findViewById(R.id.publishTv).performClick();
        // The screen finishes only after the server answers the publish, and the static
        // DiscoverFragment.refresh flag is left set.
        waitUntil(pub::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(DiscoverFragment.refresh);
        // Pausing and resuming MainActivity makes the discover fragment act on the flag; once it
        // is cleared, the top row is the new post, and with one picture the second cell is
        // INVISIBLE.
        Instrumentation ins = InstrumentationRegistry.getInstrumentation();
        ins.callActivityOnPause(main);
        ins.callActivityOnResume(main);
        waitUntil(() -> !DiscoverFragment.refresh);
        View row = row(root);
        assertEquals("周末去爬山", ((TextView) row.findViewById(R.id.contentTv)).getText().toString());
        assertEquals(View.INVISIBLE, pic(row, 1).getVisibility());
    }

    @Test
    public void myPostsListOnlyTheUsersPosts() {
        signIn();
        View my = tab(launch(), R.id.myRb, "4");
        // The my tab's publish entry opens the user's own posts; failed load-more pulls must not
        // change the 4 loaded posts.
        my.findViewById(R.id.publishLayout).performClick();
        UserDiscoverActivity mine = open(UserDiscoverActivity.class);
        View root = mine.getWindow().getDecorView();
        waitUntil(() -> count(root) > 0);
        pullFailsTwice(((TwinklingRefreshLayout) mine.findViewById(R.id.refreshLayout))::startLoadMore);
        assertEquals(4, count(root));
        assertEquals("我的发现", texts(mine.findViewById(R.id.titleTv)).get(0));
        assertEquals(View.GONE, mine.findViewById(R.id.noDataView).getVisibility());
        mine.findViewById(R.id.returnIv).performClick();
        assertTrue(mine.isFinishing());
        // Switching the stored account before reopening must give an empty list with noDataView
        // shown.
        PreferencesManager.instance().putString("url", "11111111111|");    // an account without posts
        my.findViewById(R.id.publishLayout).performClick();
        TextView noData = open(UserDiscoverActivity.class).findViewById(R.id.noDataView);
        waitUntil(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("暂时没有数据", noData.getText().toString());
    }

    /** The calendar's shown, enabled cell of the day (other months' cells are hidden). */
    private static View day(View v, int day) {
        // Depth-first search that stops at the first match; only a visible, enabled
        // CheckedTextView whose text is the day number counts, otherwise null.
        if (v instanceof CheckedTextView) {
            return v.getVisibility() == View.VISIBLE && v.isEnabled() && ((TextView) v).getText().toString().equals("" + day) ? v : null;
        }
        View found = null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = day(((ViewGroup) v).getChildAt(i), day);
        }
        return found;
    }

    private static View signTab(String signs, CalendarDay date) {
        // The signed dates are written with a synchronous commit() before launching, so the
        // calendar reads them when the tab is created; entries are year:month:day joined by "|".
        App.instance.getSharedPreferences("sign", 0).edit().putString("SIGN_DATES", signs).commit();
        View root = tab(launch(), R.id.signRb, "2");
        ((MaterialCalendarView) root.findViewById(R.id.calender)).setCurrentDate(date, false);
        layout(root.getRootView(), 720, 4000);
        return day(root, date.getDay());
    }

    @Test
    public void signInOnceADayOnlyToday() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // Yesterday is stored as already signed, with a four-digit year and two-digit month and
        // day, the stored format.
        View today = signTab(String.format("%tY:%<tm:%<td", yesterday), CalendarDay.today());
        today.performClick();
        nextStarted(LoginActivity.class);
        signIn();
        // The server rejects this session, so the tap must end in 请先登录 with nothing stored for
        // today.
        PreferencesManager.instance().putString("url", "13800138000|expired");    // a session the server dropped
        today.performClick();
        waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SignPrefences.checkTodaySign());
        signIn();
        today.performClick();
        waitUntil(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(SignPrefences.checkTodaySign());
        // A second tap today is refused at once with 您今天已签到, without a server round trip, and a
        // past day gives 不能签到.
        today.performClick();
        assertEquals("您今天已签到", ShadowToast.getTextOfLatestToast());
        day(today.getRootView(), yesterday.get(Calendar.DATE)).performClick();
        assertEquals("不能签到", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedDaysKeepTheirDateAndShowAsSigned() {
        // CalendarDay.from takes a zero-based month here, so 11 is the twelfth month, matching the
        // stored month 12.
        View dec31 = signTab("2026:12:31|2026:01:15", CalendarDay.from(2026, 11, 31));
        List<String> days = new ArrayList<>();
        // getAllSigns must return the stored order, with each month unchanged once formatted by
        // %tF.
        SignPrefences.getAllSigns().forEach(c -> days.add(String.format("%tF", c)));
        assertEquals(Arrays.asList("2026-12-31", "2026-01-15"), days);
        // A null cell means the day was not found visible and enabled.
        assertNotNull("disabled", dec31);
        int w = dec31.getWidth(), h = dec31.getHeight();
        // The cell is drawn into its own bitmap, and some pixel must be exactly color_theme, the
        // mark of a signed day.
        Bitmap drawn = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        dec31.draw(new Canvas(drawn));
        int[] px = new int[w * h];
        drawn.getPixels(px, 0, w, 0, 0, w, h);
        int dot = dec31.getResources().getColor(R.color.color_theme);
        assertTrue("no dot", Arrays.stream(px).anyMatch(p -> p == dot));
    }
}
