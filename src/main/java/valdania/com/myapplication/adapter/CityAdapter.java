/*
 * Lists city names from a string array, one text row per entry, reusing row views through a
 * ViewHolder stored in each view's tag.
 */
package valdania.com.myapplication.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import valdania.com.myapplication.R;

/**
 * 城市列表Adapter
 */

public class CityAdapter extends BaseAdapter {
    Context context;
    String[] ary;
    ViewHolder viewHolder;
    LayoutInflater from;

    public CityAdapter(Context context, String[] ary) {
        this.context = context;
        this.ary = ary;
        this.from = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Logs the array length each time the list asks for the count.
        Log.i("arg", "getCount: " + ary.length);
        return ary.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Rows are inflated only when there is no recycled view; the holder kept in the tag spares
        // later findViewById calls.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = from.inflate(R.layout.adapter_city, null);
            viewHolder.city_item = (TextView) view.findViewById(R.id.city_item);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The index comes straight from the list, inside the 0 to length-1 range set by getCount.
        viewHolder.city_item.setText(ary[i]);
        return view;
    }

    class ViewHolder {
        private TextView city_item;
    }
}
