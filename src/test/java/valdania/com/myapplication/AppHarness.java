package valdania.com.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import valdania.com.myapplication.activity.ActionActivity;
import valdania.com.myapplication.activity.MainActivity;
import valdania.com.myapplication.utils.PreferencesManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the app's start and the tests share: the backend stand-in on 127.0.0.1 with the app's server setting
 * pointing at it, and helpers that drive the app under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppHarness {
    protected BackendServer server;

    @Before
    public void startServer() {
        server = BackendServer.start();
        System.setProperty("server.url", server.baseUrl());
        System.setProperty("location.city", "杭州市");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the launcher activity, waits out its 3 s splash and starts the activity it hands on to. */
    protected static MainActivity launch() {
        ActionActivity splash = Robolectric.buildActivity(ActionActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Leaves the settings as LoginActivity does for the stand-in's seeded user 跑者小王 (13800138000). */
    protected static void signIn() {
        PreferencesManager.instance().putString("url", "13800138000|c0ffee01");
        PreferencesManager.instance().putString("num", "13800138000");
        PreferencesManager.instance().putBoolean("logined", true);
    }

    /** Points the app at a closed port on this machine, as with the network down, until online(). */
    protected static void offline() {
        System.setProperty("server.url", "http://127.0.0.1:1/");
    }

    protected void online() {
        System.setProperty("server.url", server.baseUrl());
    }

    /** With the network down, a pull says 加载失败 and ends, so a second pull is taken too; then the network is back. */
    protected void pullFailsTwice(Runnable pull) {
        offline();
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            pull.run();
            waitUntil(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
        }
        online();
    }

    /** The next activity the app started, checked against the expected class. */
    protected static Intent nextStarted(Class<? extends Activity> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the activity the app asked for, as the system would. */
    protected static <T extends Activity> T open(Class<T> expected) {
        return Robolectric.buildActivity(expected, nextStarted(expected)).setup().get();
    }

    /** Runs the main looper until the condition holds (the stand-in server answers on other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the looper and the server threads run for a while of real time. */
    protected static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() >= end);
    }

    protected static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
