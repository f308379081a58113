/*
 * Builds a list of exactly ten story rows, each holding an avatar, nickname, story text, a plus
 * icon and an image grid. Rows are not filled from any data; each bind only wires the plus icon's
 * click and gives the grid a fresh GridViewAdapter. The plus icon opens a full-width popup at the
 * bottom of the screen with a comment input and toggles the soft keyboard. A static helper sets a
 * ListView's height to the sum of its measured items and dividers, so all rows fit without
 * scrolling.
 */
package valdania.com.myapplication.adapter;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import valdania.com.myapplication.R;

/**
 * 用户故事列表Adapter
 */

public class ContentAdapter extends BaseAdapter{
    Context context;
    LayoutInflater from;
    public ContentAdapter(Context context) {
        this.context = context;
        this.from=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The row count is fixed at ten regardless of any content.
        return 10;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HolderView holderView;
        // Holder views are looked up once per inflated row and reused from the tag afterwards.
        if(view==null){
            holderView=new HolderView();
            view=from.inflate(R.layout.content,null);
            holderView.content_proitrop= (ImageView) view.findViewById(R.id.content_proitrop);
            holderView.content_nickName= (TextView) view.findViewById(R.id.content_nickName);
            holderView.content_story= (TextView) view.findViewById(R.id.content_story);
            holderView.content_message= (ImageView) view.findViewById(R.id.content_message);
            holderView.content_gridView= (GridView) view.findViewById(R.id.content_gridView);
            view.setTag(holderView);
        }else {
            holderView= (HolderView) view.getTag();
        }
        /**
         * 点击回复自己的故事
         */
        holderView.content_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindow(view);
            }

        });

        // A new GridViewAdapter is created on every bind, including for recycled rows.
        GridViewAdapter gva = new GridViewAdapter(context);
        holderView.content_gridView.setAdapter(gva);

        return view;
    }
    private class HolderView{

        private  ImageView content_proitrop;//图像
        private TextView content_nickName;//用户昵称
        private TextView content_story;//用户故事
        ListView care_comment;//用户的评论
        private ImageView content_message;//加号
        GridView content_gridView;//用户故事里面的图片
    }


    /**
     * Returns without change when the ListView or its adapter is null. It builds every item with a
     * null convertView and measures each one. Then it adds the dividers between items, e.g. 3
     * items of 100px with 2px dividers give 300 + 2×2 = 304px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) {
            return;
        }
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // Passing 0 for both specs means MeasureSpec.UNSPECIFIED, so each item reports its
            // natural size.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        // The ListView must already have layout params, which it gets once it is placed in a
        // parent.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * 弹出评论输入框
     */
    private void showPopupWindow(View anchor) {
        // A new content view and PopupWindow are created on every tap.
        View contentView = LayoutInflater.from(context).inflate(R.layout.comment_edittext, null);


        EditText edittext_input= (EditText) contentView.findViewById(R.id.edittext_input);
        edittext_input.requestFocus();//获取焦点  获取光标

        // toggleSoftInput flips the keyboard's visibility, so it shows the keyboard when hidden
        // and hides it when already shown.
        InputMethodManager imm = (InputMethodManager) edittext_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);//显示键盘
        imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);

        // The final true makes the popup focusable, so the EditText can take input.
        PopupWindow mPopWindow = new PopupWindow(contentView,
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);
        // 需要设置一下此参数，点击外边可消失
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置窗口可触摸
        mPopWindow.setTouchable(true);

        View rootview = anchor.getRootView();
        // Each call replaces the previous mode, so ADJUST_RESIZE, set last, is the one in force.
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置好参数之后再show
        mPopWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.abc_btn_borderless_material));


        // 在底部显示
        mPopWindow.showAtLocation(rootview,Gravity.BOTTOM, 0, 0);
    }
}
