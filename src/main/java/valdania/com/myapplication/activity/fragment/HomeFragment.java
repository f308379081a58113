/*
 * Builds the home screen: on view creation it looks up the views, starts a one-shot AMap location
 * lookup for the city label, and sends three Base64-encoded JSON POSTs through xUtils, one each
 * for banner slides, five news tiles and a paged event list. Each request sets its own loading
 * flag, and finishLoad stops the pull-to-refresh and load-more animations only once all three
 * flags are clear. A pull refresh resets page to 1 and reloads all three sources, while load more
 * fetches only the next event page. The scan and city buttons check runtime permissions first,
 * continue in onRequestPermissionsResult, and get their results in onActivityResult. When the
 * public static refreshEventList flag is true, onResume reloads page 1, and a successful event
 * load clears it.
 */
package valdania.com.myapplication.activity.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zaaach.citypicker.CityPickerActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import valdania.com.myapplication.JavaBean.HomeActivityDemo;
import valdania.com.myapplication.R;
import valdania.com.myapplication.http.BaseTask;
import valdania.com.myapplication.activity.CommonWebActivity;
import valdania.com.myapplication.activity.GameActivity;
import valdania.com.myapplication.activity.SearchActivity;
import valdania.com.myapplication.adapter.ActivityAdapter;
import valdania.com.myapplication.http.repo.EventRepo;
import valdania.com.myapplication.ui.ResizeListView;
import valdania.com.myapplication.ui.RoundImageView;
import valdania.com.myapplication.utils.ImageUtil;
import valdania.com.myapplication.utils.NetworkImageHolderView;
import valdania.com.myapplication.utils.PreferencesManager;
import valdania.com.myapplication.utils.ToastUtil;
import valdania.com.myapplication.zxing.activity.CaptureActivity;

/**
 * @see fragment_home
 */
public class HomeFragment extends BaseFragment implements AMapLocationListener, View.OnClickListener {
    /**
     * Request code for the scanner activity; onActivityResult matches it to read the decoded
     * content.
     */
    private static final int REQUEST_CODE_SCAN = 0x0000;
    private View view;
    /**
     * Static, so one value is shared by every instance of this fragment; onResume reloads events
     * from page 1 when it is true.
     */
    public static boolean refreshEventList = false;
    /**
     * Extra keys read from the scanner's result Intent in onActivityResult.
     */
    private static final String DECODED_CONTENT_KEY = "codedContent";
    private static final String DECODED_BITMAP_KEY = "codedBitmap";
    private TextView city_home;
    private ImageButton ibtn_saomiao_home;
    private ConvenientBanner banner;
    private ResizeListView listView;
    private ScrollView scrollView;
    private TwinklingRefreshLayout refresh;
    private LinearLayout gameAll;
    private RoundImageView imageView1, imageView2, imageView3, imageView4, imageView5;
    private TextView searchTv;
    //定位当前城市
    private String city;

    /**
     * Created in locationMyCity and released in onDestroyView.
     */
    public AMapLocationClient mLocationClient = null;
    /**
     * Request code for the coarse-location request made before opening the city picker;
     * onRequestPermissionsResult uses it to tell this request apart from the camera one (0xFF).
     */
    private static final int Gaode_READ_PHONE_STATE = 100;

    /**
     * One flag per request type. Each is set true before its POST and false in both onSuccess and
     * onError, so finishLoad can wait for all three.
     */
    private boolean bannerLoading = false;
    private boolean picLoading = false;
    private boolean actionLoading = false;

    public AMapLocationClientOption mLocationOption = null;

    /**
     * Parallel with bannerLinks: index i here is the image of the banner entry whose link+id URL
     * is bannerLinks index i.
     */
    private List<String> networkImages = new ArrayList<>();
    /**
     * Accumulates events across pages; it is cleared only when a page-1 response succeeds.
     */
    private List<HomeActivityDemo> activityList = new ArrayList<>();

    private ActivityAdapter fragment_home_adapter;
    private List<String> bannerLinks = new ArrayList<>();
    /**
     * Parallel lists for the news tiles: picture holds image URLs and address holds the link+id
     * targets that onClick opens by tile index.
     */
    private List<String> picture = new ArrayList<>();
    private List<String> address = new ArrayList<>();


