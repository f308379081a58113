/*
 * Shows a filterable, sortable and paged list of events that it loads from the server. onCreate
 * reads the saved token and the city passed in the intent, binds the views, and then sends three
 * separate POSTs: the event list, the category images and the area names. Each request
 * Base64-encodes a JSON body and Base64-decodes the reply. The single shared FilterRequest holds
 * the page, order, type, area and status. Every click handler changes it and then calls
 * initAction, which sends the request as it stands at that moment.
 */
package valdania.com.myapplication.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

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
import valdania.com.myapplication.adapter.ActivityAdapter;
import valdania.com.myapplication.http.repo.EventRepo;
import valdania.com.myapplication.ui.HorizontalListView;
import valdania.com.myapplication.ui.NoDataView;
import valdania.com.myapplication.ui.RoundImageView;
import valdania.com.myapplication.ui.SupportPopWindow;
import valdania.com.myapplication.utils.ImageUtil;
import valdania.com.myapplication.utils.PreferencesManager;
import valdania.com.myapplication.utils.ToastUtil;
import valdania.com.myapplication.utils.ValidatorUtil;

public class GameActivity extends BaseActivity implements View.OnClickListener {
    private ImageView returnIv, sortTimeIv, sortPopularIv, sortPriceIv;
    private TextView searchTv, areaTv, statusTv;
    private ListView listView;
    private HorizontalListView categoryListView;
    private RelativeLayout multipleLayout, sortTimeLayout, sortPopularLayout, sortPriceLayout;
    private LinearLayout areaLayout, statusLayout;
    private TwinklingRefreshLayout refreshLayout;
    private NoDataView noDataView;
    /**
     * Each flag records which order code the next tap on its column picks. When the flag is true,
     * the tap sends the odd code (1, 3 or 5); when it is false, the tap sends the even code. A tap
     * on one column sets the other two flags back to true.
     */
    private boolean sortTimeAsc = true, sortPopularAsc = true, sortPriceAsc = true;
    /**
     * The token comes from the preference key "url". curCity comes from the intent extra and is
     * used both as the default area label and as the name sent to the area list request.
     */
    private String token, curCity;
    private List<String> categoryList = new ArrayList<>();
    private List<String> statusList = new ArrayList<>();
    private List<String> areaList = new ArrayList<>();
    /**
     * ActivityAdapter is handed this very list, and it is only changed in place with clear and
     * addAll. notifyDataSetChanged can only show new rows because the adapter keeps this same list
     * instance.
     */
    private List<HomeActivityDemo> eventList = new ArrayList<>();
    /**
     * This is the one filter state that every handler changes. initAction converts it to JSON
     * through fastjson, which reads it through its getters.
     */
    private FilterRequest request = new FilterRequest();
    private ActivityAdapter eventAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        token = PreferencesManager.instance().getString("url", "");
        request.setToken(token);
        curCity = getIntent().getStringExtra("cityadress");
        initView();
        // The page must be set before initAction, because initAction sends the request exactly as
        // it is when called.
        request.setPage(1);
        initAction();
        // The category and area requests run at the same time as the list request and do not
        // depend on it or on each other.
        initHoritation();
        initAreaFilterView();
    }

    private void initView() {
        returnIv = (ImageView) findViewById(R.id.returnIv);
        searchTv = (TextView) findViewById(R.id.searchTv);
        categoryListView = (HorizontalListView) findViewById(R.id.categoryListView);
        areaLayout = (LinearLayout) findViewById(R.id.areaLayout);
        statusLayout = (LinearLayout) findViewById(R.id.statusLayout);
        areaTv = (TextView) findViewById(R.id.areaTv);
        statusTv = (TextView) findViewById(R.id.statusTv);
        multipleLayout = (RelativeLayout) findViewById(R.id.multipleLayout);
        sortTimeLayout = (RelativeLayout) findViewById(R.id.sortTimeLayout);
        sortTimeIv = (ImageView) findViewById(R.id.sortTimeIv);
        sortPopularLayout = (RelativeLayout) findViewById(R.id.sortPopularLayout);
        sortPopularIv = (ImageView) findViewById(R.id.sortPopularIv);
        sortPriceLayout = (RelativeLayout) findViewById(R.id.sortPriceLayout);
        sortPriceIv = (ImageView) findViewById(R.id.sortPriceIv);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.listView);
        noDataView = (NoDataView) findViewById(R.id.noDataView);
        areaTv.setText(curCity);
        // This label means no status filter; the request then carries an empty or null status.
        statusTv.setText("全部状态");
        returnIv.setOnClickListener(this);
        searchTv.setOnClickListener(this);
        multipleLayout.setOnClickListener(this);
        sortTimeLayout.setOnClickListener(this);
        sortPopularLayout.setOnClickListener(this);
        sortPriceLayout.setOnClickListener(this);
        statusLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Pull-to-refresh goes back to page 1, and a successful reply for page 1 replaces
                // eventList instead of adding to it.
                request.setPage(1);
                initAction();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // If nothing has loaded yet, load-more acts as a first-page load. Otherwise it
                // moves the page forward, for example from 2 to 3, and onError moves it back if
                // the request fails.
                if (ValidatorUtil.isEmpty(eventList)) {
                    request.setPage(1);
                } else {
                    request.setPage(request.getPage() + 1);
                }
                initAction();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnIv:
                finish();
                break;

            case R.id.searchTv:
                Intent intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                break;

            case R.id.statusLayout:
                showStatusPopupWindow();
                break;

            // This resets everything: all three sort icons and flags, the order, type, area and
            // status. The area label goes back to curCity while the area sent in the request is
            // the empty string.
            case R.id.multipleLayout:
                sortTimeIv.setImageResource(R.mipmap.default_paxu);
                sortPopularIv.setImageResource(R.mipmap.default_paxu);
                sortPriceIv.setImageResource(R.mipmap.default_paxu);
                sortTimeAsc = true;
                sortPopularAsc = true;
                sortPriceAsc = true;
                request.setPage(1);
                // The order is an Integer so that null can mean no sort is chosen, unlike the
                // codes 1 to 6 used by the sort columns.
                request.setOrder(null);
                request.setType("");
                request.setArea("");
                areaTv.setText(curCity);
                request.setStatus("");
                statusTv.setText("全部状态");
                initAction();
                break;

            case R.id.sortTimeLayout:
                sortPopularIv.setImageResource(R.mipmap.default_paxu);
                sortPriceIv.setImageResource(R.mipmap.default_paxu);
                sortPopularAsc = true;
                sortPriceAsc = true;
                request.setPage(1);
                // Trace of the time column: the first tap sends order 1 and shows the paixu icon,
                // and the second tap sends 2 and shows select_paixu. If the popular column is
                // tapped in between, the time flag is reset, so the next time tap sends 1 again.
                if (sortTimeAsc) {
                    sortTimeIv.setImageResource(R.mipmap.paixu);
                    request.setOrder(1);
                    sortTimeAsc = false;
                } else {
                    sortTimeIv.setImageResource(R.mipmap.select_paixu);
                    request.setOrder(2);
                    sortTimeAsc = true;
                }
                initAction();
                break;

            case R.id.sortPopularLayout:
                sortTimeIv.setImageResource(R.mipmap.default_paxu);
                sortPriceIv.setImageResource(R.mipmap.default_paxu);
                sortTimeAsc = true;
                sortPriceAsc = true;
                request.setPage(1);
                if (sortPopularAsc) {
                    sortPopularIv.setImageResource(R.mipmap.paixu);
                    request.setOrder(3);
                    sortPopularAsc = false;
                } else {
                    sortPopularIv.setImageResource(R.mipmap.select_paixu);
                    request.setOrder(4);
                    sortPopularAsc = true;
                }
                initAction();
                break;

            case R.id.sortPriceLayout:
                sortTimeIv.setImageResource(R.mipmap.default_paxu);
                sortPopularIv.setImageResource(R.mipmap.default_paxu);
                sortTimeAsc = true;
                sortPopularAsc = true;
                request.setPage(1);
                if (sortPriceAsc) {
                    sortPriceIv.setImageResource(R.mipmap.paixu);
                    request.setOrder(5);
                    sortPriceAsc = false;
                } else {
                    sortPriceIv.setImageResource(R.mipmap.select_paixu);
                    request.setOrder(6);
                    sortPriceAsc = true;
                }
                initAction();
                break;
        }
    }

    private void initHoritation() {
        // Each element of data.news supplies one "pic" URL for the category strip. The element at
        // index i is later matched to type i+1 in ListAdapter.
        String url = BaseTask.url("api/GetEventsTypeList.json");
        RequestParams params = new RequestParams(url);
        params.setAsJsonContent(true);
        // The body is the JSON object {"token": "..."}, built by joining strings and then
        // Base64-encoded from the platform's default charset bytes.
        params.setBodyContent(Base64.encodeToString(("{\"token\":" + "\"" + token + "\"" + "}").getBytes(), Base64.DEFAULT));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply is Base64 text that decodes to JSON. If the data or news key is
                // missing, a JSONException is thrown before the clear, so the earlier categories
                // and adapter stay as they were.
                result = new String((Base64.decode(result, Base64.DEFAULT)));
                try {
                    JSONObject object = new JSONObject(result);
                    JSONArray jsonArray = object.getJSONObject("data").getJSONArray("news");
                    categoryList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject singleObj = jsonArray.getJSONObject(i);
                        String pic = singleObj.getString("pic");
                        categoryList.add(pic);
                    }
                    // A new adapter is made on every successful reply; it wraps categoryList
                    // itself.
                    categoryListView.setAdapter(new ListAdapter(categoryList, GameActivity.this));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initAreaFilterView() {
        String url = BaseTask.url("api/GetAreasList.json");
        RequestParams params = new RequestParams(url);
        params.setAsJsonContent(true);
        // The body holds the token and the city name. If curCity is null, Java string joining
        // inserts the text null in its place.
        params.setBodyContent(Base64.encodeToString(("{\"token\":" + "\"" + token + "\"," + "\"name\":" + "\"" + curCity + "\"" + "}").getBytes(), Base64.DEFAULT));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                result = new String((Base64.decode(result, Base64.DEFAULT)));
                try {
                    JSONObject object = new JSONObject(result);
                    JSONArray jsonArray = object.getJSONObject("data").getJSONArray("news");
                    areaList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject singleObj = jsonArray.getJSONObject(i);
                        String name = singleObj.getString("name");
                        areaList.add(name);
                    }
                    // The area bar gets its click listener only after a successful parse, so until
                    // then tapping it opens nothing.
                    areaLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showAreaPopupWindow();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    private void initAction() {
        String url = BaseTask.url("api/GetEventsList.json");
        RequestParams params = new RequestParams(url);
        params.setAsJsonContent(true);
        // The JSON sent is captured at this point so the reply can later be checked against the
        // filter state that produced it.
        String requestJsonStr = JSON.toJSONString(request);
        params.setBodyContent(Base64.encodeToString(requestJsonStr.getBytes(), Base64.DEFAULT));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                result = new String(Base64.decode(result, Base64.DEFAULT));
                EventRepo retData = JSON.parseObject(result, EventRepo.class);
                // Any change to the page, order or filters after sending makes this reply stale,
                // so it is dropped. The stale check runs after the reply is parsed, and onFinished
                // still stops the spinners.
                if (!requestJsonStr.equals(JSON.toJSONString(request))) {
                    return;     // 排序或筛选已改变，这是旧条件的结果
                }
                if (retData.getRetCode() == 0) {
                    // A page-1 reply replaces the rows and a later page appends to them, so a new
                    // sort or filter never mixes with old results.
                    if (request.getPage() == 1) {
                        eventList.clear();
                    }
                    eventList.addAll(retData.getData().getNews());
                    // The adapter is created on the first successful reply and bound to eventList;
                    // later replies only notify it.
                    if (eventAdapter == null) {
                        eventAdapter = new ActivityAdapter(GameActivity.this, eventList, token);
                        listView.setAdapter(eventAdapter);
                    } else {
                        eventAdapter.notifyDataSetChanged();
                    }
                    noDataView.showIfEmpty(eventList);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed load-more rolls the page back so that the next attempt asks for the
                // same page again. For example, a request for page 3 that fails leaves the page at
                // 2, and the next load-more asks for 3. A failed page 1 leaves the page at 1.
                if (request.getPage() > 1) {
                    request.setPage(request.getPage() - 1);
                }
                ToastUtil.displayShort("加载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Both indicators are stopped in onFinished so that a success, an error or a
                // dropped stale reply all end the pull or load animation.
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }
        });
    }

    private void showStatusPopupWindow() {
        //获取窗口布局
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_popuwindow_huoming, null);
        //获取ListView
        ListView lv_popup = (ListView) contentView.findViewById(R.id.lv_popup_huoming);
        // The list is rebuilt each time the popup opens so that repeated opens do not add the
        // entries again. Each position p maps to status code p+1, so "报名中" is sent as "1" and
        // "活动结束" as "4".
        statusList.clear();
        statusList.add("报名中");
        statusList.add("报名结束");
        statusList.add("活动进行中");
        statusList.add("活动结束");
        //ListView适配器
        ArrayAdapter<String> adapter_huoMing = new ArrayAdapter<String>(this, R.layout.activity_changnzytd_item, R.id.tv_changnzytd, statusList);
        lv_popup.setAdapter(adapter_huoMing);
        //创建PopupWindow
        final SupportPopWindow popupWindow = new SupportPopWindow(contentView, statusLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置可触摸
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        lv_popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                statusTv.setText(statusList.get(position));
                // The status is sent as the text of position+1, and the page returns to 1 so the
                // result replaces the list.
                request.setStatus(String.valueOf(position + 1));
                request.setPage(1);
                initAction();
                popupWindow.dismiss();
            }
        });
        //将PopupWindow显示到状态筛选栏的正下面
        popupWindow.showAsDropDown(statusLayout);
    }

    private void showAreaPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.citylist, null);
        ListView game_city_lv = (ListView) contentView.findViewById(R.id.game_city_lv);
        // The measured width of the area bar sets the popup width, so the bar must already have
        // been laid out.
        final SupportPopWindow mPopWindow = new SupportPopWindow(contentView,
                areaLayout.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置好参数之后再show
        mPopWindow.setTouchable(true); // 设置popupwindow可点击
        // 设置软键盘模式
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // Each call replaces the earlier soft-input mode, so only ADJUST_RESIZE is kept.
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The adapter wraps areaList directly, which was filled by initAreaFilterView before this
        // popup could be opened.
        ArrayAdapter<String> adapter_city = new ArrayAdapter<String>(this, R.layout.city_list_item, R.id.city_list_item, areaList);
        game_city_lv.setAdapter(adapter_city);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        game_city_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                areaTv.setText(areaList.get(position));
                // The area is sent as the name shown on the label, which is the chosen entry's
                // "name" from the area reply.
                request.setArea(areaTv.getText().toString());
                request.setPage(1);
                initAction();
                mPopWindow.dismiss();

            }
        });
        mPopWindow.showAsDropDown(areaLayout); // 显示在区域筛选栏下方
    }

    /**
     * This holds the whole request body for the event list. fastjson serializes it through the
     * getters, and initAction compares that serialized form to spot stale replies.
     */
    class FilterRequest {
        private String token;
        private String keyword;
        private int page;
        private String area;
        private String type;
        private String status;
        private Integer order;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public Integer getOrder() {
            return order;
        }

        public void setOrder(Integer order) {
            this.order = order;
        }
    }

    /**
     * This fills the horizontal category strip with images from categoryList.
     */
    private class ListAdapter extends BaseAdapter {
        private List<String> data;
        Context context;

        ListAdapter(List<String> data, Context context) {
            this.data = data;
            this.context = context;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            // This returns the position rather than the URL, and no caller shown here reads it.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Row views are reused. The click listener is set again on every call so that it
            // captures the current position and not the one the view was first made for.
            if (convertView == null)
                convertView = LayoutInflater.from(context).inflate(R.layout.horizal_listview, null);
            RoundImageView imageView = (RoundImageView) convertView.findViewById(R.id.list_image_item);
            String curUrl = data.get(position);
            ImageUtil.loadImageDefault(imageView, curUrl);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping category p sends type p+1 and clears the area, status and order
                    // filters. The page returns to 1 so the new results replace the list.
                    request.setType(String.valueOf(position + 1));
                    request.setArea("");
                    request.setStatus("");
                    request.setOrder(null);
                    request.setPage(1);
                    areaTv.setText(curCity);
                    statusTv.setText("全部状态");
                    initAction();
                }
            });
            return convertView;
        }
    }
}
