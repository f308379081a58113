/*
 * Drives the events flow from MainActivity: the home tab's 全部活动 into GameActivity's list with its
 * category, status, area and sort controls, the detail page with map, share and collect, the
 * collections list, and sign-up through UserInfoActivity. game() sets the location.city property
 * before launch, waits for the home city label, then opens GameActivity and waits for a first page
 * of 5; the game and list fields it sets are read by row, rows and expect, and later tests
 * reassign list to other screens' lists. popup() reads the latest shown PopupWindow, and started()
 * waits for an activity the app starts only after a server reply.
 */
package valdania.com.myapplication;

import android.app.Activity;
import android.app.Application;
import android.content.*;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.util.*;

import valdania.com.myapplication.JavaBean.HomeActivityDemo;
import valdania.com.myapplication.activity.*;
import valdania.com.myapplication.utils.PreferencesManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Events: list (GameActivity), detail, sign-up, collections. */
public class EventTest extends AppHarness {
    private final Application app = RuntimeEnvironment.getApplication();
    private GameActivity game;
    private ListView list;

    /** From the app's start located in the city: home tab → 全部活动. */
    private void game(String city) {
        // The property carries a 市 suffix, while the home label is expected to show the name
        // without it.
        System.setProperty("location.city", city + "市");
        MainActivity main = launch();
        waitUntil(() -> city.equals(((TextView) main.findViewById(R.id.city_home)).getText().toString()));
        tap(main, R.id.gameAll);
        game = open(GameActivity.class);
        list = game.findViewById(R.id.listView);
        waitUntil(() -> list.getCount() == 5);
    }

    /** 北京's first page: events 1-5. */
    private EventDetailActivity detail(int row) {
        // Every detail(row) uses 北京's first page, so row 0 is event id 1.
        game("北京");
        row(row).performClick();
        return open(EventDetailActivity.class);
    }

    private View row(int i) {
        // A null convertView builds a fresh row from the adapter's current data each time, without
        // needing layout.
        return list.getAdapter().getView(i, null, list);
    }

