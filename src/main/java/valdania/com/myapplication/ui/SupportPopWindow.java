/*
 * Popup window that, on API 24 and newer, replaces a MATCH_PARENT height with the space below the
 * anchor before showing as a dropdown.
 */
package valdania.com.myapplication.ui;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow: 修正 Android 7.0 上高度为 MATCH_PARENT 时 showAsDropDown 铺满全屏的问题.
 */
public class SupportPopWindow extends PopupWindow {

    public SupportPopWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= 24 && getHeight() == ViewGroup.LayoutParams.MATCH_PARENT) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // Height is the screen height minus the anchor's visible bottom edge: on a 1920 px
            // screen with the anchor ending at 300, the popup gets 1620 px.
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom);
        }
        super.showAsDropDown(anchor);
    }
}
