/*
 * Shows the news of one site, either as a single feed fragment or as swipeable tabs with one feed
 * fragment per child category, and runs a bottom banner ad that falls back through a configured
 * list of ad networks. The launching intent picks the mode: with LEAF set, one fragment fills the
 * content area; otherwise a ViewPager with a TabLayout is built, and a cursor loader fetches the
 * visible child feeds of PARENT_FEED, which CursorPagerAdapter turns into pages. The first
 * non-empty cursor triggers a one-time network load of the first tab and fills the category popup
 * with the page titles, so popup positions match pager positions. Banner loading starts after the
 * content is built; each network failure advances an index into the configured list and tries the
 * next entry on the UI thread.
 */
package com.talvito.news.serbia;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.talvito.news.serbia.model.FeedCursorLoader;
import com.talvito.news.serbia.network.RemoteAdType;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.ads.banner.banner3d.Banner3D;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;
import java.util.List;

public class FeedItemActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor>
    {
    /**
     * Intent and fragment-argument keys; the same keys are reused for each tab's fragment
     * arguments, so a tab fragment reads its values the same way the single-fragment mode does.
     */
    public static final String PARENT_FEED = "com.talvito.news.serbia.FeedItemActivity.ParentFeed";
    public static final String PATH = "com.talvito.news.serbia.FeedItemActivity.FeedPath";
    public static final String SITE_NAME = "com.talvito.news.serbia.FeedItemActivity.SiteName";
    public static final String FEED_NAME = "com.talvito.news.serbia.FeedItemActivity.FeedName";
    public static final String URL = "com.talvito.news.serbia.FeedItemActivity.URL";
    public static final String LEAF = "com.talvito.news.serbia.FeedItemActivity.Leaf";
    public static final String WEB_BROWSER_ACTIVITY_RETURN_KEY = "WEB_BROWSER_ACTIVITY_RETURN_KEY";
    public static final boolean WEB_BROWSER_ACTIVITY_RETURN_VALUE = true;
    /**
     * Loader id used both when starting the loader and when checking it in onCreateLoader; any
     * other id gets a null loader.
     */
    private static final int PAGER_LOADER_ID = 2000000001;
    /**
     * Read from the intent in onCreate, defaulting to -1 when the extra is absent; used as the
     * parentid filter for the child feed query.
     */
    private long parentFeedId;
    private ViewPager pager;
    private CursorPagerAdapter pagerAdapter;
    private ListPopupWindow categoryPopup;
    /**
     * Guards the one-time work in onLoadFinished, so later cursor reloads neither reload the first
     * tab nor rebuild the popup list.
     */
    private boolean needToLoadFirstFragment = true;
    /**
     * True between onPause and onResume, so it reflects whether the activity is currently in the
     * background.
     */
    public boolean closed;
    /**
     * When true the activity shows one fragment and no tab bar; it also hides the edit menu item.
     */
    private boolean isLeaf;

    // Banner Ad
    private RelativeLayout adContainer;
    private AdView bannerAdMob;
    /**
     * Ordered list of ad network codes; currentBannerAdNetworkIndex points at the entry being
     * tried and only ever moves forward.
     */
    private int[] bannerAdNetworks;
    private int currentBannerAdNetworkIndex = 0;
    private MoPubView bannerMoPub;
    private Banner3D bannerStartApp;

    public void onCreate(Bundle savedInstanceState)
        {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        parentFeedId = intent.getLongExtra(PARENT_FEED, -1);
        isLeaf = intent.getBooleanExtra(LEAF, false);

        setContentView(R.layout.feed_item_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayUseLogoEnabled(true);
        actionbar.setIcon(R.drawable.icon);

        Drawable overflowDrawable = ContextCompat.getDrawable(this, R.drawable.ic_action_menu_moreoverflow);

        toolbar.setOverflowIcon(overflowDrawable);

        // Content is built before ads start, so the adContainer lookup in loadBannerAd runs on the
        // already inflated layout.
        createContent();
        loadBannerAd();
        }

    private void createContent()
        {
        String siteName = getIntent().getStringExtra(SITE_NAME);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setSubtitle(siteName);

        // Only the tab-bar branch creates pagerAdapter and the loader, so loader callbacks run
        // only in that mode.
        if (isLeaf)
            initSingleFragment();
        else
            initTabBarFragments();
        }

    public boolean isSingleCategorySite()
        {
        return isLeaf;
        }

    public void showListDialog()
        {

        }

    private void initSingleFragment()
        {
        // hide the TabLayout
        findViewById(R.id.tabbarContainer).setVisibility(View.GONE);

        FragmentManager fm = getSupportFragmentManager();
        Fragment f = fm.findFragmentById(R.id.contentContainer);
        // After a configuration change the fragment manager restores the existing fragment, and
        // this check keeps a second one from being added on top of it.
        if (f == null)
            {
            // setup the fragment
            FeedItemFragment feedItemFragment = new FeedItemFragment();
            feedItemFragment.needToLoadNewsFromNetworkOnActivityCreated = true;

            // setup the arguments for the fragment
            Bundle args = getIntent().getExtras();
            String siteName = args.getString(SITE_NAME);
            // In single mode the breadcrumb path is just the site name, unlike tabs, which append
            // " > " and the category name.
            args.putString(PATH, siteName);
            feedItemFragment.setArguments(args);

            // add the fragment to the content container
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.contentContainer, feedItemFragment);
            ft.commit();
            }
        }

    public Loader<Cursor> onCreateLoader(int id, Bundle args)
        {
        if (id == PAGER_LOADER_ID)
            {
            // Selects child feeds of the current parent that are not hidden; both values are
            // passed as strings, e.g. parentFeedId 42 gives {"42", "0"}.
            String selection = "parentid=? AND invisible=?";
            String[] selectionArgs = {"" + parentFeedId, "0"};
            String sortOrder = "ASC";
            return new FeedCursorLoader(this, selection, selectionArgs, sortOrder);
            }
        return null;
        }

    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
        {
        // The cursor is handed to the adapter before the one-time work below, because
        // tryToLoadFirstFragment and setCategoryPopupContent both read page data through the
        // adapter.
        pagerAdapter.swapCursor(cursor);
        // An empty or null cursor leaves needToLoadFirstFragment set, so the first-tab load waits
        // for a later cursor that has rows.
        if ((cursor != null) && (cursor.getCount() > 0))
            if (needToLoadFirstFragment)
                {
                needToLoadFirstFragment = false;

                tryToLoadFirstFragment();

                // finish building the PopupList
                setCategoryPopupContent();
                }
        }

    public void onLoaderReset(Loader<Cursor> loader)
        {
        pagerAdapter.swapCursor( null );
        }

    private void initTabBarFragments()
        {
        // The pager is inflated without a parent and added to the content container below, so the
        // TabLayout can be linked to it before it is attached.
        pager = (ViewPager)getLayoutInflater().inflate(R.layout.feed_item_paper, null);

        // Give the TabLayout the ViewPager
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(pager);

        ViewGroup mainLayout = findViewById(R.id.contentContainer);
        mainLayout.addView(pager);

        String siteName = getIntent().getStringExtra(SITE_NAME);
        pagerAdapter = new CursorPagerAdapter(this.getSupportFragmentManager(), this, parentFeedId, siteName);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                {

                }

            public void onPageScrollStateChanged(int state)
                {

                }

            // instantiateItem returns the existing fragment for that position or creates it, then
            // the selected tab starts fetching its news, so tabs load on demand as the user
            // swipes.
            public void onPageSelected(int position)
                {
                FeedItemFragment fragment = (FeedItemFragment)pagerAdapter.instantiateItem(pager,
                        position);
                if (fragment != null)
                    fragment.loadNewsFromNetworkWithoutSwipeRefreshLayout();
                }
            });

        createCategoryList();

        // initialization loader only after all UI initialization is finished
        this.getSupportLoaderManager().initLoader(PAGER_LOADER_ID, null, this);
        }

    private void createCategoryList()
        {
        ImageButton button = findViewById(R.id.buttonCategory);
        categoryPopup = new ListPopupWindow(this);
        categoryPopup.setAnchorView(button);

        // Compute the ListPopupFrame initial size
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The popup takes two thirds of the screen width, capped at 250 dp; for example 1080 px
        // wide at density 3 gives 720 px against a 750 px cap, so 720 is kept, while 1440 px at
        // density 2 gives 960 px, capped to 500 px.
        int desiredWidth = (metrics.widthPixels / 3) * 2;
        int maxWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250F, metrics);
        if (desiredWidth > maxWidth)
            desiredWidth = maxWidth;

        categoryPopup.setWidth(desiredWidth);
        // Modal, so the popup takes touch input until it is dismissed.
        categoryPopup.setModal(true);
        categoryPopup.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
                {
                // The list is built from the pager's titles in the same order, so the clicked list
                // position is also the page index.
                pager.setCurrentItem(position);
                categoryPopup.dismiss();
                }
            });

        button.setOnClickListener(new View.OnClickListener()
            {
            public void onClick(View v)
                {
                categoryPopup.show();
                }
            });
        }

    private void setCategoryPopupContent()
        {
        int pageCount = pagerAdapter.getCount();
        List<String> list = new ArrayList<>();
        // Builds one title per page in pager order, which keeps the popup positions aligned with
        // the pages selected in onItemClick.
        for (int i = 0; i < pageCount; ++i)
            {
            list.add(pagerAdapter.getPageTitle(i).toString());
            }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.category_item,
            R.id.categoryText, list);
        categoryPopup.setAdapter(adapter);
        }

    private boolean canLoadFirstFragment()
        {
        if (pagerAdapter == null)
            {
            return false;
            }
        FeedItemFragment fragment;
        // instantiateItem can throw while the pager is not ready yet; the exception is turned into
        // false so the caller can retry instead of crashing.
        try
            {
            fragment = (FeedItemFragment)pagerAdapter.instantiateItem(pager, 0);
            }
        catch (Exception e)
            {
            fragment = null;
            }
        if (fragment == null)
            return false;

        // A fragment that is not attached to an activity cannot load yet, so it counts as not
        // ready.
        return fragment.getActivity() != null;
        }

    private void tryToLoadFirstFragment()
        {
        if (canLoadFirstFragment())
            {
            FeedItemFragment fragment = (FeedItemFragment)pagerAdapter.instantiateItem(pager, 0);
            fragment.loadNewsFromNetworkWithoutSwipeRefreshLayout();
            }
        else
            {
            // When the first tab is not ready, a background task polls for it and the readiness
            // check and the load run in onProgressUpdate, which executes on the UI thread.
            AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>()
                {
                private boolean tabLoaded = false;

                @Override
                protected Boolean doInBackground(Void... params)
                    {
                    // wait a reasonable amount of time for the first tab to become ready
                    int i = 0;
                    // Sleeps in 100 ms steps, counting i up to 3000, so at most 30 checks spread
                    // over about 3 seconds; the loop also checks tabLoaded so it can stop early
                    // once a check has loaded the tab.
                    while ((i < 3000) && !tabLoaded)
                        {
                        try
                            {
                            Thread.sleep(100);
                            }
                        catch (Exception e)
                            {
                            }
                        publishProgress();
                        i += 100;
                        }
                    // The result is not used; all useful work happens in onProgressUpdate.
                    return false;
                    }

                protected void onProgressUpdate(Void... progress)
                    {
                    super.onProgressUpdate(progress);
                    // tabLoaded makes sure the first tab is loaded at most once, even when several
                    // progress updates are queued before the loop ends.
                    if (!tabLoaded)
                        if (canLoadFirstFragment())
                            {
                            tabLoaded = true;
                            FeedItemFragment fragment = (FeedItemFragment)pagerAdapter
                                    .instantiateItem(pager, 0);
                            fragment.loadNewsFromNetworkWithoutSwipeRefreshLayout();
                            }
                    }
                };

            task.execute();
            }
        }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
        {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.feed, menu);
        if (isLeaf)
            {
            // A leaf site has no category list to edit.
            menu.removeItem(R.id.menu_edit);
            }

        // The share item is kept only for builds distributed through the Google Play store.
        if (!NewsApplication.getInstance().isGoogleAppStore())
            menu.removeItem(R.id.menu_share_this_app);

        return true;
        }

    public void loadBannerAd()
        {
        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");

        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppSDK.enableReturnAds(false);

        adContainer = findViewById(R.id.adContainer);

        // Returns the ordered network codes for this screen; a null or empty result leaves the
        // banner area empty.
        bannerAdNetworks = RemoteAdType.getAdTypeForHomeScreen(this);

        // Auto interstitials of that SDK are enabled only when it is the first-choice network;
        // otherwise they are turned off together with its splash screen.
        if (bannerAdNetworks != null && bannerAdNetworks.length > 0 && bannerAdNetworks[0] == 1)
            StartAppAd.enableAutoInterstitial();
        else
            {
            StartAppAd.disableAutoInterstitial();
            StartAppAd.disableSplash();
            }

        adContainer.removeAllViews();

        // Starts with the entry at currentBannerAdNetworkIndex, which is still 0 when the activity
        // is first created.
        loadCurrentBannerAdNetwork();
        }

    private void loadCurrentBannerAdNetwork()
        {
        // Once the index passes the end of the list, or there is no list, nothing more is tried and
        // the container stays empty.
        if (bannerAdNetworks != null && currentBannerAdNetworkIndex < bannerAdNetworks.length)
            {
            int adNetwork = bannerAdNetworks[currentBannerAdNetworkIndex];

            // 2 = AdMob, 4 = MoPub, 1 = StartApp
            if (adNetwork == 2)
                loadBannerAdMobAd();
            else if (adNetwork == 4)
                loadBannerMoPubAd();
            else if (adNetwork == 1)
                loadStartAppBanner();
            else
                loadNextBannerAdNetwork();
            }
        }

    // AdMob Banner
    private AdListener admobListener = new AdListener()
        {
        @Override
        public void onAdFailedToLoad(int errorCode)
            {
            // With a single configured network a failure is not retried, and the banner area stays
            // empty.
            if (bannerAdNetworks.length > 1)
                loadNextBannerAdNetwork();
            }

        @Override
        public void onAdLoaded()
            {
            // The AdMob view is only added once an ad has arrived, so a failed request never shows
            // an empty banner slot.
            addAdView(bannerAdMob);
            }
        };

    private void loadBannerAdMobAd()
        {
        // Clears any view from an earlier network before the new request, so at most one banner is
        // shown.
        adContainer.removeAllViews();

        bannerAdMob = new AdView(this);
        bannerAdMob.setAdSize(AdSize.SMART_BANNER);
        bannerAdMob.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
        bannerAdMob.setAdListener(admobListener);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID_1")
                .addTestDevice("YOUR_TEST_DEVICE_ID_2")
                .build();

        bannerAdMob.loadAd(adRequest);
        // positioning happens on success
        }

    // MoPub Banner
    private MoPubView.BannerAdListener bannerMoPubListener = new MoPubView.BannerAdListener()
        {
        @Override
        public void onBannerLoaded(MoPubView banner)
            {
            // Like the AdMob view, the MoPub view is placed only after a successful load.
            addAdView(banner);
            }

        @Override
        public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode)
            {
            // Same rule as the AdMob listener: the list is advanced only when more than one
            // network is configured.
            if (bannerAdNetworks.length > 1)
                loadNextBannerAdNetwork();
            }

        @Override
        public void onBannerExpanded(MoPubView banner)
            {

            }

        @Override
        public void onBannerCollapsed(MoPubView banner)
            {

            }

        @Override
        public void onBannerClicked(MoPubView banner)
            {

            }
        };

    private void loadBannerMoPubAd()
        {
        adContainer.removeAllViews();

        bannerMoPub = new MoPubView(this);
        bannerMoPub.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
        bannerMoPub.setBannerAdListener(bannerMoPubListener);
        bannerMoPub.loadAd();
        }

    // StartApp Banner
    private BannerListener bannerStartAppListener = new BannerListener()
        {
        @Override
        public void onReceiveAd(View view)
            {

            }

        @Override
        public void onFailedToReceiveAd(View view)
            {
            // The StartApp view is already on screen when this fires, so a failure advances to the
            // next network, whose loader clears the container.
            if (bannerAdNetworks.length > 1)
                loadNextBannerAdNetwork();
            }

        @Override
        public void onClick(View view)
            {

            }
        };

    private void loadStartAppBanner()
        {
        bannerStartApp = new Banner3D(this);
        bannerStartApp.setBannerListener(bannerStartAppListener);

        // Unlike the other networks, this banner is added at once, before any ad is received.
        addAdView(bannerStartApp);
        }

    private void loadNextBannerAdNetwork()
        {
        // The index is advanced even when the list is exhausted, so any later failure callback
        // also finds no entry and stops.
        currentBannerAdNetworkIndex++;
        if (currentBannerAdNetworkIndex < bannerAdNetworks.length)
            {
            // Callbacks may come from any thread, so tearing down the old banner and starting the
            // next request are posted to the UI thread, in that order, so the previous views are
            // released before the new one is created.
            Runnable r = new Runnable()
                {
                public void run()
                    {
                    destroyBannerAd();
                    loadCurrentBannerAdNetwork();
                    }
                };
            this.runOnUiThread(r);
            }
        }

    private void addAdView(final View view)
        {
        Runnable r = new Runnable()
            {
            public void run()
                {
                // Removing old views first keeps exactly one banner in the container, e.g. when a
                // StartApp banner is replaced by a later network's view.
                adContainer.removeAllViews();
                RelativeLayout.LayoutParams bannerParam = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                bannerParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                bannerParam.addRule(RelativeLayout.CENTER_VERTICAL);

                adContainer.addView(view, bannerParam);
                }
            };
        this.runOnUiThread(r);
        }

    // Destruction
    private void destroyBannerAd()
        {
        // Each network is released in its own try block, so an exception from one SDK does not
        // stop the others from being destroyed; the StartApp banner has no destroy call here, and
        // its reference is just dropped.
        try
            {
            if (bannerStartApp != null)
                {
                bannerStartApp = null;
                }
            }
        catch (Exception e)
            {
            // ignore
            }

        try
            {
            if (bannerMoPub != null)
                {
                bannerMoPub.destroy();
                bannerMoPub = null;
                }
            }
        catch (Exception e)
            {
            // ignore
            }

        try
            {
            if (bannerAdMob != null)
                {
                bannerAdMob.destroy();
                bannerAdMob = null;
                }
            }
        catch (Exception e)
            {
            // ignore
            }
        }

    @Override
    protected void onDestroy()
        {
        super.onDestroy();

        // Releases whichever banner is still held when the activity goes away.
        destroyBannerAd();
        }

    protected void onPause()
        {
        // The AdMob view is paused before the activity pauses and resumed before it resumes,
        // matching the activity's own pause and resume.
        if (bannerAdMob != null)
            bannerAdMob.pause();
        super.onPause();

        closed = true;
        }

    protected void onResume()
        {
        if (bannerAdMob != null)
            bannerAdMob.resume();
        super.onResume();

        closed = false;
        // Applies the keep-screen-on setting each time the activity comes back to the foreground.
        UIUtils.setKeepScreenOn(this);
        }

    public void startActivity(Intent intent)
        {
        super.startActivity(intent);
        // The transition animation is set after the activity has been started, so every
        // startActivity call from here uses the app's enter animation.
        NewsApplication.setEnterAnimation(this);
        }

    public void finish()
        {
        super.finish();
        // Likewise sets the leave animation after finishing.
        NewsApplication.setLeaveAnimation(this);
        }

    /**
     * Turns each row of the child feed cursor into one tab fragment and one tab title; the
     * activity swaps cursors in and out through swapCursor as the loader delivers or resets them.
     */
    class CursorPagerAdapter extends FragmentStatePagerAdapter
        {
        private FeedItemActivity activity;
        private Cursor cursor;
        private long parentFeedId;
        private String parentPath;

        private int idIndex;
        private int nameIndex;
        private int urlIndex;
        /**
         * Column positions are cached by swapCursor for each new cursor; getColumnIndex yields -1
         * when a column is missing.
         */
        private int mobileIndex;

        public CursorPagerAdapter(FragmentManager fm, FeedItemActivity activity, long parentId,
                                  String parentPath)
            {
            super(fm);
            this.activity = activity;
            this.parentFeedId = parentId;
            this.parentPath = parentPath;
            }

        public Fragment getItem(int position)
            {
            Fragment fragment = null;
            // Returns null when there is no cursor or the position is past its last row.
            if ((cursor != null) && cursor.moveToPosition(position))
                {
                // setup the arguments for the fragment
                Bundle args = new Bundle();

                // some required parameters
                args.putLong(FeedItemActivity.PARENT_FEED, cursor.getLong(idIndex));
                String feedName = cursor.getString(nameIndex);
                args.putString(FeedItemActivity.FEED_NAME, feedName);
                args.putString(FeedItemActivity.URL, cursor.getString(urlIndex));
                args.putString(FeedItemActivity.SITE_NAME, parentPath);
                // The breadcrumb path joins site and category, e.g. site "News" and feed "Sports"
                // give "News > Sports"; note the row's _id is passed as PARENT_FEED, so the tab
                // fragment treats this category as its own parent feed.
                args.putString(FeedItemActivity.PATH, parentPath + " > " + feedName);

                fragment = FeedItemFragment.newInstance(args);
                }
            return fragment;
            }

        public CharSequence getPageTitle(int position)
            {
            if ((cursor != null) && cursor.moveToPosition(position))
                return cursor.getString(nameIndex);
            return null;
            }

        public int getCount()
            {
            // With no cursor the pager shows zero pages, which also makes setCategoryPopupContent
            // produce an empty list.
            return cursor == null ? 0 : cursor.getCount();
            }

        public Cursor getCursor()
            {
            return cursor;
            }

        public void swapCursor(Cursor c)
            {
            // Swapping in the same cursor is ignored, so a repeated delivery does not trigger a
            // redundant page refresh.
            if (cursor != c)
                {
                cursor = c;
                // Only a non-null cursor refreshes the column indexes and notifies the pager; a
                // null cursor is just stored, and getCount then reports zero.
                if (c != null)
                    {
                    idIndex = c.getColumnIndex("_id");
                    nameIndex = c.getColumnIndex("name");
                    urlIndex = c.getColumnIndex("url");
                    mobileIndex = c.getColumnIndex("mobile");
                    this.notifyDataSetChanged();
                    }
                }
            }
        }
    }