    private List<String> rows(int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            out.add(((TextView) row(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /**
     * With no wanted texts this waits for an empty list; the assertEquals in finally replaces a
     * bare timeout with a diff of the rows.
     */
    private void expect(int id, String... want) {
        List<String> w = Arrays.asList(want);
        try {
            waitUntil(() -> rows(id).equals(w));
        } finally {
            assertEquals(w, rows(id));
        }
    }

    private static int icon(View v, int id) {
        // Gives the resource id the ImageView's drawable was created from, which is compared with
        // mipmap ids.
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private View popup() {
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        // null when no popup was shown or the latest one is closed.
        return p != null && p.isShowing() ? p.getContentView() : null;
    }

    private static void tap(View v) {
        v.performClick();
    }

    private static void tap(Activity a, int id) {
        // The view can appear only after a server reply, so this waits for it before clicking.
        waitUntil(() -> a.findViewById(id) != null);
        tap(a.findViewById(id));
    }

    private void pick(int layout, int item) {
        // The layout opens a popup whose content is a ListView; item is clicked as both position
        // and id.
        tap(game, layout);
        ((ListView) popup()).performItemClick(null, item, item);
    }

    private static void toast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void started() {
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
    }

    @Test
    public void filtersCombineAndResetWithStatusBadges() {
        game("北京");
        // The expected status badges of the five 北京 events, in list order.
        int[] badges = {R.mipmap.baoming, R.mipmap.baoming, R.mipmap.baoming_end, R.mipmap.event_ing, R.mipmap.event_finish};
        for (int i = 0; i < 5; i++) {
            assertEquals(badges[i], icon(row(i), R.id.statusIv));
        }
        // Reusing row 0's view after clearing signstatus checks the adapter removes the old badge
        // instead of keeping it.
        View recycled = row(0);
        ((HomeActivityDemo) list.getAdapter().getItem(0)).setSignstatus("");
        assertNull(((ImageView) list.getAdapter().getView(0, recycled, list).findViewById(R.id.statusIv)).getDrawable());
        // Category tiles load from the server into the first child of categoryListView, so the
        // test waits for 4 before tapping the third.
        ViewGroup tiles = (ViewGroup) ((ViewGroup) game.findViewById(R.id.categoryListView)).getChildAt(0);
        waitUntil(() -> tiles.getChildCount() == 4);
        tap(tiles.getChildAt(2));
        expect(R.id.home_adapter_newprice, "128", "66", "59");
        // Status item 3 narrows the category to one event; adding area item 0 empties the list,
        // and the filter bar then shows both choices.
        pick(R.id.statusLayout, 3);
        expect(R.id.home_adapter_newprice, "59");
        pick(R.id.areaLayout, 0);
        expect(R.id.titleTv);
        assertEquals("[朝阳区, 活动结束]", texts((View) game.findViewById(R.id.areaLayout).getParent()) + "");
        assertTrue(game.findViewById(R.id.noDataView).isShown());
        assertEquals("暂时没有数据", ((TextView) game.findViewById(R.id.noDataView)).getText().toString());
        // multipleLayout drops the filters and brings back the whole first page of 5.
        tap(game, R.id.multipleLayout);
        expect(R.id.home_adapter_newprice, "69", "128", "159", "239", "200");
    }

    @Test
    public void sortTogglesAndLoadMore() {
        game("杭州");
        View bar = game.getWindow().getDecorView();
        // The first tap sorts by price ascending; after loading the second page (10 rows) a second
        // tap reverses it, so the top prices come from both pages.
        tap(game, R.id.sortPriceLayout);
        expect(R.id.home_adapter_newprice, "39", "59", "66", "69", "89");
        TwinklingRefreshLayout refresh = game.findViewById(R.id.refreshLayout);
        pullFailsTwice(refresh::startLoadMore);
        refresh.startLoadMore();
        waitUntil(() -> list.getCount() == 10);
        tap(game, R.id.sortPriceLayout);
        expect(R.id.home_adapter_newprice, "329", "239", "200", "199", "159");
        assertEquals(R.mipmap.select_paixu, icon(bar, R.id.sortPriceIv));
        // Sorting by time sets the time icon and puts the price icon back to its default.
        tap(game, R.id.sortTimeLayout);
        assertEquals(Arrays.asList(R.mipmap.paixu, R.mipmap.default_paxu),
                Arrays.asList(icon(bar, R.id.sortTimeIv), icon(bar, R.id.sortPriceIv)));
    }

    @Test
    public void detailPageMapShareAndGuestCollect() {
        EventDetailActivity detail = detail(0);
        String page = server.baseUrl() + "page/event.html?id=1";
        assertEquals(page, shadowOf((WebView) detail.findViewById(R.id.event_detail_webview)).getLastLoadedUrl());
        // The location permission is granted before tapping the address, so it goes on to
        // MapActivity.
        shadowOf(app).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
        tap(detail, R.id.activity_address);
        Intent map = nextStarted(MapActivity.class);
        assertEquals("40.0116 116.3972 北京市朝阳区科荟路33号 奥森南门", map.getStringExtra(MapActivity.PARAM_LAT) + " "
                + map.getStringExtra(MapActivity.PARAM_LNG) + " " + map.getStringExtra(MapActivity.PARAM_DETAILS));
        // An activity is registered for VIEW intents with a geo: scheme, so MapActivity's open-map
        // button finds a handler and starts a geo:lat,lng?q= intent.
        ComponentName maps = new ComponentName("m", "m.Maps");
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(maps);
        pm.addIntentFilterForActivity(maps, geo);
        tap(Robolectric.buildActivity(MapActivity.class, map).setup().get().findViewById(R.id.openMapBtn));
        Intent view = shadowOf(app).getNextStartedActivity();
        assertTrue((view.getAction() + view.getDataString()).startsWith(Intent.ACTION_VIEW + "geo:40.0116,116.3972?q="));
        // Share in the more menu must start a chooser wrapping a SEND intent whose text is the
        // page URL.
        tap(detail, R.id.moreIv);
        tap(popup().findViewById(R.id.shareLayout));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER + Intent.ACTION_SEND + page,
                chooser.getAction() + send.getAction() + send.getStringExtra(Intent.EXTRA_TEXT));
        // As a guest, collect only starts LoginActivity.
        tap(detail, R.id.moreIv);
        tap(popup().findViewById(R.id.collectLayout));
        nextStarted(LoginActivity.class);
    }

    @Test
    public void collectThenListOpenDelete() {
        signIn();
        // Signed in, collect gives 收藏成功 and the same popup's icon turns to collected.
        tap(detail(0), R.id.moreIv);
        View more = popup();
        tap(more.findViewById(R.id.collectLayout));
        toast("收藏成功");
        assertEquals(R.mipmap.collected, icon(more, R.id.collectIv));
        // A fresh MainActivity's my tab leads to the collections, which now hold three events.
        MainActivity main = launch();
        tap(main, R.id.myRb);
        tap(main, R.id.collectTv);
        CollectionActivity collection = open(CollectionActivity.class);
        list = collection.findViewById(R.id.listView);
        expect(R.id.collection_title, "奥森10公里夜跑", "滨江森林公园露营周末", "环长安街骑行挑战");
        // Failed pulls keep the three rows, and row 1 opens the detail with that event in its
        // extra.
        pullFailsTwice(((TwinklingRefreshLayout) collection.findViewById(R.id.refreshLayout))::startLoadMore);
        tap(row(1));
        assertTrue(nextStarted(EventDetailActivity.class).getStringExtra(EventDetailActivity.PARMA_EVENT).contains("滨江森林"));
        // Each pass deletes the top row and confirms the dialog until none are left; n copies left
        // because the lambda needs an effectively final value.
        for (int left = 2; left >= 0; left--) {
            tap(row(0).findViewById(R.id.delTv));
            tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
            int n = left;
            waitUntil(() -> list.getCount() == n);
            assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        }
        assertEquals("[没有收藏]", texts(collection.findViewById(R.id.noDataView)) + "");
    }

    @Test
    public void signUpStatesOnFileAndWithDetailsAndDisclaimer() {
        signIn();
        // Event 5 has ended, so sign-up is refused with 活动结束.
        tap(detail(4), R.id.event_visit);
        assertEquals("活动结束", ShadowToast.getTextOfLatestToast());
        // The seeded account has details on file, so sign-up goes straight to UserInfoActivity
        // showing its stored ID number.
        tap(detail(0), R.id.event_visit);
        started();
        assertTrue(texts(open(UserInfoActivity.class).findViewById(R.id.infoTv)).get(0).contains("110105199003071239"));
        // A second account without stored details gets the popup asking for name and ID number
        // instead.
        PreferencesManager.instance().putString("url", "13900139000|c0ffee02");
        PreferencesManager.instance().putString("num", "13900139000");
        EventDetailActivity detail = detail(0);
        // The first number is refused with 身份证信息不正确 and the second is accepted, which leads to
        // UserInfoActivity.
        for (String idNo : new String[]{"440305199506120011", "44030519950612001X"}) {
            tap(detail, R.id.event_visit);
            waitUntil(() -> popup() != null);
            ((EditText) popup().findViewById(R.id.enter_visit_name)).setText("山野");
            ((EditText) popup().findViewById(R.id.enter_idnumber)).setText(idNo);
            tap(popup().findViewById(R.id.enter_finish));
        }
        toast("身份证信息不正确");
        started();
        UserInfoActivity info = open(UserInfoActivity.class);
        assertTrue(texts(info.findViewById(R.id.infoTv)).get(0).contains("姓名：山野"));
        // Confirming is refused until the disclaimer is agreed; checking agreeCb starts
        // AgreeMentActivity for a result, whose agreeTv result is handed back before confirming
        // again.
        tap(info, R.id.confirmBtn);
        assertEquals("请先阅读并同意免责协议", ShadowToast.getTextOfLatestToast());
        tap(info, R.id.agreeCb);
        ShadowActivity.IntentForResult forResult = shadowOf(info).getNextStartedActivityForResult();
        Activity agree = Robolectric.buildActivity(AgreeMentActivity.class, forResult.intent).setup().get();
        tap(agree, R.id.agreeTv);
        shadowOf(info).receiveResult(forResult.intent, shadowOf(agree).getResultCode(), shadowOf(agree).getResultIntent());
        tap(info, R.id.confirmBtn);
        toast("报名成功");
        // A fresh MainActivity's order tab must list the event just signed up for; idleFor(0) runs
        // the main looper once first.
        MainActivity main = launch();
        tap(main, R.id.orderRb);
        idleFor(0);
        list = main.findViewById(R.id.listView);
        expect(R.id.game_item_top, "奥森10公里夜跑");
    }
}
