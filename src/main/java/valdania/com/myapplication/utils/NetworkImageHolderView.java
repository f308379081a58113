/*
 * Banner page holder for ConvenientBanner: createView makes one center-cropped ImageView, then
 * UpdateUI loads the image URL into it and, on tap, opens the link at the same position in a web
 * screen. UpdateUI needs createView to have run, since it uses the stored imageView.
 */
package valdania.com.myapplication.utils;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;

import java.util.List;

import valdania.com.myapplication.activity.CommonWebActivity;

public class NetworkImageHolderView implements Holder<String> {
    ImageView imageView;
    WebView webView;
    List<String> bannerLinks;
    public NetworkImageHolderView(List<String> bannerLinks){
        this.bannerLinks=bannerLinks;
    }
    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(final Context context, final int position, String data) {
        ImageUtil.loadImageDefault(imageView, data);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title="资讯";
                // The page position indexes bannerLinks, so that list must be at least as long as
                // the image list.
                CommonWebActivity.startCommonWebActivity(context, title, bannerLinks.get(position));
            }
        });
    }
}
