/*
 * Wraps one query of the feed table in an AsyncTaskLoader and keeps the newest cursor in a field.
 * Each delivery swaps that field and closes the cursor it replaced. A start redelivers the kept
 * cursor and queries again only when there is none or the content changed. Reset closes the cursor
 * and the helper opened in the constructor.
 */
package com.talvito.news.serbia.model;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Loads rows of the feed table off the main thread. The sort order is a direction applied to _id.
 * Cursors that are no longer delivered are closed, and the database once the loader is reset.
 */
public class FeedCursorLoader extends AsyncTaskLoader<Cursor>
    {
    private final String selection;
    private final String[] selectionArgs;
    private final String sortOrder;
    private final FeedDatabase database;
    private Cursor cursor;

    public FeedCursorLoader(Context context, String selection, String[] selectionArgs, String sortOrder)
        {
        super(context);
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
        database = new FeedDatabase(context);
        }

    public Cursor loadInBackground()
        {
        // sortOrder follows "_id ", so it must be a direction such as ASC or DESC; DESC gives "_id
        // DESC".
        Cursor c = database.getReadableDatabase().query(FeedDatabase.TABLE_FEED,
                null, selection, selectionArgs, null, null, "_id " + sortOrder);
        // fills the cursor window here, off the main thread
        c.getCount();
        return c;
        }

    public void deliverResult(Cursor c)
        {
        // A result arriving after reset is closed at once, not kept.
        if (isReset())
            {
            close(c);
            return;
            }
        Cursor old = cursor;
        cursor = c;
        if (isStarted())
            super.deliverResult(c);
        // A redelivery of the kept cursor passes the same object, which must stay open.
        if (old != c)
            close(old);
        }

    protected void onStartLoading()
        {
        if (cursor != null)
            deliverResult(cursor);
        if (takeContentChanged() || (cursor == null))
            forceLoad();
        }

    protected void onStopLoading()
        {
        cancelLoad();
        }

    public void onCanceled(Cursor c)
        {
        close(c);
        }

    protected void onReset()
        {
        super.onReset();
        onStopLoading();
        close(cursor);
        cursor = null;
        database.close();
        }

    private static void close(Cursor c)
        {
        if ((c != null) && !c.isClosed())
            c.close();
        }
    }
