/*
 * Seeds one site with three visible children. For the parent screen and for a leaf, it waits for
 * headlines and a banner, prints what the screen holds, and draws the decor view into an ARGB
 * bitmap saved as a PNG. NATIVE graphics mode makes that drawing produce real pixels.
 */
package com.talvito.news.serbia;

import static com.talvito.news.serbia.RobolectricHost.addFeed;
import static com.talvito.news.serbia.RobolectricHost.headlines;
import static com.talvito.news.serbia.RobolectricHost.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start, not part of the test run (mvn -B test -Dtest=StartExample): serves the RSS files of
 * stubs/feeds on 127.0.0.1, puts one site with its child feeds into the app's database, opens
 * FeedItemActivity for that site and as a leaf, prints what each screen holds and writes a PNG of
 * each window under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample
    {
    @Test
    public void start() throws Exception
        {
        RobolectricHost host = new RobolectricHost();
        long site = addFeed(0, "Blic", null, 0);
        addFeed(site, "Sport", host.url("sport.xml"), 0);
        addFeed(site, "World", host.url("world.xml"), 0);
        addFeed(site, "Belgrade", host.url("city.xml"), 0);

        // The parent opens on its first tab, Sport, so those are the headlines waited for.
        show("parent", RobolectricHost.startParent("Blic", site).get(), host.url("sport.xml"));
        show("leaf", RobolectricHost.startLeaf("Belgrade", host.url("city.xml")).get(), host.url("city.xml"));
        // The server stops only after both screens have been shown.
        host.stop();
        }

    private static void show(String name, FeedItemActivity activity, String url) throws Exception
        {
        ViewGroup adContainer = activity.findViewById(R.id.adContainer);
        // The result is not checked; the wait ends after ten seconds at most.
        waitFor(() -> !headlines(activity, url).isEmpty() && (adContainer.getChildCount() > 0));

        System.out.println("== " + name + " screen");
        System.out.println("subtitle:  " + activity.getSupportActionBar().getSubtitle());
        System.out.println("tabs:      " + RobolectricHost.tabTitles(activity));
        System.out.println("headlines: " + headlines(activity, url));
        System.out.println("menu:      " + RobolectricHost.menuTitles(activity));
        System.out.println("ad:        " + adContainer.getChildAt(0).getClass().getName());

        // lets the screen lay out its news before it is drawn
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // target/ is the build output folder, which exists once Maven has run.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png"))
            {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
