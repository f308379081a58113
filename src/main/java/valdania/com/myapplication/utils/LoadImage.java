/*
 * Builds xUtils ImageOptions for images with rounded corners, stretched to fill their view and
 * kept in the memory cache; the 15 dp radius is converted to pixels for the screen density.
 */
package valdania.com.myapplication.utils;

import android.widget.ImageView;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;

//设置全部显示
public class LoadImage {
    public static ImageOptions loadImage() {
        ImageOptions imageOptions = new ImageOptions.Builder().setRadius(DensityUtil.dip2px(15))//设置圆角
                .setImageScaleType(ImageView.ScaleType.FIT_XY)////设置拉伸
                .setUseMemCache(true)//使用缓存，这样在ListView里面就不会出现重复加载
                .build();
        return imageOptions;
    }
}
