package valdania.com.myapplication;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.io.File;
import java.io.FileOutputStream;

import valdania.com.myapplication.activity.MainActivity;

/**
 * The app's start (see README): opens the app from its launcher activity under Robolectric, against the backend
 * stand-in on 127.0.0.1, waits out the splash, lands on MainActivity's home tab, prints the texts on screen and
 * writes target/home.png. It is run by its main method, not by the test suite.
 */
public class AppStart extends AppHarness {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        MainActivity main = launch();
        ListView events = main.findViewById(R.id.fragment_home_lv);
        waitUntil(() -> events.getAdapter() != null && events.getAdapter().getCount() > 0);
        idleFor(1500);
        View screen = main.getWindow().getDecorView();
        layout(screen, 720, 2400);
        for (String text : texts(screen)) {
            System.out.println(text);
        }
        Bitmap bitmap = Bitmap.createBitmap(720, 2400, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png.getAbsolutePath());
    }
}
