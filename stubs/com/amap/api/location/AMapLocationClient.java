// Stand-in for AMap's AMapLocationClient: reports the city named by the system property "location.city".
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class AMapLocationClient {
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    /** Posts one result to the listener on the main thread: the city, or error 12 when none is set. */
    public void startLocation() {
        String city = System.getProperty("location.city");
        final AMapLocation location = TextUtils.isEmpty(city)
                ? new AMapLocation(12, null)
                : new AMapLocation(0, city);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onLocationChanged(location);
        });
    }

    /** Releases the client: no result reaches the listener after this. */
    public void onDestroy() {
        listener = null;
    }
}
