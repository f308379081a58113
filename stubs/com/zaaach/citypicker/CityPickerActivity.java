// Stand-in for CityPicker's CityPickerActivity: a list of cities; the one tapped is returned under "picked_city".
package com.zaaach.citypicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class CityPickerActivity extends Activity {
    public static final String KEY_PICKED_CITY = "picked_city";
    private static final String[] CITIES = {"北京", "上海", "广州", "深圳", "杭州", "南京", "苏州", "成都", "重庆",
            "武汉", "西安", "天津", "长沙", "郑州", "青岛", "厦门", "昆明", "大连", "沈阳", "哈尔滨"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        title.setTextSize(18);
        title.setText("选择城市");
        root.addView(title);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, CITIES));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra(KEY_PICKED_CITY, CITIES[position]));
            finish();
        });
        root.addView(list);
        setContentView(root);
    }
}
