/*
 * Title-less dialog that can only be built through its Builder. The Builder turns paired text and
 * listener arrays into a vertical list of tappable rows. Each row runs its listener, if it has
 * one, and then dismisses the dialog.
 */
package valdania.com.myapplication.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 单选对话框: 竖排的选项, 点击执行对应监听并关闭.
 */
public class SingleSelectDialog extends Dialog {

    private SingleSelectDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        /**
         * With the empty defaults, createInstance with no items gives a dialog holding an empty
         * white layout.
         */
        private String[] texts = new String[0];
        private View.OnClickListener[] listeners = new View.OnClickListener[0];

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The arrays are paired by index. listeners must be at least as long as texts, because
         * createInstance reads listeners[i] for every text.
         */
        public Builder setItemTextAndOnClickListener(String[] texts, View.OnClickListener[] listeners) {
            this.texts = texts;
            this.listeners = listeners;
            return this;
        }

        public SingleSelectDialog createInstance() {
            final SingleSelectDialog dialog = new SingleSelectDialog(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.WHITE);
            // 16dp of padding in pixels, for example 32 px at density 2.0.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            for (int i = 0; i < texts.length; i++) {
                // Copied into a final local so each anonymous listener holds its own row's
                // callback.
                final View.OnClickListener listener = listeners[i];
                TextView item = new TextView(context);
                item.setText(texts[i]);
                item.setTextSize(16);
                item.setTextColor(Color.BLACK);
                item.setPadding(pad, pad, pad, pad);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(v);
                        }
                        // Dismissal comes after the callback, so the callback runs while the
                        // dialog is still showing.
                        dialog.dismiss();
                    }
                });
                layout.addView(item, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
