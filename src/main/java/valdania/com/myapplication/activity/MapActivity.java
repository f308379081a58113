/*
 * Shows an event's address and coordinates and hands them to an external map app. The starter
 * packs latitude, longitude and address text as extras, and onCreate copies them into fields. The
 * open-map button then builds a geo URI from those fields.
 */
package valdania.com.myapplication.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import valdania.com.myapplication.R;
import valdania.com.myapplication.utils.ToastUtil;

/**
 * 活动地点：显示地址和坐标，交给手机上的地图应用
 */
public class MapActivity extends BaseActivity {
    public static final String PARAM_LAT = "param.lat";
    public static final String PARAM_LNG = "param.lng";
    public static final String PARAM_DETAILS = "param.details";

    /**
     * Kept exactly as passed. They are concatenated, never parsed, so whatever text arrives
     * reaches the map app unchanged.
     */
    private String lat, lng, details;

    public static void startMapActivity(Context context, String lat, String lng, String details) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra(PARAM_LAT, lat);
        intent.putExtra(PARAM_LNG, lng);
        intent.putExtra(PARAM_DETAILS, details);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        lat = getIntent().getStringExtra(PARAM_LAT);
        lng = getIntent().getStringExtra(PARAM_LNG);
        details = getIntent().getStringExtra(PARAM_DETAILS);
        ((TextView) findViewById(R.id.titleTv)).setText("活动地点");
        ((TextView) findViewById(R.id.detailsTv)).setText(details);
        ((TextView) findViewById(R.id.pointTv)).setText("纬度：" + lat + "    经度：" + lng);
        findViewById(R.id.returnIv).setOnClickListener(v -> finish());
        findViewById(R.id.openMapBtn).setOnClickListener(v -> openMapApp());
    }

    // 用geo:链接打开地图应用
    private void openMapApp() {
        String point = lat + "," + lng;
        // With lat 40.7, lng -74.0 and details Park, this yields
        // geo:40.7,-74.0?q=40.7,-74.0(Park). The address is URI-encoded so spaces or parentheses
        // do not split the query, and a null address becomes an empty label.
        Uri uri = Uri.parse("geo:" + point + "?q=" + point + "(" + Uri.encode(details == null ? "" : details) + ")");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Checking for a handler first avoids the ActivityNotFoundException that startActivity
        // throws when no installed app handles the URI.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            ToastUtil.displayShort("未找到地图应用");
        }
    }
}
