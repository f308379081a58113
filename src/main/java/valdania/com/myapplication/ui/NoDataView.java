/*
 * Centered text view that starts hidden and shows only when the list given to showIfEmpty is null
 * or empty; configMessage sets the text it shows.
 */
package valdania.com.myapplication.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import java.util.List;

/**
 * 无数据提示: 列表为空时才显示, 初始隐藏.
 */
public class NoDataView extends AppCompatTextView {

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    public void configMessage(String message) {
        setText(message);
    }

    public void showIfEmpty(List<?> list) {
        setVisibility(list == null || list.isEmpty() ? VISIBLE : GONE);
    }
}
