/*
 * Fetches an RSS feed on a background AsyncTask and lists the text of the first title inside each
 * item. The SwipeRefreshLayout indicator is on while a fetch runs. The titles field is the shared
 * state: onPostExecute replaces it, showNews binds it to the ListView, and onSaveInstanceState
 * stores it with the refreshing flag so a recreated fragment restores both in onCreate. A fetch
 * requested before the view exists waits for onActivityCreated.
 */
package com.talvito.news.serbia;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the news of one feed: the titles of the RSS items at the URL argument, in feed order.
 * Pulling the list down reloads it.
 */
public class FeedItemFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener
    {
    /**
     * Bundle keys: the list shown, and whether a fetch was still running.
     */
    private static final String TITLES = "titles";
    private static final String LOADING = "loading";
    public boolean needToLoadNewsFromNetworkOnActivityCreated;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView newsList;
    private List<String> titles = new ArrayList<>();

    public static FeedItemFragment newInstance(Bundle args)
        {
        FeedItemFragment fragment = new FeedItemFragment();
        fragment.setArguments(args);
        return fragment;
        }

    public void onCreate(Bundle savedInstanceState)
        {
        super.onCreate(savedInstanceState);
        // a recreated fragment shows the news it had, and fetches again only if it was loading
        if (savedInstanceState != null)
            {
            titles = savedInstanceState.getStringArrayList(TITLES);
            needToLoadNewsFromNetworkOnActivityCreated = savedInstanceState.getBoolean(LOADING);
            }
        }

    public void onSaveInstanceState(Bundle outState)
        {
        super.onSaveInstanceState(outState);
        // Copied into an ArrayList because putStringArrayList takes that type while the field is a
        // List.
        outState.putStringArrayList(TITLES, new ArrayList<>(titles));
        // Reads the live indicator, so the view must exist here. A fetch still running at
        // destruction delivers to the old instance, whose showNews then does nothing, so the
        // restored flag makes the new one fetch again.
        outState.putBoolean(LOADING, swipeRefreshLayout.isRefreshing());
        }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
        View view = inflater.inflate(R.layout.feed_item_fragment, container, false);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        newsList = view.findViewById(R.id.newsList);
        // news loaded before the view existed shows now
        showNews();
        return view;
        }

    public void onActivityCreated(Bundle savedInstanceState)
        {
        super.onActivityCreated(savedInstanceState);
        // Done here rather than in onCreate because onCreateView has run by now, so
        // swipeRefreshLayout exists.
        if (needToLoadNewsFromNetworkOnActivityCreated)
            {
            // Unlike a pull, a fetch started from code does not turn the indicator on by itself;
            // showNews turns it off when the result arrives.
            swipeRefreshLayout.setRefreshing(true);
            loadNewsFromNetworkWithoutSwipeRefreshLayout();
            }
        }

    // Pulled down: the layout shows its indicator itself.
    public void onRefresh()
        {
        loadNewsFromNetworkWithoutSwipeRefreshLayout();
        }

    /**
     * Starts a new task on every call and never cancels an earlier one; the indicator is left to
     * the caller, and the last task to finish decides the titles.
     */
    public void loadNewsFromNetworkWithoutSwipeRefreshLayout()
        {
        final String url = getArguments().getString(FeedItemActivity.URL);
        AsyncTask<Void, Void, List<String>> task = new AsyncTask<Void, Void, List<String>>()
            {
            @Override
            protected List<String> doInBackground(Void... params)
                {
                List<String> result = new ArrayList<>();
                try (InputStream in = new URL(url).openStream())
                    {
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(in, null);
                    // Set at each item start tag and cleared after that item's first title, so the
                    // channel's own title before the first item is skipped; a channel titled News
                    // with items A and B gives [A, B].
                    boolean inItem = false;
                    for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
                         event = parser.next())
                        {
                        if (event != XmlPullParser.START_TAG)
                            continue;
                        if ("item".equals(parser.getName()))
                            inItem = true;
                        else if (inItem && "title".equals(parser.getName()))
                            {
                            // nextText reads the element's text and moves to its end tag; trim
                            // drops surrounding whitespace and newlines.
                            result.add(parser.nextText().trim());
                            inItem = false;
                            }
                        }
                    }
                catch (Exception e)
                    {
                    // a feed that can't be fetched or read shows no news
                    result.clear();
                    }
                return result;
                }

            @Override
            protected void onPostExecute(List<String> result)
                {
                // Runs on the main thread and sets the field even after the fragment has left its
                // activity; showNews decides whether anything is drawn.
                titles = result;
                showNews();
                }
            };
        task.execute();
        }

    private void showNews()
        {
        // no view yet, or the fragment has left its activity
        if ((newsList == null) || (getActivity() == null))
            return;
        newsList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
        swipeRefreshLayout.setRefreshing(false);
        }
    }
