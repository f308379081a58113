/*
 * Binds a list of HomeActivityDemo items to rows showing title, start time, place, new and
 * struck-through old price, view, click and collect counts, a picture and a status badge. getView
 * reuses row views by keeping a ViewHolder in each view's tag. The badge is chosen by parsing the
 * item's signstatus string as an integer. Tapping a row opens the event detail screen for that
 * row's item.
 */
package valdania.com.myapplication.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import valdania.com.myapplication.JavaBean.HomeActivityDemo;
import valdania.com.myapplication.R;
import valdania.com.myapplication.activity.EventDetailActivity;
import valdania.com.myapplication.utils.ImageUtil;
import valdania.com.myapplication.utils.ValidatorUtil;

/**
 * 活动Adapter 用来显示各种活动
 */

public class ActivityAdapter extends BaseAdapter {
    Context context;
    List<HomeActivityDemo> list;
    String comtoken;//主办方的token
    /**
     * Overwritten on each getView call; it only ever holds the holder of the row being bound at
     * that moment.
     */
    ViewHolder viewHolder;
    //活动的四种状态
    public static int ACTIVITY_START = 1;
    /**
     * The values 1 to 4 match the case labels of the status switch in getView, and each _DES
     * string is the label for one of them.
     */
    public static String ACTIVITY_START_DES = "报名中";

    public static int ACTIVITY_END = 2;
    public static String ACTIVITY_END_DES = "结束报名";


    public static int ACTIVITY_ING = 3;
    public static String ACTIVITY_ING_DES = "活动进行中";

    public static int ACTIVITY_OVER = 4;
    public static String ACTIVITY_OVER_DES = "活动结束";

    /**
     * The list is kept as given, so getCount and getView always read its current contents.
     */
    public ActivityAdapter(Context context, List<HomeActivityDemo> list, String comtoken) {
        this.context = context;
        this.list = list;
        this.comtoken = comtoken;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A row is inflated and its views looked up only when there is no recycled view; the
        // holder goes into the tag so later binds skip findViewById.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_fragment_home, null);
            viewHolder.title = (TextView) view.findViewById(R.id.titleTv);
            viewHolder.statusIv = (ImageView) view.findViewById(R.id.statusIv);
            viewHolder.starttime = (TextView) view.findViewById(R.id.home_adapter_time);
            viewHolder.newprice = (TextView) view.findViewById(R.id.home_adapter_newprice);
            viewHolder.place = (TextView) view.findViewById(R.id.home_adapter_place);
            viewHolder.oldprice = (TextView) view.findViewById(R.id.home_adapter_oldprice);
            viewHolder.click = (TextView) view.findViewById(R.id.home_adapter_click);
            viewHolder.view = (TextView) view.findViewById(R.id.home_adapter_view);
            viewHolder.collect = (TextView) view.findViewById(R.id.home_adapter_collect);
            viewHolder.pic = (ImageView) view.findViewById(R.id.home_adapter_picture);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Final so the click listener below captures this row's item rather than whatever the row
        // shows later.
        final HomeActivityDemo data = list.get(i);
        viewHolder.starttime.setText(data.getStarttime());
        viewHolder.title.setText(data.getTitle());
        viewHolder.place.setText(data.getPlace());
        viewHolder.newprice.setText(data.getNewprice());
        viewHolder.oldprice.setText(data.getStandardprice());
        viewHolder.view.setText(data.getView());
        viewHolder.click.setText(data.getClick());
        viewHolder.collect.setText(data.getCollect());
        ImageUtil.loadImageDefault(viewHolder.pic, data.getPic());
        // Set on every bind, so the old price is drawn struck through on new and recycled rows
        // alike.
        viewHolder.oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        //用来设置状态的
        String signstatus = data.getSignstatus();
        // A missing or empty status becomes "0", which falls to the default case; a non-numeric,
        // non-empty value makes parseInt throw NumberFormatException.
        if (ValidatorUtil.isEmpty(signstatus)) {
            signstatus = "0";
        }
        int status = Integer.parseInt(signstatus);
        switch (status) {
            case 1:
                viewHolder.statusIv.setImageResource(R.mipmap.baoming);//报名中
                break;
            case 2:
                viewHolder.statusIv.setImageResource(R.mipmap.baoming_end);//结束报名
                break;
            case 3:
                viewHolder.statusIv.setImageResource(R.mipmap.event_ing);//活动进行中
                break;
            case 4:
                viewHolder.statusIv.setImageResource(R.mipmap.event_finish);//活动结束
                break;
            default:
                // Clearing the image matters because a recycled row may still show the previous
                // item's badge.
                viewHolder.statusIv.setImageDrawable(null);
                break;
        }
        // A new listener on each bind replaces the old one, so a recycled row opens its current
        // item.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进入活动详情界面
                EventDetailActivity.startEventDetailActivity(context, data);

            }
        });
        return view;
    }

    /**
     * Caches the row's child views so that binding only sets values.
     */
    class ViewHolder {
        private ImageView pic, statusIv;
        private TextView starttime, title, place, newprice, oldprice, view, click, collect;

    }
}
