/*
 * Keeps ad statistics events in a SQLite table, one row per event holding its id, JSON payload and
 * save time. Events are read back by id in the order they were saved. A single instance per
 * process shares one open helper.
 */
package com.telmeno.core.adcore.ad.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telmeno.core.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告统计事件的本地存储（SQLite），按事件 id 保存和读取。
 */
public class StatsStore extends SQLiteOpenHelper {

    private static final String TAG = "StatsStore";
    private static final String TABLE = "stats_event";
    private static volatile StatsStore instance;

    private StatsStore(Context context) {
        super(context, "stats_store.db", null, 1);
    }

    public static StatsStore getInstance(Context context) {
        if (instance == null) {
            synchronized (StatsStore.class) {
                if (instance == null) {
                    // Using the application context keeps the singleton from holding an Activity.
                    instance = new StatsStore(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id autoincrements, so ordering by it gives the order in which events were saved.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id TEXT, payload TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void saveEvent(String eventId, JSONObject payload) {
        ContentValues values = new ContentValues();
        values.put("event_id", eventId);
        values.put("payload", payload.toString());
        // time holds the save time in epoch milliseconds.
        values.put("time", System.currentTimeMillis());
        getWritableDatabase().insert(TABLE, null, values);
    }

    public List<JSONObject> getEvents(String eventId) {
        List<JSONObject> events = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"payload"}, "event_id = ?",
                new String[]{eventId}, null, null, "_id")) {
            while (cursor.moveToNext()) {
                events.add(new JSONObject(cursor.getString(0)));
            }
        } catch (JSONException e) {
            // A payload that is not valid JSON stops the read: events parsed before it are still
            // returned, later ones are not.
            LogUtils.loge(TAG, e);
        }
        return events;
    }
}
