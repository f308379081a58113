/*
 * Lists the user's orders in a paged, pull-to-refresh ListView and opens a detail screen when an
 * order is tapped. onCreateView sets up the views and the adapter in initView, then calls
 * loadData. loadData posts the token and current page and, on success, replaces or extends
 * orderInfos, the list the inner OrderAdapter reads from. Refresh and load-more change page before
 * calling loadData. The static reload flag makes onResume restart from page 1 until a request
 * succeeds.
 */
package valdania.com.myapplication.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import valdania.com.myapplication.JavaBean.OrderInfo;
import valdania.com.myapplication.R;
import valdania.com.myapplication.http.BaseTask;
import valdania.com.myapplication.activity.OrderInfoActivity;
import valdania.com.myapplication.http.repo.OrderRepo;
import valdania.com.myapplication.ui.NoDataView;
import valdania.com.myapplication.utils.ImageUtil;
import valdania.com.myapplication.utils.PreferencesManager;
import valdania.com.myapplication.utils.ToastUtil;


public class OrderFragment extends BaseFragment {
    private View rootView;
    private ListView listView;
    private OrderAdapter adapter;
    private NoDataView noDataView;
    /**
     * Static, so any screen can set it to force a reload from page 1 on the next onResume;
     * loadData's success callback clears it whatever the retCode is.
     */
    public static boolean reload = false;
    /**
     * Inflater assigned in OrderAdapter's constructor and used by getView to build rows.
     */
    LayoutInflater from;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Request code used when the order detail screen is opened.
     */
    private int ORDER_STATIC =1;
    /**
     * 1-based page of the latest request.
     */
    private int page = 1;
    /**
     * Backing list that OrderAdapter reads directly by position.
     */
    private List<OrderInfo> orderInfos = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_collection_oritation,container,false);
        initView();
        loadData();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reload){
            // page is reset before loadData so that a reload replaces the list instead of
            // appending to it.
            page = 1;
            loadData();
        }
    }

    private void loadData() {
        String url = BaseTask.url("extapi/GetOrderList.json");
        String token = PreferencesManager.instance().getString("url", "");
        RequestParams params = new RequestParams(url);
        params.setAsJsonContent(true);
        // The body is the Base64 encoding of {"token":…,"page":N}; for page 2 the JSON carries
        // "page":2.
        params.setBodyContent(Base64.encodeToString(("{\"token\":\""+token+"\",\"page\":"+page+"}").getBytes(),
                Base64.DEFAULT));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                reload = false;
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                // The reply is Base64 text; it is decoded to JSON before fastjson maps it to
                // OrderRepo.
                String results = new String(Base64.decode(result, Base64.DEFAULT));
                OrderRepo retData = JSON.parseObject(results,OrderRepo.class);
                if (retData.getRetCode() == 0)
                {
                    // Page 1 comes from a refresh or a reload, so the old rows are dropped; later
                    // pages append.
                    if (page == 1){
                        orderInfos.clear();
                    }
                    orderInfos.addAll(retData.getData().getNews());
                    // The empty state is checked against the whole accumulated list, not just the
                    // latest page.
                    noDataView.showIfEmpty(orderInfos);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                // Rolls back the page that load-more advanced, so the next attempt requests it
                // again; a failed page 3 leaves page at 2.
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

    private void initView() {
        refreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        listView = (ListView) rootView.findViewById(R.id.listView);
        noDataView = (NoDataView) rootView.findViewById(R.id.noDataView);
        noDataView.configMessage("暂时没有活动");
        adapter = new OrderAdapter();
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // A null or empty list restarts at page 1; otherwise paging moves on, so 10 orders
                // from page 1 lead to a request for page 2.
                if (orderInfos != null && orderInfos.size() != 0) {
                    page+=1;
                }else {
                    page = 1;
                }
                loadData();
            }
        });

    }

    /**
     * Holds a row's child views in the row's tag so that recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView game_item_top;
        TextView order_amount;
        TextView order_pay_time;
        TextView order_status;
        ImageView order_pic;
    }

    private class OrderAdapter extends BaseAdapter {
        /**
         * Sets the fragment's shared inflater field from the fragment's context.
         */
        public OrderAdapter() {
            from = LayoutInflater.from(getContext());
        }
        @Override
        public int getCount() {
            // The row count follows orderInfos directly, so it changes as soon as loadData clears
            // or extends the list.
            return orderInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // New rows are inflated from game_list and get a holder attached; recycled rows reuse
            // the stored holder.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = from.inflate(R.layout.game_list, null);
                viewHolder.game_item_top = (TextView) convertView.findViewById(R.id.game_item_top);
                viewHolder.order_amount = (TextView) convertView.findViewById(R.id.order_amount);
                viewHolder.order_pay_time = (TextView) convertView.findViewById(R.id.order_pay_time);
                viewHolder.order_status = (TextView) convertView.findViewById(R.id.order_status);
                viewHolder.order_pic = (ImageView) convertView.findViewById(R.id.order_pic);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();

                }
                // Status codes "1" to "4" map to fixed labels; any other value, null included,
                // clears the text so a recycled row does not keep an old label.
                String order_status = orderInfos.get(position).getOrder_status();
                if ("1".equals(order_status)){
                    viewHolder.order_status.setText("已付款");
                }else if ("2".equals(order_status)){
                    viewHolder.order_status.setText("退款申请中");
                }else if ("3".equals(order_status)){
                    viewHolder.order_status.setText(" 退款失败");
                }else if ("4".equals(order_status)){
                    viewHolder.order_status.setText("退款成功");
                }else {
                    viewHolder.order_status.setText("");
                }

                viewHolder.game_item_top.setText(orderInfos.get(position).getTitle());
                viewHolder.order_amount.setText(orderInfos.get(position).getAmount());
                viewHolder.order_pay_time.setText(orderInfos.get(position).getPay_time());
                ImageUtil.loadImageDefault(viewHolder.order_pic,orderInfos.get(position).getPic());

                // A new listener is set on every bind, so it captures the current position rather
                // than the one the recycled row first showed.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the order's title, amount, pay time, id, picture, status and
                        // failure reason as extras under the keys shown, and starts the detail
                        // screen for a result with ORDER_STATIC.
                        Intent intent =new Intent(getContext(),OrderInfoActivity.class);
                        intent.putExtra("game_item_top",orderInfos.get(position).getTitle());
                        intent.putExtra("order_amount",orderInfos.get(position).getAmount());
                        intent.putExtra("order_pay_time",orderInfos.get(position).getPay_time());
                        intent.putExtra("order_pay_id",orderInfos.get(position).getOrder_id());
                        intent.putExtra("order_pic",orderInfos.get(position).getPic());
                        intent.putExtra("order_status",orderInfos.get(position).getOrder_status());
                        intent.putExtra("fail_reason",orderInfos.get(position).getFail_reason());
                        startActivityForResult(intent,ORDER_STATIC);
                    }
                });

            return convertView;
        }
    }

}
