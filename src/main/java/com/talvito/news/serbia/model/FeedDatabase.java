/*
 * Opens feeds.db at schema version 1 and, when the file is new, creates the single feed table that
 * the loader and the tests use.
 */
package com.talvito.news.serbia.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's feed database. A feed with children is a site or category; its children point at it
 * through parentid.
 */
public class FeedDatabase extends SQLiteOpenHelper
    {
    public static final String NAME = "feeds.db";
    public static final String TABLE_FEED = "feed";
    private static final int VERSION = 1;

    public FeedDatabase(Context context)
        {
        super(context, NAME, null, VERSION);
        }

    public void onCreate(SQLiteDatabase db)
        {
        // AUTOINCREMENT keeps _id growing and never reuses a deleted row's id, so sorting on _id
        // follows insertion order; invisible is 0 unless set.
        db.execSQL("CREATE TABLE " + TABLE_FEED + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "parentid INTEGER, name TEXT, url TEXT, mobile TEXT, "
                + "invisible INTEGER NOT NULL DEFAULT 0)");
        }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
        }
    }
