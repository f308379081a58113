/*
 * ListView that measures itself tall enough to hold all its rows, for use inside an outer
 * scrolling view.
 */
package valdania.com.myapplication.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 里时显示全部行的 ListView.
 */
public class ResizeListView extends ListView {

    public ResizeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large bound makes ListView size itself to every row. The shift by
        // two keeps the size clear of the top two bits, which hold the MeasureSpec mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
