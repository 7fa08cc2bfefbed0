/*
 * Loads every file in stubs/feeds into a map keyed by "/" plus the file name and serves it from a
 * JDK HttpServer on a free loopback port. A test may replace an entry to change what that URL
 * returns from then on. Static helpers insert feed rows, build FeedItemActivity with the extras of
 * a leaf or parent feed, and read back tabs, menu items and headlines. Background fetch results
 * reach the views only when the main looper is idled, which waitFor does.
 */
package com.talvito.news.serbia;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.talvito.news.serbia.model.FeedDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * The host's part, for the tests and the start example: serves the RSS files of stubs/feeds on
 * 127.0.0.1, puts feeds into the app's database and starts FeedItemActivity as the screen that
 * opens it would.
 */
class RobolectricHost
    {
    /**
     * Concurrent because the server's thread reads it while a test thread may change it.
     */
    final Map<String, String> feeds = new ConcurrentHashMap<>();
    private final HttpServer server;

    RobolectricHost() throws IOException
        {
        // The path is relative to the working directory, so the tests run from the project root.
        for (File file : new File("stubs/feeds").listFiles())
            feeds.put("/" + file.getName(), new String(Files.readAllBytes(file.toPath()), UTF_8));
        // Port 0 lets the system pick a free port, and backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange ->
            {
            String feed = feeds.get(exchange.getRequestURI().getPath());
            byte[] body = feed == null ? new byte[0] : feed.getBytes(UTF_8);
            // A known path gets 200 with its exact byte length; an unknown one gets 404 with
            // length -1, meaning no body.
            exchange.sendResponseHeaders(feed == null ? 404 : 200, feed == null ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            });
        server.start();
        }

    String url(String file)
        {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + file;
        }

    void stop()
        {
        server.stop(0);
        }

    /**
     * Returns the new row's _id, which callers pass as the parentid of child rows; a null url
     * stores NULL, as site rows use.
     */
    static long addFeed(long parentId, String name, String url, int invisible)
        {
        ContentValues values = new ContentValues();
        values.put("parentid", parentId);
        values.put("name", name);
        values.put("url", url);
        values.put("invisible", invisible);
        try (FeedDatabase database = new FeedDatabase(RuntimeEnvironment.getApplication()))
            {
            return database.getWritableDatabase().insert(FeedDatabase.TABLE_FEED, null, values);
            }
        }

    static ActivityController<FeedItemActivity> startLeaf(String siteName, String url)
        {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedItemActivity.class)
                .putExtra(FeedItemActivity.SITE_NAME, siteName)
                .putExtra(FeedItemActivity.LEAF, true)
                .putExtra(FeedItemActivity.URL, url)
                .putExtra(FeedItemActivity.FEED_NAME, siteName);
        return Robolectric.buildActivity(FeedItemActivity.class, intent).setup();
        }

    static ActivityController<FeedItemActivity> startParent(String siteName, long parentId)
        {
        // A parent screen gets no URL; its tabs come from the rows whose parentid is parentId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedItemActivity.class)
                .putExtra(FeedItemActivity.SITE_NAME, siteName)
                .putExtra(FeedItemActivity.LEAF, false)
                .putExtra(FeedItemActivity.PARENT_FEED, parentId);
        return Robolectric.buildActivity(FeedItemActivity.class, intent).setup();
        }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static boolean waitFor(BooleanSupplier condition)
        {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && (System.currentTimeMillis() < deadline))
            {
            // Idling runs what the background tasks posted, such as onPostExecute; the sleep gives
            // those tasks time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            try
                {
                Thread.sleep(20);
                }
            catch (InterruptedException e)
                {
                return false;
                }
            }
        return condition.getAsBoolean();
        }

    static List<String> tabTitles(FeedItemActivity activity)
        {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); ++i)
            titles.add(tabs.getTabAt(i).getText().toString());
        return titles;
        }

    static List<String> menuTitles(FeedItemActivity activity)
        {
        Menu menu = ((Toolbar)activity.findViewById(R.id.toolbar)).getMenu();
        // The toolbar menu may fill only after the looper runs, so it waits for an item; after ten
        // seconds without one the list is empty.
        waitFor(() -> menu.size() > 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); ++i)
            titles.add(menu.getItem(i).getTitle().toString());
        return titles;
        }

    /** The headlines that the fragment of the feed at url lists, empty while it has no view. */
    static List<String> headlines(FeedItemActivity activity, String url)
        {
        List<String> titles = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            {
            // Several fragments can exist at once, so only a FeedItemFragment with a view and this
            // URL counts.
            if (!(fragment instanceof FeedItemFragment) || (fragment.getView() == null)
                    || !url.equals(fragment.getArguments().getString(FeedItemActivity.URL)))
                continue;
            ListAdapter adapter = ((ListView)fragment.getView().findViewById(R.id.newsList)).getAdapter();
            // The adapter is null until showNews has run, which gives an empty list.
            for (int i = 0; (adapter != null) && (i < adapter.getCount()); ++i)
                titles.add(adapter.getItem(i).toString());
            }
        return titles;
        }
    }