    /**
     * 1-based page number sent to the event list API; load more raises it and a failed load rolls
     * it back.
     */
    private int page = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run first, because every later setup call uses the views it looks up.
        view = inflater.inflate(R.layout.fragment_home, container, false);
        initView();
        addCity();
        locationMyCity();
        addBanner();
        addPicture();
        // Initial fetch with page 1, so the response replaces the list.
        initAction("page", page);
        setRefresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshEventList) {
            // Resetting to page 1 makes the response clear activityList instead of appending to
            // it.
            page = 1;
            initAction("page", page);
        }
    }

    private void setRefresh() {
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);

                // A pull refresh reloads all three sources, and each sets its loading flag so that
                // finishLoad waits for every one of them.
                page = 1;
                addPicture();
                addBanner();
                initAction("page", page);

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // With nothing loaded yet, load more starts again at page 1; otherwise it asks for
                // the next page, so after page 2 has loaded it requests 3.
                if (activityList == null || activityList.size() == 0) {
                    page = 1;
                } else {
                    page++;
                }
                initAction("page", page);
            }
        });
    }

    /**
     * key and val become one extra integer field in the body; with stored value T, key "page" and
     * val 2, the JSON is {"token":"T","page":2} before encoding.
     */
    private void initAction(String key, int val) {
        actionLoading = true;
        String url = BaseTask.url("api/GetEventsList.json");
        // The token is whatever string is stored under preference key "url", or empty if none is
        // stored.
        String token = PreferencesManager.instance().getString("url", "");
        RequestParams params = new RequestParams(url);
        params.setAsJsonContent(true);
        // The JSON is built by concatenation and Base64-encoded with Base64.DEFAULT, which inserts
        // line breaks; the response is Base64 too and is decoded in onSuccess.
        params.setBodyContent(Base64.encodeToString(("{\"token\":\"" + token + "\",\"" + key + "\":" + val + "}").getBytes(), Base64.DEFAULT));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The flag is cleared before finishLoad so that the animation can stop if the
                // other two requests have already finished.
                actionLoading = false;
                refreshEventList = false;
                finishLoad();
                // The response is decoded from Base64 before fastjson maps it onto EventRepo.
                String results = new String(Base64.decode(result, Base64.DEFAULT));
                EventRepo retData = JSON.parseObject(results, EventRepo.class);
                // Only a retCode of 0 changes the list; any other code leaves the list and page as
                // they were.
                if (retData.getRetCode() == 0) {
                    // Page 1 replaces the list; later pages append to it.
                    if (page == 1) {
                        activityList.clear();
                    }
                    activityList.addAll(retData.getData().getNews());
                    String token = PreferencesManager.instance().getString("url", "");
                    // A new adapter is built over the whole accumulated list on every success.
                    fragment_home_adapter = new ActivityAdapter(getContext(), activityList, token);
                    listView.setAdapter(fragment_home_adapter);
                    if (page == 1) {
                        // Posted so that the scroll runs after layout with the new rows, bringing
                        // a fresh first page back to the top.
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.scrollTo(0, 0);
                            }
                        });
                    }
                    // Stops both animations directly, whatever the other loading flags say.
                    refresh.finishRefreshing();
                    refresh.finishLoadmore();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                actionLoading = false;
                finishLoad();
                // Rolls the page back so that the next load more asks for the same page again; a
                // failed page 3 leaves page at 2.
                if (page > 1) {
                    page--;
                }
                ToastUtil.displayShort("加载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Runs after every request ends, by success or error, and stops both animations only when
     * banner, pictures and events are all done.
     */
    private void finishLoad() {
        if (!bannerLoading && !picLoading && !actionLoading) {
            refresh.finishRefreshing();
            refresh.finishLoadmore();
        }
    }

    /**
     * Fetches the news tiles with a body that holds only the token, as addBanner does, with no
     * page field.
     */
    private void addPicture() {
        picLoading = true;
        String token = PreferencesManager.instance().getString("url", "");
        RequestParams params = new RequestParams(BaseTask.url("api/GetNewsList.json"));
        params.setAsJsonContent(true);
        params.setBodyContent(Base64.encodeToString(("{\"token\":\"" + token + "\"}").getBytes(), Base64.DEFAULT));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                picLoading = false;
                finishLoad();
                // A JSONException below is only printed; the loading flag was already cleared
                // above.
                String results = new String(Base64.decode(result, Base64.DEFAULT));
                try {
                    JSONObject json = new JSONObject(results);
                    JSONObject data = json.getJSONObject("data");
                    JSONArray news = data.getJSONArray("news");
                    // Cleared before the loop so that a refresh replaces the old entries instead
                    // of appending to them.
                    address.clear();
                    picture.clear();
                    for (int i = 0; i < news.length(); i++) {
                        JSONObject jsonObject1 = news.getJSONObject(i);
                        String pic = jsonObject1.getString("pic");
                        String link = jsonObject1.getString("link");
                        String id = jsonObject1.getString("id");
                        // The target URL is the link with the id appended; link "a/" and id "7"
                        // give "a/7".
                        String url = link + id;
                        address.add(url);
                        picture.add(pic);
                    }
                    // The tiles map to entries 0 to 4 in order, so imageView1 shows the first news
                    // item.
                    ImageUtil.loadImageDefault(imageView1, picture.get(0));
                    ImageUtil.loadImageDefault(imageView2, picture.get(1));
                    ImageUtil.loadImageDefault(imageView3, picture.get(2));
                    ImageUtil.loadImageDefault(imageView4, picture.get(3));
                    ImageUtil.loadImageDefault(imageView5, picture.get(4));
                    // Registers this fragment as the click handler for all five tiles once the
                    // news data has arrived.
                    initUrl();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                picLoading = false;
                finishLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initUrl() {
        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView3.setOnClickListener(this);
        imageView4.setOnClickListener(this);
        imageView5.setOnClickListener(this);
    }

    /**
     * Tapping the city label opens the city picker with request code 521 when coarse location is
     * granted; otherwise it asks for the permission and onRequestPermissionsResult takes over.
     */
    private void addCity() {
        city_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 判断是否拥有权限
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat
                            .requestPermissions(
                                    getActivity(),
                                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, Gaode_READ_PHONE_STATE);
                } else {
                    Intent intent = new Intent(getActivity(), CityPickerActivity.class);
                    startActivityForResult(intent, 521);
                }
            }
        });
    }

    private void initView() {
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        refresh = (TwinklingRefreshLayout) view.findViewById(R.id.swipe_ly);
        gameAll = (LinearLayout) view.findViewById(R.id.gameAll);
        imageView1 = (RoundImageView) view.findViewById(R.id.imageView1);
        imageView2 = (RoundImageView) view.findViewById(R.id.imageView2);
        imageView3 = (RoundImageView) view.findViewById(R.id.imageView3);
        imageView4 = (RoundImageView) view.findViewById(R.id.imageView4);
        imageView5 = (RoundImageView) view.findViewById(R.id.imageView5);
        searchTv = (TextView) view.findViewById(R.id.searchTv);
        ibtn_saomiao_home = (ImageButton) view.findViewById(R.id.ibtn_saomiao_home);
        banner = (ConvenientBanner) view.findViewById(R.id.banner_home);
        city_home = (TextView) view.findViewById(R.id.city_home);
        listView = (ResizeListView) view.findViewById(R.id.fragment_home_lv);
        // viewAction uses the views found above, so it runs last.
        viewAction();
    }

    private void viewAction() {
        /**
         *点击事件
         */
        imageView2.setOnClickListener(this);
        imageView3.setOnClickListener(this);
        imageView4.setOnClickListener(this);
        imageView5.setOnClickListener(this);

        gameAll.setOnClickListener(this);
        searchTv.setOnClickListener(this);
        // The scan button asks for CAMERA with request code 0xFF when it is missing; otherwise it
        // opens the scanner for REQUEST_CODE_SCAN.
        ibtn_saomiao_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断是否拥有权限
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA,}, 0xFF);
                } else {
                    Intent intent = new Intent(getContext(), CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SCAN);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A camera grant opens the scanner; a camera denial does nothing.
        if (requestCode == 0xFF) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission Granted
                Intent intent = new Intent(getContext(), CaptureActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SCAN);
            }
        } else if (requestCode == Gaode_READ_PHONE_STATE) {
            // A location grant opens the picker with the same code 521 that addCity uses; a denial
            // shows a dialog that leads to this app's settings page.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(getActivity(), CityPickerActivity.class);
                startActivityForResult(intent, 521);
            } else {
                AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setTitle("权限声明")
                        .setMessage("您已拒绝应用定位权限,为保证正常定位，请到应用权限管理开启应用定位权限")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String SCHEME = "package";
                                String APP_PKG_NAME = "";
                                int apiVersion = Build.VERSION.SDK_INT;
                                Intent intent = new Intent();
                                // From API 9 the app details screen is opened through
                                // ACTION_APPLICATION_DETAILS_SETTINGS with a package: URI; older
                                // versions target the settings class directly, using the extra key
                                // "pkg" on API 8 and the longer key below that.
                                if (apiVersion >= 9) {
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts(SCHEME, getActivity().getPackageName(), null);
                                    intent.setData(uri);
                                } else {
                                    final String APP_PKG_NAME_21 = "com.android.settings.ApplicationPkgName";
                                    final String APP_PKG_NAME_22 = "pkg";
                                    final String APP_DETAILS_PACKAGE_NAME = "com.android.settings";
                                    final String APP_DETAILS_CLASS_NAME = "com.android.settings.InstalledAppDetails";
                                    APP_PKG_NAME = apiVersion == 8 ? APP_PKG_NAME_22 : APP_PKG_NAME_21;
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setClassName(APP_DETAILS_PACKAGE_NAME, APP_DETAILS_CLASS_NAME);
                                    intent.putExtra(APP_PKG_NAME, getActivity().getPackageName());
                                }
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }).create();
                // The dialog can be dismissed by back or by an outside touch without opening
                // settings.
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
                dialog.show();
            }
        }
    }

    /**
     * Loads the banner slides and starts automatic paging every 2000 ms after each successful
     * load.
     */
    private void addBanner() {
        bannerLoading = true;
        String url = BaseTask.url("api/GetRollist.json");
        String token = PreferencesManager.instance().getString("url", "");
        RequestParams params = new RequestParams(url);
        params.setAsJsonContent(true);
        params.setBodyContent(Base64.encodeToString(("{\"token\":\"" + token + "\"}").getBytes(), Base64.DEFAULT));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bannerLoading = false;
                finishLoad();
                // The response is Base64 and is decoded before JSON parsing, as in the other two
                // requests.
                String results = new String(Base64.decode(result, Base64.DEFAULT));
                try {
                    JSONObject json = new JSONObject(results);
                    JSONObject data = json.getJSONObject("data");
                    JSONArray news = data.getJSONArray("news");
                    // Replaced, not appended, on each successful load.
                    bannerLinks.clear();
                    networkImages.clear();
                    for (int i = 0; i < news.length(); i++) {
                        JSONObject jsonObject1 = news.getJSONObject(i);
                        String pic = jsonObject1.getString("pic");
                        String link = jsonObject1.getString("link");
                        String id = jsonObject1.getString("id");
                        String url = link + id;
                        bannerLinks.add(url);
                        networkImages.add(pic);
                    }
                    // The holder creator gets bannerLinks so that each page can map to its link,
                    // while networkImages supplies the page data.
                    banner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                                @Override
                                public NetworkImageHolderView createHolder() {
                                    return new NetworkImageHolderView(bannerLinks);
                                }
                            }, networkImages)
                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                            .setPointViewVisible(true)
                            .setPageIndicator(new int[]{R.mipmap.banner_no, R.mipmap.banner_select})
                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                            .startTurning(2000);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                bannerLoading = false;
                finishLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra(DECODED_CONTENT_KEY);
                Bitmap bitmap = data.getParcelableExtra(DECODED_BITMAP_KEY);
                // Only the decoded text is used; it is shown as a short toast.
                ToastUtil.displayShort(content);
            }
        }
        // The city picker result is checked separately from the scan branch, and it needs only
        // non-null data, not a particular resultCode.
        if (requestCode == 521 && data != null) {
            city = data.getStringExtra("picked_city");
            city_home.setText(city);
        }
    }


    /**
     * 定位当前城市
     */
    private void locationMyCity() {
        // The client is set for a single low-power fix, and the result arrives in
        // onLocationChanged.
        mLocationClient = new AMapLocationClient(getContext());
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //设置定位模式为低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置只定位一次
        mLocationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the location client created in locationMyCity.
        mLocationClient.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only a non-null location with error code 0 updates the label; failures leave the
        // previous text.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功，取城市名并去掉“市”
                city = aMapLocation.getCity().replace("市", "");
                city_home.setText(aMapLocation.getCity().replace("市", ""));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The same title is passed to every web page opened from a news tile.
        String title = "新闻资讯";
        // Tile clicks are ignored until addPicture has filled address.
        if (v instanceof RoundImageView && address.isEmpty()) {
            return;     // 资讯还没有加载到
        }
        switch (v.getId()) {
            case R.id.searchTv:
                Intent intent3 = new Intent(getContext(), SearchActivity.class);
                startActivity(intent3);
                break;
            case R.id.gameAll:
                Intent intent2 = new Intent(getContext(), GameActivity.class);
                // Passes the text currently shown in the city label, which may come from the
                // location fix or the picker.
                intent2.putExtra("cityadress", city_home.getText().toString());
                getContext().startActivity(intent2);
                break;
            case R.id.imageView1:
                // Tile n opens address entry n-1, the link+id URL built in addPicture.
                String bannerUrl1 = address.get(0);
                CommonWebActivity.startCommonWebActivity(getContext(), title, bannerUrl1);
                break;
            case R.id.imageView2:
                String bannerUrl2 = address.get(1);
                CommonWebActivity.startCommonWebActivity(getContext(), title, bannerUrl2);
                break;

            case R.id.imageView3:
                String bannerUrl3 = address.get(2);
                CommonWebActivity.startCommonWebActivity(getContext(), title, bannerUrl3);
                break;

            case R.id.imageView4:
                String bannerUrl4 = address.get(3);
                CommonWebActivity.startCommonWebActivity(getContext(), title, bannerUrl4);
                break;

            case R.id.imageView5:
                String bannerUrl5 = address.get(4);
                CommonWebActivity.startCommonWebActivity(getContext(), title, bannerUrl5);
                break;
        }
    }
}
