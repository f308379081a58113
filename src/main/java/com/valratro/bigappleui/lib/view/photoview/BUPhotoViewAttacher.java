/*
 * Turns a click into onPhotoTap, giving the press position as fractions of the view size. onTouch
 * stores the ACTION_DOWN coordinates in downX and downY. onClick, which the view fires later for
 * the same gesture, divides those coordinates by the current size. With a null listener, clicks
 * are ignored.
 */
package com.valratro.bigappleui.lib.view.photoview;

import android.view.MotionEvent;
import android.view.View;

/**
 * 把单击转成 onPhotoTap(view, x, y), x/y 为按下点相对视图宽高的比例(0..1).
 */
public class BUPhotoViewAttacher implements View.OnTouchListener, View.OnClickListener {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private final OnPhotoTapListener listener;
    private float downX, downY;

    public BUPhotoViewAttacher(OnPhotoTapListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }
        return false;   // 点击仍由 View 自己识别
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Math.max(1, …) keeps a zero-size view from dividing by zero. With a width of 400 and
            // a downX of 100, the reported x is 0.25.
            listener.onPhotoTap(v, downX / Math.max(1, v.getWidth()), downY / Math.max(1, v.getHeight()));
        }
    }
}
