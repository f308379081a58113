/*
 * Lists the user's collected events page by page from the server, showing an empty-state view when
 * the list is empty. Load-more raises `page` and `getUserCollection` appends the returned items to
 * `collectList`. The adapter shares that same list object, so changes appear after
 * `notifyDataSetChanged`. Tapping a row opens the event detail. The delete control asks for
 * confirmation, then `delCollect` removes the item on the server and, if the server returns
 * "true", locally.
 */
package valdania.com.myapplication.activity;

import android.content.DialogInterface;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import valdania.com.myapplication.JavaBean.HomeActivityDemo;
import valdania.com.myapplication.R;
import valdania.com.myapplication.http.BaseTask;
import valdania.com.myapplication.http.repo.EventRepo;
import valdania.com.myapplication.ui.DialogUtil;
import valdania.com.myapplication.ui.NoDataView;
import valdania.com.myapplication.utils.ImageUtil;
import valdania.com.myapplication.utils.PreferencesManager;
import valdania.com.myapplication.utils.ToastUtil;

public class CollectionActivity extends BaseActivity {

    private TwinklingRefreshLayout refreshLayout;
    private ImageView returnIv;
    private MyAdapter adapter;
    private ListView listView;
    private NoDataView noDataView;
    /**
     * Passed by reference into `MyAdapter`, so this list must stay the same object; adding or
     * removing items and then calling `notifyDataSetChanged` is what updates the rows.
     */
    private ArrayList<HomeActivityDemo> collectList = new ArrayList<>();
    /**
     * Starts at 1, goes up on each load-more, and goes back down on a failed request.
     */
    private int page = 1;

    private String comToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);

        // The session token is stored under the preference key "url" and is read once for all
        // requests from this screen.
        comToken = PreferencesManager.instance().getString("url", "");

        initView();
        getUserCollection();
    }


    private void initView() {
        returnIv = findViewById(R.id.returnIv);
        refreshLayout = findViewById(R.id.refreshLayout);
        listView = findViewById(R.id.listView);
        noDataView = findViewById(R.id.noDataView);
        noDataView.configMessage("没有收藏");

        adapter = new MyAdapter(collectList);
        listView.setAdapter(adapter);

        // Pull-to-refresh is turned off, so load-more is the only way to fetch further pages after
        // the first request in `onCreate`.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // An empty list sends page 1 again rather than page 2; for example, after a failed
                // first load the next load-more retries page 1.
                if (collectList == null || collectList.size() == 0) {
                    page = 1;
                } else {
                    page++;
                }
                getUserCollection();
            }
        });

        returnIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 获取用户收藏列表
    private void getUserCollection() {
        String url = BaseTask.url("extapi/EventCollectList.json");
        RequestParams params = new RequestParams(url);
        params.setAsJsonContent(true);
        // The JSON is built by joining strings, with the page number written as a bare number,
        // then Base64-encoded into the body.
        String userinfo = "{\"token\":\"" + comToken + "\",\"page\":" + page + "}";
        params.setBodyContent(Base64.encodeToString(userinfo.getBytes(), Base64.DEFAULT));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The load-more spinner is stopped before decoding, whether or not the server
                // reports success.
                refreshLayout.finishLoadmore();
                String decodeResult = new String(Base64.decode(result, Base64.DEFAULT));
                EventRepo retData = JSON.parseObject(decodeResult, EventRepo.class);
                if (retData.getRetCode() == 0) {
                    if (page == 0) {
                        collectList.clear();
                    }
                    // On a return code of 0 the page's items are appended; any other code leaves
                    // the list as it was, but the empty view and adapter are still updated.
                    collectList.addAll(retData.getData().getNews());
                }
                noDataView.showIfEmpty(collectList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                refreshLayout.finishLoadmore();
                // Undoes the increment so the next load-more asks for the same page; for example,
                // page 3 failing drops `page` to 2, and the retry raises it to 3 again. Page 1
                // stays at 1.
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
     * Draws rows straight from the shared list; `getItem` and `getItemId` return fixed values, so
     * only `getCount` and `getView` reflect the data.
     */
    private class MyAdapter extends BaseAdapter {
        ArrayList<HomeActivityDemo> arrayList;

        MyAdapter(ArrayList<HomeActivityDemo> arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            return this.arrayList.size();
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
            // A new row inflates the layout once and stores its views in a `ViewHolder` tag; a
            // recycled row reads them back instead of looking them up again.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(CollectionActivity.this).inflate(R.layout.fragment_collection, null);

                viewHolder.collection_img = convertView.findViewById(R.id.collection_img);
                viewHolder.collection_type = convertView.findViewById(R.id.collection_type);
                viewHolder.collection_title = convertView.findViewById(R.id.collection_title);
                viewHolder.delTv = convertView.findViewById(R.id.delTv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //设置图片、文字
            viewHolder.collection_title.setText(arrayList.get(position).getTitle());
            viewHolder.collection_type.setText(arrayList.get(position).getName());
            ImageUtil.loadImageDefault(viewHolder.collection_img, arrayList.get(position).getPic());

            // Both click listeners are set again on every bind, so a recycled row always acts on
            // the `position` it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventDetailActivity.startEventDetailActivity(CollectionActivity.this, arrayList.get(position));
                }
            });

            viewHolder.delTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.comfirmDialog(CollectionActivity.this, "提示", "确定删除收藏", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }, "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletion runs only from the confirm button; the cancel listener does
                            // nothing and the dialog simply closes.
                            delCollect(position, arrayList);
                        }
                    });
                }
            });
            return convertView;
        }
    }

    // 删除收藏信息
    private void delCollect(final int position, final List<HomeActivityDemo> retList) {
        // `id` and `type` are written without quotes, so the body is valid JSON only when the id
        // is numeric text.
        String id = retList.get(position).getId();
        String type = "1";
        RequestParams params = new RequestParams(BaseTask.url("extapi/DelCollect.json"));
        params.setAsJsonContent(true);
        String userinfo = "{\"token\":\"" + comToken + "\",\"id\":" + id + ",\"type\":" + type + "}";
        params.setBodyContent(Base64.encodeToString(userinfo.getBytes(), Base64.DEFAULT));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String results = new String(Base64.decode(result, Base64.DEFAULT));
                try {
                    JSONObject jsonObject = new JSONObject(results);
                    String retData = jsonObject.getJSONObject("data").getJSONArray("news").getJSONObject(0).getString("result");
                    if (retData.equals("true")) {
                        ToastUtil.displayShort("删除成功");
                        // The item is removed locally only when the server returns "true". Any
                        // other result changes nothing and shows no message; a parse error shows
                        // the failure toast.
                        retList.remove(position);
                        noDataView.showIfEmpty(retList);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.displayShort("删除失败");
                }
            }

            // Network errors on delete are silent, and the row stays in the list.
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

    /**
     * Holds one row's views so that recycled rows skip `findViewById`.
     */
    class ViewHolder {
        ImageView collection_img;
        TextView collection_title,
                collection_type,
                delTv;
    }
}
