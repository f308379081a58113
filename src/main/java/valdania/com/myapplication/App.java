/*
 * Application entry point: keeps a static reference to itself and initializes xUtils and
 * SignPrefences once at process start.
 */
package valdania.com.myapplication;

import android.app.Application;

import org.xutils.x;

import valdania.com.myapplication.sink.SignPrefences;

public class App extends Application {
    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        SignPrefences.init(this);
    }
}
