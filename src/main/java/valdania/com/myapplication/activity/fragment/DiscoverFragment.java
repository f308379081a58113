/*
 * Shows a paged, pull-to-refresh list of DiscoverInfo items loaded from the GetFriendCircleList
 * endpoint. onCreateView builds the view and loads page 1. Refresh, load-more and the static
 * refresh flag checked in onResume each set the shared page counter and then call getData. getData
 * posts a Base64-encoded JSON body with the token and page, decodes the Base64 reply, and then
 * either replaces or extends dataList, which the adapter also holds. The add button opens the
 * publishing screen only after the inherited login check passes.
 */
package valdania.com.myapplication.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import valdania.com.myapplication.JavaBean.DiscoverInfo;
import valdania.com.myapplication.R;
import valdania.com.myapplication.http.BaseTask;
import valdania.com.myapplication.activity.PublishDiscoverActivity;
import valdania.com.myapplication.adapter.DiscoverAdapter;
import valdania.com.myapplication.http.repo.DiscoverRepo;
import valdania.com.myapplication.ui.NoDataView;
import valdania.com.myapplication.utils.PreferencesManager;
import valdania.com.myapplication.utils.ToastUtil;
import valdania.com.myapplication.utils.ValidatorUtil;

public class DiscoverFragment extends BaseFragment {
    private View rootView;
    private ImageView returnIv;
    private TextView titleTv;
    private ImageView addIv;
    private TwinklingRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private String api = "api/GetFriendCircleList.json";
    private DiscoverAdapter adapter;
    /**
     * The adapter holds this same list. It is changed in place and never reassigned, so
     * notifyDataSetChanged shows the current contents.
     */
    private List<DiscoverInfo> dataList = new ArrayList<>();
    /**
     * Page number sent with each request, starting at 1. Page 1 replaces the list and higher pages
     * append to it.
     */
    private int page = 1;
    private NoDataView noDataView;

    /**
     * Static, so all instances share it. onResume reloads page 1 while it is true, and a
     * successful load sets it back to false.
     */
    public static boolean refresh = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_care, container, false);
        initView();
        getData();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(refresh){
            page = 1;
            getData();
        }
    }

    private void initView() {
        returnIv = rootView.findViewById(R.id.returnIv);
        titleTv = rootView.findViewById(R.id.titleTv);
        addIv = rootView.findViewById(R.id.addIv);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.recycleView);
        noDataView = rootView.findViewById(R.id.noDataView);
        noDataView.configMessage("暂时没有数据");
        returnIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        returnIv.setVisibility(View.GONE);
        addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When alreadyLogined returns false it has already started the login screen, so
                // this branch has nothing else to do.
                if(alreadyLogined()) {
                    startActivity(new Intent(getActivity(), PublishDiscoverActivity.class));
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new DiscoverAdapter(getActivity(), dataList);
        recyclerView.setAdapter(adapter);


        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // With nothing loaded yet, load-more asks for page 1 instead of page 2. For
                // example, an empty list with page 1 requests page 1 again.
                if (ValidatorUtil.isEmpty(dataList)) {
                    page = 1;
                } else {
                    page = page + 1;
                }
                getData();
            }
        });
    }

    private void getData() {
        String comToken = PreferencesManager.instance().getString("url", "");
        String url = BaseTask.url(api);
        RequestParams requestParams = new RequestParams(url);
        requestParams.setAsJsonContent(true);
        // The request body and the response are Base64-encoded JSON
        String encode = Base64.encodeToString(("{\"token\":\"" + comToken + "\"," +
                "\"page\":" + page + "}").getBytes(), Base64.DEFAULT
        );
        // For page 3 the text before encoding is {"token":"<stored value>","page":3}, and the
        // Base64 form of that text is the whole body.
        requestParams.setBodyContent(encode);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Both indicators are stopped because getData does not record whether refresh or
                // load-more started the request.
                refresh = false;
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefreshing();
                String results = new String(Base64.decode(result, Base64.DEFAULT));
                DiscoverRepo retData = JSON.parseObject(results, DiscoverRepo.class);
                // Only retCode 0 changes the list. Any other code leaves dataList and page as they
                // were.
                if (retData.getRetCode() == 0) {
                    // Page 1 replaces the contents, so a refresh drops earlier pages instead of
                    // duplicating them.
                    if (page == 1){
                        dataList.clear();
                    }
                    dataList.addAll(retData.getData().getNews());
                    adapter.notifyDataSetChanged();
                    // Shows or hides the empty-state view depending on whether dataList has any
                    // items.
                    noDataView.showIfEmpty(dataList);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefreshing();
                // Undoes the load-more increment so the same page is tried again. For example, a
                // failed page 3 sets page back to 2, and the next load-more asks for 3. Page 1 is
                // never lowered.
                if (page > 1) {
                    page--;
                }
                ToastUtil.displayShort("加载失败");
            }

            // Cancellation and completion need no handling here. The success and error callbacks
            // already stop the indicators.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

}
