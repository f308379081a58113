// Stand-in for ImagePicker's ImageGridActivity: picks image files from the device's Pictures folder.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/** Single mode: a tap returns the picture. Multi mode: taps toggle pictures (up to the limit), "完成" returns them. */
public class ImageGridActivity extends Activity {
    /**
     * Unlike the library's picker there is no camera entry, folder choice, preview or crop: the
     * grid shows files read straight from disk, a picked cell is only dimmed, and returned items
     * carry just name and path.
     */
    private final ArrayList<ImageItem> images = new ArrayList<>();
    private final ArrayList<ImageItem> selected = new ArrayList<>();
    private final ImagePicker picker = ImagePicker.getInstance();
    private Button doneBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadImages();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(this);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setText("图片");
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        doneBtn = new Button(this);
        doneBtn.setVisibility(picker.isMultiMode() ? View.VISIBLE : View.GONE);
        doneBtn.setOnClickListener(v -> returnSelected());
        bar.addView(doneBtn);
        root.addView(bar);

        final int cell = getResources().getDisplayMetrics().widthPixels / 3;
        final ArrayAdapter<ImageItem> adapter = new ArrayAdapter<ImageItem>(this, 0, images) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = (ImageView) convertView;
                if (view == null) {
                    view = new ImageView(getContext());
                    view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cell));
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                x.image().bind(view, images.get(position).path);
                view.setAlpha(selected.contains(images.get(position)) ? 0.4f : 1f);
                return view;
            }
        };
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            ImageItem item = images.get(position);
            if (!picker.isMultiMode()) {
                selected.add(item);
                returnSelected();
                return;
            }
            if (!selected.remove(item)) {
                if (selected.size() >= picker.getSelectLimit()) {
                    Toast.makeText(this, "最多选择" + picker.getSelectLimit() + "张图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                selected.add(item);
            }
            adapter.notifyDataSetChanged();
            updateDone();
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateDone();
    }

    /** The jpg/jpeg/png files of the Pictures folder, newest first. */
    private void loadImages() {
        // Only files directly in the public Pictures folder with a jpg, jpeg or png name are
        // found, not the media store the library queries, so pictures in subfolders or elsewhere
        // are never offered.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .listFiles((dir, name) -> name.toLowerCase(Locale.ROOT).matches(".+\\.(jpe?g|png)"));
        if (files == null) return;
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            ImageItem item = new ImageItem();
            item.path = file.getAbsolutePath();
            item.name = file.getName();
            images.add(item);
        }
    }

    private void updateDone() {
        doneBtn.setText("完成(" + selected.size() + "/" + picker.getSelectLimit() + ")");
    }

    private void returnSelected() {
        setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, selected));
        finish();
    }
}
