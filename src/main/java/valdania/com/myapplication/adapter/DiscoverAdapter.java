/*
 * RecyclerView adapter that binds each DiscoverInfo to a row: avatar, name, time, text and a grid
 * of pictures. bindPics rebuilds the grid on every bind from plain LinearLayouts, with three
 * equal-weight cells per row. Each picture opens ShowImageActivity with its own URL.
 */
package valdania.com.myapplication.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import valdania.com.myapplication.JavaBean.DiscoverInfo;
import valdania.com.myapplication.R;
import valdania.com.myapplication.activity.ShowImageActivity;
import valdania.com.myapplication.ui.RoundView;
import valdania.com.myapplication.ui.SquareImageView;
import valdania.com.myapplication.utils.ImageUtil;

/**
 * 发现列表: 头像、昵称、时间、内容和图片(每行三张), 点图片看大图.
 */
public class DiscoverAdapter extends RecyclerView.Adapter<DiscoverAdapter.ViewHolder> {
    private static final int COLUMNS = 3;
    private final Activity activity;
    private final List<DiscoverInfo> dataList;

    public DiscoverAdapter(Activity activity, List<DiscoverInfo> dataList) {
        this.activity = activity;
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_discover, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DiscoverInfo info = dataList.get(position);
        ImageUtil.loadImage(holder.headIv, info.getHeadpic(), R.mipmap.smallhead);
        holder.nameTv.setText(info.getName());
        holder.timeTv.setText(info.getTime());
        holder.contentTv.setText(info.getContent());
        bindPics(holder.picsLayout, info.getPics());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /** 图片按每行 COLUMNS 张排列, 不足处留空. */
    private void bindPics(LinearLayout picsLayout, List<String> pics) {
        // Recycled holders still carry the previous item's rows, so those rows are removed before
        // anything is added.
        picsLayout.removeAllViews();
        if (pics == null) {
            return;
        }
        // 4dp converted to pixels; at density 2.0 this gives 8px of padding on each side of every
        // picture.
        int gap = (int) (4 * activity.getResources().getDisplayMetrics().density);
        // Rounds the count up to whole rows. 4 pictures give (4+2)/3*3 = 6 cells in two rows, and
        // 0 pictures give no rows at all.
        int cells = (pics.size() + COLUMNS - 1) / COLUMNS * COLUMNS;
        LinearLayout row = null;
        for (int i = 0; i < cells; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(activity);
                picsLayout.addView(row, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            SquareImageView imageView = new SquareImageView(activity);
            imageView.setPadding(gap, gap, gap, gap);
            // Width 0 with weight 1 splits each row into three equal columns.
            row.addView(imageView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            if (i >= pics.size()) {
                // Filler cells are made INVISIBLE rather than GONE, so they still take their third
                // of the row. Pictures in a partial last row then keep the same width as in full
                // rows.
                imageView.setVisibility(View.INVISIBLE);
                continue;
            }
            // Captured per cell, so each click listener opens its own picture.
            final String url = pics.get(i);
            ImageUtil.loadImage(imageView, url, R.mipmap.default_pic);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowImageActivity.startShowImageActivity(activity, url);
                }
            });
        }
    }

    /**
     * Holds the row's child views, looked up once per inflated row and reused on every rebind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final RoundView headIv;
        final TextView nameTv;
        final TextView timeTv;
        final TextView contentTv;
        final LinearLayout picsLayout;

        ViewHolder(View itemView) {
            super(itemView);
            headIv = (RoundView) itemView.findViewById(R.id.headIv);
            nameTv = (TextView) itemView.findViewById(R.id.nameTv);
            timeTv = (TextView) itemView.findViewById(R.id.timeTv);
            contentTv = (TextView) itemView.findViewById(R.id.contentTv);
            picsLayout = (LinearLayout) itemView.findViewById(R.id.picsLayout);
        }
    }
}
