/*
 * Shows the chosen images as grid cells, followed by an add cell while fewer than nine are chosen.
 * Tapping the add cell opens the image picker in multi-select mode without cropping. Tapping an
 * image opens the preview screen, which can delete images. Both are started for result with
 * PublishDiscoverActivity.REQUEST_IMAGE, so the hosting Activity receives the outcome. The context
 * must be an Activity because of the casts.
 */
package valdania.com.myapplication.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import valdania.com.myapplication.R;
import valdania.com.myapplication.activity.PublishDiscoverActivity;
import valdania.com.myapplication.ui.SquareImageView;
import valdania.com.myapplication.utils.ImageUtil;

public class AddMultiImageAdapter extends BaseAdapter {

    private Context context;
    private List<ImageItem> dataList;

    public AddMultiImageAdapter(Context context, List<ImageItem> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // One extra cell holds the add button until nine images exist; for example 3 images give 4
        // cells, while 9 give 9 and no add cell.
        return dataList.size() == 9 ? dataList.size() : dataList.size() + 1;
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
        // Each cell is inflated fresh, so no image or listener carries over from another position.
        View view = LayoutInflater.from(context).inflate(R.layout.view_grid_image, null);
        SquareImageView imageView = (SquareImageView) view.findViewById(R.id.imageView);
        // The position equal to the list size is the trailing add cell, which only exists below
        // nine images.
        if (position == dataList.size()) {
            imageView.setImageResource(R.mipmap.img_add);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImagePicker.getInstance().setMultiMode(true);
                    ImagePicker.getInstance().setCrop(false);
                    Intent intent = new Intent(context, ImageGridActivity.class);
                    ((Activity)context).startActivityForResult(intent, PublishDiscoverActivity.REQUEST_IMAGE);
                }
            });
        } else {
            String picUrl = dataList.get(position).path;
            ImageUtil.loadImageFromFile(imageView, new File(picUrl), R.mipmap.default_pic);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentPreview = new Intent(context, ImagePreviewDelActivity.class);
                    // The cast requires dataList to be an ArrayList; any other List type throws
                    // ClassCastException here.
                    intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) dataList);
                    // Tells the preview which image to show first.
                    intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                    intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                    ((Activity)context).startActivityForResult(intentPreview, PublishDiscoverActivity.REQUEST_IMAGE);
                }
            });
        }
        return view;
    }
}
