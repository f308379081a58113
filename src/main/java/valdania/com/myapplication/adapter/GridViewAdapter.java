/*
 * Supplies a fixed three-cell adapter. Every cell inflates view_grid_image and shows the
 * default_pic mipmap, whatever its position.
 */
package valdania.com.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import valdania.com.myapplication.R;

/**
 * 用户故事里的图片格子. 与 ContentAdapter 一样还没有数据: 显示固定几张默认图.
 */
public class GridViewAdapter extends BaseAdapter {
    private static final int COUNT = 3;
    private final LayoutInflater inflater;

    public GridViewAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return COUNT;
    }

    /**
     * No data backs the cells, so there is no item to return; getItemId falls back to the
     * position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is and only a null convertView is inflated; the image is
        // set again on both paths.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_grid_image, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.imageView)).setImageResource(R.mipmap.default_pic);
        return convertView;
    }
}
