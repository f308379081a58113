/*
 * Shows the signed-in user's own discover posts in a pull-to-refresh list that is fetched page by
 * page from a JSON endpoint. onCreateView inflates the layout and wires the views and the refresh
 * listener in initView, then fetches the first page with getData. Refresh resets page to 1 and
 * load-more advances it. getData's callbacks replace or extend dataList, the list shared with the
 * adapter, and step page back when a request fails so the same page is requested again next time.
 */
package valdania.com.myapplication.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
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

public class MyDiscoverFragment extends BaseFragment {
    private View rootView;
    private ImageView returnIv;
    private TextView titleTv;
    private ImageView addIv;
    private RecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;
    private NoDataView noDataView;
    /**
     * Relative endpoint path, which BaseTask.url turns into the full request address.
     */
    private String api = "extapi/GetUserFiendCircle.json";

    /**
     * Handed to DiscoverAdapter by reference, so changes made here only appear on screen after
     * notifyDataSetChanged.
     */
    private List<DiscoverInfo> dataList = new ArrayList<>();
    private DiscoverAdapter adapter;
    /**
     * 1-based number of the most recently requested page; getData reads it both to build the
     * request and to decide whether to clear the list.
     */
    private int page =1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_care,container,false);
        initView();
        // Must come after initView, because getData's callbacks use refreshLayout, adapter and
        // noDataView, which initView assigns.
        getData();
        return rootView;
    }

    private void initView() {
        returnIv = (ImageView) rootView.findViewById(R.id.returnIv);
        titleTv = (TextView) rootView.findViewById(R.id.titleTv);
        addIv = (ImageView) rootView.findViewById(R.id.addIv);
        refreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleView);
        noDataView = (NoDataView) rootView.findViewById(R.id.noDataView);
        noDataView.configMessage("暂时没有数据");
        titleTv.setText("我的发现");
        returnIv.setVisibility(View.VISIBLE);
        returnIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        addIv.setVisibility(View.GONE);
        addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alreadyLogined()){
                    startActivity(new Intent(getActivity(), PublishDiscoverActivity.class));
                }
            }
        });
        // The adapter gets dataList itself, which getData later clears and extends in place.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new DiscoverAdapter(getActivity(),dataList);
        recyclerView.setAdapter(adapter);
        //设置是否可以下拉刷新
        refreshLayout.setEnableRefresh(true);
        //设置是否可以上拉加载
        refreshLayout.setEnableLoadmore(true);
        //设置刷新监听
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page =1;
                getData();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // With an empty list there is nothing to page past, so load-more fetches page 1
                // instead; with 10 items loaded from page 1, it requests page 2.
                if (ValidatorUtil.isEmpty(dataList)){
                    page = 1;
                }else {
                    page+=1;
                }
                getData();
            }
        });

    }

    /**
     * Posts the Base64 encoding of the JSON {"token":…,"page":N} and Base64-decodes the reply
     * before parsing it as a DiscoverRepo.
     */
    private void getData() {
        // The session token is stored under the key "url"; an empty token is sent when none is
        // saved.
        String comToken = PreferencesManager.instance().getString("url","");
        String url = BaseTask.url(api);
        RequestParams params = new RequestParams(url);
        params.setAsJsonContent(true);
        params.setBodyContent(Base64.encodeToString(("{\"token\":\""+comToken+"\",\"page\":"+page+"}").getBytes(),Base64.DEFAULT));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Both indicators are closed because either a refresh or a load-more may have
                // started this request.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefreshing();
                String results = new String(Base64.decode(result,Base64.DEFAULT));
                DiscoverRepo retData = JSON.parseObject(results,DiscoverRepo.class);
                if (retData.getRetCode() ==0){
                    // Page 1 means a refresh, so the old posts are replaced; later pages are
                    // appended.
                    if (page == 1){
                        dataList.clear();
                    }
                    dataList.addAll(retData.getData().getNews());
                    adapter.notifyDataSetChanged();
                    noDataView.showIfEmpty(dataList);
                } else if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefreshing();
                // Same rollback as for a rejected reply; page is never lowered below 1.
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
}
