/*
 * Wraps xUtils image binding in a few entry points that differ only in their ImageOptions: the
 * shared LoadImage set, a center-cropped set that shows a placeholder while loading and on
 * failure, and fit-center for a photo view.
 */
package valdania.com.myapplication.utils;

import android.widget.ImageView;

import com.valratro.bigappleui.lib.view.photoview.BUPhotoView;

import org.xutils.image.ImageOptions;
import org.xutils.x;

import java.io.File;

/**
 * 图片加载(xUtils 的 x.image()).
 */
public class ImageUtil {
    /** 圆角拉伸, 见 LoadImage. */
    public static void loadImageDefault(ImageView imageView, String url) {
        x.image().bind(imageView, url, LoadImage.loadImage());
    }

    /** 加载中及失败时显示 placeholderRes. */
    public static void loadImage(ImageView imageView, String url, int placeholderRes) {
        x.image().bind(imageView, url, placeholder(placeholderRes));
    }

    public static void loadImageFromFile(ImageView imageView, File file, int placeholderRes) {
        // A file load goes through the same bind call, with the file's absolute path as the
        // source.
        x.image().bind(imageView, file.getAbsolutePath(), placeholder(placeholderRes));
    }

    /** 大图: 完整显示在视图内. */
    public static void loadBigImageViewTarget(BUPhotoView photoView, String url) {
        x.image().bind(photoView, url, new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .build());
    }

    /**
     * One resource serves as both the loading and the failure drawable, and memory caching is on.
     */
    private static ImageOptions placeholder(int res) {
        return new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setUseMemCache(true)
                .setLoadingDrawableId(res)
                .setFailureDrawableId(res)
                .build();
    }
}
