package cn.tellazo.sf.stub.host;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.tellazo.sf.R;

/**
 * The start: the shop stand-in server, then the app from its launcher activity under Robolectric as the host, as
 * Android would run it. A first start (splash, guide pages, main screen), then a second one (splash ad with its
 * countdown, main screen). Each screen is printed (activity and the texts it shows) and saved as a PNG under
 * target/start/. Run with `mvn -q test-compile exec:java` (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final AppHost host = new AppHost();
    private int screens;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        System.out.println("shop stand-in server: " + AppHost.server().baseUrl());

        System.out.println("== first start");
        show(host.launch(null));
        Activity guide = show(host.next(5000));
        ViewPager pages = AppHost.find(guide.getWindow().getDecorView(), ViewPager.class);
        for (int page = 1; page < pages.getAdapter().getCount(); page++) {
            pages.setCurrentItem(page);
            show(guide);
        }
        guide.findViewById(R.id.btn_next).performClick();
        show(host.next(5000));

        System.out.println("== second start");
        Activity splash = show(host.launch(null));
        host.idle(1000);
        show(splash);
        show(host.next(10000));
    }

    private Activity show(Activity activity) throws Exception {
        if (activity == null) {
            throw new AssertionError("no screen came up");
        }
        host.idle(500);
        String name = activity.getClass().getSimpleName();
        System.out.println("-- " + name + ": " + AppHost.texts(activity));
        AppHost.savePng(activity, new File("target/start/" + (++screens) + "-" + name + ".png"));
        return activity;
    }
}
