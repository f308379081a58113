/*
 * Uses half the shorter side as the radius, which turns the rounded clip into a circle or pill: a
 * 100 by 60 view gets a radius of 30.
 */
package valdania.com.myapplication.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形图片(头像).
 */
public class RoundView extends RoundImageView {

    public RoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float radius(int width, int height) {
        return Math.min(width, height) / 2f;
    }
}
