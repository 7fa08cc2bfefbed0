/*
 * Drives FeedItemActivity under Robolectric against the local HTTP server of a fresh
 * RobolectricHost per test. It covers leaf and parent feeds, tabs built from child rows, the
 * category popup, a failed fetch, the menu, and the banner fallback across the stubbed ad views.
 * Fetch results arrive from background tasks, so assertions on them go through waitFor.
 */
package com.talvito.news.serbia;

import static com.talvito.news.serbia.RobolectricHost.addFeed;
import static com.talvito.news.serbia.RobolectricHost.headlines;
import static com.talvito.news.serbia.RobolectricHost.menuTitles;
import static com.talvito.news.serbia.RobolectricHost.startLeaf;
import static com.talvito.news.serbia.RobolectricHost.startParent;
import static com.talvito.news.serbia.RobolectricHost.tabTitles;
import static com.talvito.news.serbia.RobolectricHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.mopub.mobileads.MoPubView;
import com.startapp.android.publish.ads.banner.banner3d.Banner3D;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.talvito.news.serbia.network.RemoteAdType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedItemActivityTest
    {
    /**
     * Item titles of sport.xml and world.xml as served, compared with equals, so order and
     * trimming both count.
     */
    private static final List<String> SPORT = Arrays.asList("Partizan wins the derby",
            "Djokovic reaches the final", "Red Star signs a new coach");
    private static final List<String> WORLD = Arrays.asList("Summit opens in Brussels",
            "Floods hit central Europe", "New rail line to Budapest");
    private RobolectricHost host;

    @Before
    public void setUp() throws Exception
        {
        host = new RobolectricHost();
        }

    @After
    public void tearDown()
        {
        host.stop();
        // The ad stubs keep their load answer in a static, which would otherwise carry into the
        // next test.
        AdView.setAnswerLoaded(false);
        MoPubView.setAnswerLoaded(false);
        Banner3D.setAnswerLoaded(false);
        }

    /**
     * Blic gets three children, one invisible, and a second site gets one of its own. The tab
     * tests can then see that only Blic's visible children become tabs, in insertion order.
     * Returns Blic's _id.
     */
    private long siteWithTabs()
        {
        long site = addFeed(0, "Blic", null, 0);
        addFeed(site, "Sport", host.url("sport.xml"), 0);
        addFeed(site, "Hidden", host.url("city.xml"), 1);
        addFeed(site, "World", host.url("world.xml"), 0);
        addFeed(addFeed(0, "Other site", null, 0), "Elsewhere", host.url("city.xml"), 0);
        return site;
        }

    private static View adShown(FeedItemActivity activity)
        {
        ViewGroup adContainer = activity.findViewById(R.id.adContainer);
        return adContainer.getChildCount() == 0 ? null : adContainer.getChildAt(0);
        }

    private static void setAdOrder(String order)
        {
        // commit writes synchronously, so the order is stored before the next activity reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(RemoteAdType.AD_TYPE_FOR_HOME_SCREEN, order).commit();
        }

    @Test
    public void leafFeedListsItsNewsAndReloadsWhenPulled()
        {
        String url = host.url("sport.xml");
        ActivityController<FeedItemActivity> controller = startLeaf("Sport site", url);
        assertEquals(View.GONE, controller.get().findViewById(R.id.tabbarContainer).getVisibility());
        assertEquals("Sport site", controller.get().getSupportActionBar().getSubtitle());
        assertTrue(waitFor(() -> headlines(controller.get(), url).equals(SPORT)));

        // recreated, as after a rotation, it keeps the news it had
        host.feeds.put("/sport.xml", host.feeds.get("/world.xml"));
        // sport.xml now serves the world items, so seeing SPORT after recreation proves the titles
        // came from saved state and not from a new fetch.
        FeedItemActivity activity = controller.recreate().get();
        assertEquals(SPORT, headlines(activity, url));

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshLayout);
        // onRefresh is called directly instead of by a gesture, so the indicator is set by hand as
        // the layout would; it must be off again once the new titles show.
        swipe.setRefreshing(true);
        ((FeedItemFragment)activity.getSupportFragmentManager().findFragmentById(R.id.contentContainer)).onRefresh();
        assertTrue(waitFor(() -> headlines(activity, url).equals(WORLD)));
        assertFalse(swipe.isRefreshing());
        }

    @Test
    public void parentFeedShowsVisibleChildrenAsTabsAndLoadsTheSelectedOne()
        {
        FeedItemActivity activity = startParent("Blic", siteWithTabs()).get();

        assertTrue(waitFor(() -> headlines(activity, host.url("sport.xml")).equals(SPORT)));
        // Hidden is invisible and Elsewhere belongs to another site, so neither becomes a tab.
        assertEquals(Arrays.asList("Sport", "World"), tabTitles(activity));
        // World stays empty until its tab is selected, whether its fragment has no view yet or has
        // not loaded.
        assertEquals(Arrays.asList(), headlines(activity, host.url("world.xml")));

        ((TabLayout)activity.findViewById(R.id.tabs)).getTabAt(1).select();
        assertTrue(waitFor(() -> headlines(activity, host.url("world.xml")).equals(WORLD)));
        }

    @Test
    public void categoryPopupListsTheTabsAndSwitchesToTheChosenOne()
        {
        FeedItemActivity activity = startParent("Blic", siteWithTabs()).get();
        assertTrue(waitFor(() -> headlines(activity, host.url("sport.xml")).equals(SPORT)));

        activity.findViewById(R.id.buttonCategory).performClick();
        ListView list = (ListView)shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("World", list.getAdapter().getItem(1));
        list.performItemClick(list.getChildAt(1), 1, 1);

        assertEquals(1, ((ViewPager)activity.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(waitFor(() -> headlines(activity, host.url("world.xml")).equals(WORLD)));
        }

    @Test
    public void withoutAParentIdThereAreNoTabs()
        {
        siteWithTabs();
        // Only SITE_NAME is given, with neither LEAF nor PARENT_FEED; the test waits for the
        // loaders to finish, then expects no tabs.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedItemActivity.class)
                .putExtra(FeedItemActivity.SITE_NAME, "Blic");
        FeedItemActivity activity = Robolectric.buildActivity(FeedItemActivity.class, intent).setup().get();

        assertTrue(waitFor(() -> !activity.getSupportLoaderManager().hasRunningLoaders()));
        assertEquals(0, ((TabLayout)activity.findViewById(R.id.tabs)).getTabCount());
        }

    @Test
    public void aFeedThatCannotBeFetchedLeavesTheListEmptyAndTheScreenWorking()
        {
        // missing.xml is not in the served map, so the server answers 404 and openStream throws;
        // the fragment shows an empty list and turns the indicator off.
        String url = host.url("missing.xml");
        FeedItemActivity activity = startLeaf("Sport", url).get();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshLayout);
        // Waits on the indicator rather than the list, since an empty list is also how the screen
        // starts.
        assertTrue(waitFor(() -> !swipe.isRefreshing()));
        assertEquals(Arrays.asList(), headlines(activity, url));
        assertFalse(activity.isFinishing());
        }

    @Test
    public void menuOffersEditOnlyForAParentFeed()
        {
        assertEquals(Arrays.asList("Edit", "Share this app"), menuTitles(startParent("Blic", siteWithTabs()).get()));
        assertEquals(Arrays.asList("Share this app"), menuTitles(startLeaf("Sport", host.url("sport.xml")).get()));
        }

    @Test
    public void bannerFallsBackThroughTheNetworksInOrder()
        {
        // With the default order 2,4,1 and no stub set to answer loaded, the test expects the
        // fallback to end on Banner3D.
        FeedItemActivity activity = startLeaf("Sport", host.url("sport.xml")).get();
        assertTrue(waitFor(() -> adShown(activity) instanceof Banner3D));
        assertFalse(StartAppAd.autoInterstitialEnabled);
        assertTrue(StartAppAd.splashDisabled);

        // Now the first network in the order loads, so its AdView stays.
        AdView.setAnswerLoaded(true);
        FeedItemActivity withAdMob = startLeaf("Sport", host.url("sport.xml")).get();
        assertTrue(waitFor(() -> adShown(withAdMob) instanceof AdView));
        }

    @Test
    public void bannerOrderSkipsUnknownNetworksAndFallsBackOnlyWithMoreThanOne()
        {
        // 7 names none of the three networks, so the test expects it skipped and the loaded MoPub
        // banner shown.
        setAdOrder("7,4");
        MoPubView.setAnswerLoaded(true);
        FeedItemActivity unknownFirst = startLeaf("Sport", host.url("sport.xml")).get();
        assertTrue(waitFor(() -> adShown(unknownFirst) instanceof MoPubView));

        // StartApp first switches its auto interstitial on, and the banner still falls back to the
        // loaded AdView.
        setAdOrder("1,2");
        AdView.setAnswerLoaded(true);
        FeedItemActivity startAppFirst = startLeaf("Sport", host.url("sport.xml")).get();
        assertTrue(StartAppAd.autoInterstitialEnabled);
        assertTrue(waitFor(() -> adShown(startAppFirst) instanceof AdView));

        // An empty order makes RemoteAdType return null: no banner and no auto interstitial.
        setAdOrder("");
        assertEquals(null, adShown(startLeaf("Sport", host.url("sport.xml")).get()));
        assertFalse(StartAppAd.autoInterstitialEnabled);

        setAdOrder("1");
        FeedItemActivity startAppOnly = startLeaf("Sport", host.url("sport.xml")).get();
        // With StartApp as the only network there is nothing to fall back to, so one looper pass
        // must leave Banner3D in place.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adShown(startAppOnly) instanceof Banner3D);
        }

    @Test
    public void lifeCyclePausesTheBannerKeepsTheScreenOnAndAnimates()
        {
        AdView.setAnswerLoaded(true);
        ActivityController<FeedItemActivity> controller = startLeaf("Sport", host.url("sport.xml"));
        FeedItemActivity activity = controller.get();
        assertTrue(waitFor(() -> adShown(activity) instanceof AdView));
        AdView banner = (AdView)adShown(activity);

        // Pausing the activity must set its closed flag and pause the banner; resuming undoes
        // both.
        controller.pause();
        assertTrue(activity.closed);
        assertTrue(banner.paused);
        controller.resume();
        assertFalse(activity.closed);
        assertFalse(banner.paused);
        // The window must keep FLAG_KEEP_SCREEN_ON, the flag UIUtils.setKeepScreenOn adds.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        activity.startActivity(new Intent(Intent.ACTION_VIEW));
        // Starting and finishing must use the slide transitions that NewsApplication sets.
        assertEquals(android.R.anim.slide_in_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        activity.finish();
        assertEquals(android.R.anim.slide_out_right, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
        controller.pause().stop().destroy();
        assertTrue(banner.destroyed);
        }
    }
