/*
 * Image view that clips its drawing to a rounded rectangle the size of the view. The corner radius
 * is 8dp here, and subclasses change the shape by overriding radius.
 */
package valdania.com.myapplication.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆角图片(半径 8dp).
 */
public class RoundImageView extends AppCompatImageView {
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 圆角半径. */
    protected float radius(int width, int height) {
        // Converts dp to pixels: at density 2.0 the radius is 16 px.
        return 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius(getWidth(), getHeight());
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, r, r, Path.Direction.CW);
        // Restoring to the saved count removes the clip once the image is drawn.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
