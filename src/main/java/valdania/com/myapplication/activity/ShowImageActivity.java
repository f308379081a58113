/*
 * Full-screen, zoomable viewer for one image URL. startShowImageActivity puts the URL in an extra,
 * onCreate reads it back and loads it into a BUPhotoView, and a single tap on the photo closes the
 * screen.
 */
package valdania.com.myapplication.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.valratro.bigappleui.lib.view.photoview.BUPhotoView;
import com.valratro.bigappleui.lib.view.photoview.BUPhotoViewAttacher;

import valdania.com.myapplication.R;
import valdania.com.myapplication.utils.ImageUtil;

/**
 * 大图显示
 */
public class ShowImageActivity extends BaseActivity {

    private BUPhotoView photoView;
    private String imgUrl;
    /**
     * Private key shared by the launcher and onCreate, so callers have to go through
     * startShowImageActivity.
     */
    private static final String PARMA_IMG_URL="param.img.url";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);

        photoView= (BUPhotoView) findViewById(R.id.photoView);

        imgUrl=getIntent().getStringExtra(PARMA_IMG_URL);

        // A null or missing URL is passed straight to the loader.
        ImageUtil.loadBigImageViewTarget(photoView,imgUrl);

        photoView.setOnPhotoTapListener(new BUPhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Any tap on the photo closes the viewer and returns to the previous screen.
                finish();
            }
        });
    }

    public static void startShowImageActivity(Context context,String url){
        Intent intent=new Intent();
        intent.setClass(context,ShowImageActivity.class);
        intent.putExtra(PARMA_IMG_URL,url);
        context.startActivity(intent);
    }
}
