package com.magic.publiclib.model.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.magic.publiclib.model.table.DeviceBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Completable;

/**
 * Local cache of the user's bound devices in SQLite: one row per (user id, device id) in the table
 * the caller names ("user_device"), the DeviceBean kept as JSON. init(Context) must run first.
 */
public final class DeviceRepository {
    private static final String DB_NAME = "publiclib_devices.db";
    private static final Gson GSON = new Gson();
    private static final Set<String> createdTables = new HashSet<>();
    private static SQLiteOpenHelper helper;

    private DeviceRepository() {
    }

    public static synchronized void init(Context context) {
        if (helper != null) {
            helper.close();
        }
        createdTables.clear();
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are made when first used, under the name the caller gives.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    private static synchronized SQLiteDatabase db(String table) {
        if (helper == null) {
            throw new IllegalStateException("DeviceRepository.init(Context) has not been called");
        }
        // A table name cannot be a parameter: only plain identifiers are accepted.
        if (table == null || !table.matches("[A-Za-z_][A-Za-z0-9_]*")) {
            throw new IllegalArgumentException("Bad table name: " + table);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (createdTables.add(table)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table
                    + " (user_id TEXT NOT NULL, device_id TEXT NOT NULL, data TEXT NOT NULL, PRIMARY KEY (user_id, device_id))");
        }
        return db;
    }

    private static String[] args(String... values) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == null) {
                values[i] = "";
            }
        }
        return values;
    }

    /** The user's device, or null if it is not stored. */
    public static DeviceBean querySingleDevice(String userId, String deviceId, String table) {
        try (Cursor cursor = db(table).query(table, new String[]{"data"}, "user_id = ? AND device_id = ?",
                args(userId, deviceId), null, null, null)) {
            return cursor.moveToFirst() ? GSON.fromJson(cursor.getString(0), DeviceBean.class) : null;
        }
    }

    /** All devices stored for the user, in the order they were first saved. */
    public static List<DeviceBean> queryListDevice(String userId, String table) {
        List<DeviceBean> devices = new ArrayList<>();
        try (Cursor cursor = db(table).query(table, new String[]{"data"}, "user_id = ?",
                args(userId), null, null, "rowid")) {
            while (cursor.moveToNext()) {
                devices.add(GSON.fromJson(cursor.getString(0), DeviceBean.class));
            }
        }
        return devices;
    }

    /** Stores the device for the user, replacing a stored copy of the same device. */
    public static void saveDevice(String userId, String table, DeviceBean device) {
        String[] keys = args(userId, device.getDeviceId());
        ContentValues values = new ContentValues();
        values.put("user_id", keys[0]);
        values.put("device_id", keys[1]);
        values.put("data", GSON.toJson(device));
        SQLiteDatabase db = db(table);
        if (db.update(table, values, "user_id = ? AND device_id = ?", keys) == 0) {
            db.insert(table, null, values);
        }
    }

    public static void deleteSingleModle(String userId, String deviceId, String table) {
        db(table).delete(table, "user_id = ? AND device_id = ?", args(userId, deviceId));
    }

    /** Deletes the device's row when subscribed. */
    public static Completable deleteDevice(String userId, String deviceId, String table) {
        return Completable.fromAction(() -> deleteSingleModle(userId, deviceId, table));
    }
}
