// Stand-in for strongSwan's Android class org.strongswan.android.data.VpnProfileDataSource
// (strongSwan's Android client is not served by any registry). Only what the app and the
// stand-in's activity use; the profiles live in an SQLite database.
package org.strongswan.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.UUID;

/**
 * Stores VPN profiles in the table "vpnprofile". open() must run before the other calls.
 */
public class VpnProfileDataSource {
    private static final String DATABASE_NAME = "strongswan.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_VPNPROFILE = "vpnprofile";
    private static final String KEY_ID = "_id";
    private static final String KEY_UUID = "_uuid";
    private static final String KEY_NAME = "name";
    private static final String KEY_GATEWAY = "gateway";
    private static final String KEY_VPN_TYPE = "vpn_type";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_FLAGS = "flags";
    private static final String KEY_SELECTED_APPS = "selected_apps";
    private static final String[] ALL_COLUMNS = {KEY_ID, KEY_UUID, KEY_NAME, KEY_GATEWAY,
            KEY_VPN_TYPE, KEY_USERNAME, KEY_PASSWORD, KEY_FLAGS, KEY_SELECTED_APPS};

    private final DatabaseHelper mDbHelper;
    private SQLiteDatabase mDatabase;

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_VPNPROFILE + " (" +
                    KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    KEY_UUID + " TEXT UNIQUE, " +
                    KEY_NAME + " TEXT, " +
                    KEY_GATEWAY + " TEXT, " +
                    KEY_VPN_TYPE + " TEXT NOT NULL, " +
                    KEY_USERNAME + " TEXT, " +
                    KEY_PASSWORD + " TEXT, " +
                    KEY_FLAGS + " INTEGER, " +
                    KEY_SELECTED_APPS + " TEXT);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public VpnProfileDataSource(Context context) {
        mDbHelper = new DatabaseHelper(context);
    }

    public VpnProfileDataSource open() throws SQLException {
        if (mDatabase == null) {
            mDatabase = mDbHelper.getWritableDatabase();
        }
        return this;
    }

    public void close() {
        if (mDatabase != null) {
            mDbHelper.close();
            mDatabase = null;
        }
    }

    /**
     * Adds the profile and sets its row id. Returns null if the row could not be written.
     */
    public VpnProfile insertProfile(VpnProfile profile) {
        long insertId = mDatabase.insert(TABLE_VPNPROFILE, null, toContentValues(profile));
        if (insertId == -1) {
            return null;
        }
        profile.setId(insertId);
        return profile;
    }

    /**
     * Rewrites the stored row with the profile's UUID; false if there is none.
     */
    public boolean updateVpnProfile(VpnProfile profile) {
        return mDatabase.update(TABLE_VPNPROFILE, toContentValues(profile), KEY_UUID + " = ?",
                new String[]{profile.getUUID().toString()}) > 0;
    }

    /**
     * The stored profile with the given UUID, or null.
     */
    public VpnProfile getVpnProfile(UUID uuid) {
        VpnProfile profile = null;
        Cursor cursor = mDatabase.query(TABLE_VPNPROFILE, ALL_COLUMNS, KEY_UUID + " = ?",
                new String[]{uuid.toString()}, null, null, null);
        if (cursor.moveToFirst()) {
            profile = fromCursor(cursor);
        }
        cursor.close();
        return profile;
    }

    private static VpnProfile fromCursor(Cursor cursor) {
        VpnProfile profile = new VpnProfile();
        profile.setId(cursor.getLong(cursor.getColumnIndexOrThrow(KEY_ID)));
        profile.setUUID(UUID.fromString(cursor.getString(cursor.getColumnIndexOrThrow(KEY_UUID))));
        profile.setName(cursor.getString(cursor.getColumnIndexOrThrow(KEY_NAME)));
        profile.setGateway(cursor.getString(cursor.getColumnIndexOrThrow(KEY_GATEWAY)));
        profile.setVpnType(VpnType.valueOf(cursor.getString(cursor.getColumnIndexOrThrow(KEY_VPN_TYPE))));
        profile.setUsername(cursor.getString(cursor.getColumnIndexOrThrow(KEY_USERNAME)));
        profile.setPassword(cursor.getString(cursor.getColumnIndexOrThrow(KEY_PASSWORD)));
        int flags = cursor.getColumnIndexOrThrow(KEY_FLAGS);
        profile.setFlags(cursor.isNull(flags) ? null : cursor.getInt(flags));
        String selectedApps = cursor.getString(cursor.getColumnIndexOrThrow(KEY_SELECTED_APPS));
        profile.setSelectedAppsHandling(selectedApps == null ? null : VpnProfile.SelectedAppsHandling.valueOf(selectedApps));
        return profile;
    }

    private static ContentValues toContentValues(VpnProfile profile) {
        ContentValues values = new ContentValues();
        values.put(KEY_UUID, profile.getUUID().toString());
        values.put(KEY_NAME, profile.getName());
        values.put(KEY_GATEWAY, profile.getGateway());
        values.put(KEY_VPN_TYPE, profile.getVpnType().name());
        values.put(KEY_USERNAME, profile.getUsername());
        values.put(KEY_PASSWORD, profile.getPassword());
        values.put(KEY_FLAGS, profile.getFlags());
        VpnProfile.SelectedAppsHandling handling = profile.getSelectedAppsHandling();
        values.put(KEY_SELECTED_APPS, handling == null ? null : handling.name());
        return values;
    }
}
