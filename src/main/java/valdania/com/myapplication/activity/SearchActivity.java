/*
 * Keyword search over events, with paging. The search button stores the trimmed keyword and resets
 * page to 1, pull-to-refresh reloads page 1, and load-more asks for the next page. Each path calls
 * search, which posts token, page and keyword, then replaces or extends eventList depending on
 * whether page is 1. Until a search has been made, keyword is null and refresh gestures only close
 * their indicators.
 */
package valdania.com.myapplication.activity;

import android.os.Bundle;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import valdania.com.myapplication.JavaBean.HomeActivityDemo;
import valdania.com.myapplication.R;
import valdania.com.myapplication.adapter.ActivityAdapter;
import valdania.com.myapplication.http.BaseTask;
import valdania.com.myapplication.http.repo.EventRepo;
import valdania.com.myapplication.ui.NoDataView;
import valdania.com.myapplication.utils.PreferencesManager;
import valdania.com.myapplication.utils.ToastUtil;
import valdania.com.myapplication.utils.ValidatorUtil;

/**
 * 活动搜索：按关键字查询活动，上拉加载下一页，下拉重新加载第一页
 */
public class SearchActivity extends BaseActivity {
    private EditText keywordEt;
    private NoDataView noDataView;
    private TwinklingRefreshLayout refreshLayout;
    private ActivityAdapter adapter;
    private List<HomeActivityDemo> eventList = new ArrayList<>();
    /**
     * keyword holds the last submitted search, not the live field text, so paging keeps the
     * original query even after the field is edited.
     */
    private String token, keyword;
    /**
     * 1-based page of the most recent request. All three triggers share it, and it is rolled back
     * on a network error.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        token = PreferencesManager.instance().getString("url", "");
        keywordEt = findViewById(R.id.keywordEt);
        noDataView = findViewById(R.id.noDataView);
        noDataView.configMessage("没有找到相关活动");
        adapter = new ActivityAdapter(this, eventList, token);
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        findViewById(R.id.returnIv).setOnClickListener(v -> finish());
        findViewById(R.id.searchTv).setOnClickListener(v -> {
            String input = keywordEt.getText().toString().trim();
            if (ValidatorUtil.isEmpty(input)) {
                ToastUtil.displayShort("请输入搜索关键字");
                return;
            }
            keyword = input;
            page = 1;
            search();
        });
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                search();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // With an empty list, load-more restarts at page 1 instead of skipping ahead.
                // After page 2 has loaded, it requests page 3.
                page = ValidatorUtil.isEmpty(eventList) ? 1 : page + 1;
                search();
            }
        });
    }

    // 按搜索时的关键字获取第page页活动，请求体同GameActivity的筛选请求：token、page、keyword
    private void search() {
        if (keyword == null) {
            refreshLayout.finishRefreshing();
            refreshLayout.finishLoadmore();
            return;
        }
        RequestParams params = new RequestParams(BaseTask.url("api/GetEventsList.json"));
        params.setAsJsonContent(true);
        JSONObject body = new JSONObject();
        try {
            body.put("token", token);
            body.put("page", page);
            body.put("keyword", keyword);
        } catch (JSONException e) {
            return;
        }
        // UTF-8 JSON wrapped in Base64, mirroring how onSuccess decodes the reply.
        params.setBodyContent(Base64.encodeToString(body.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                result = new String(Base64.decode(result, Base64.DEFAULT), StandardCharsets.UTF_8);
                EventRepo retData = JSON.parseObject(result, EventRepo.class);
                if (retData.getRetCode() == 0) {
                    // Page 1 replaces the list, so a new keyword or a pull-to-refresh drops old
                    // results. Later pages append.
                    if (page == 1) {
                        eventList.clear();
                    }
                    eventList.addAll(retData.getData().getNews());
                    adapter.notifyDataSetChanged();
                    // Re-evaluated after each successful load, so a keyword with no hits shows the
                    // configured no-match message.
                    noDataView.showIfEmpty(eventList);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Undoes the increment from load-more so the next attempt asks for the same page
                // again. Page 1 stays 1.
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
                // onFinished runs after both success and error, so both indicators close whichever
                // gesture started the request.
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }
        });
    }
}
