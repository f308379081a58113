/*
 * An image view whose tap listener is wired through BUPhotoViewAttacher. The attacher records
 * where the finger went down and, when the view reports a click, passes that point to the listener
 * as fractions of the view's width and height.
 */
package com.valratro.bigappleui.lib.view.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 大图显示的 ImageView, 单击时通知 OnPhotoTapListener.
 */
public class BUPhotoView extends AppCompatImageView {

    public BUPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPhotoTapListener(BUPhotoViewAttacher.OnPhotoTapListener listener) {
        BUPhotoViewAttacher attacher = new BUPhotoViewAttacher(listener);
        setOnTouchListener(attacher);
        setOnClickListener(attacher);
    }
}
