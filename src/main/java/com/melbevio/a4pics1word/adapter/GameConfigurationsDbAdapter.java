/*
 * Stores game settings as Key/Value rows in the CONFIGURATIONS table and rebuilds them into a
 * GameConfiguration. openDb must run before any other method, because each one goes through
 * mDatabase, which stays null until then, so calling first would throw a NullPointerException.
 * Writes take either one pair or a whole GameConfiguration, whose map is walked key by key. Reads
 * return every row in one new object. Every public method other than the constructor is
 * synchronized on the adapter, so calls on one instance never overlap.
 */
package com.melbevio.a4pics1word.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.melbevio.a4pics1word.helpers.DbHelper;
import com.melbevio.a4pics1word.models.GameConfiguration;

import java.sql.SQLException;
import java.util.Set;

public class GameConfigurationsDbAdapter {
    private Context mContext;
    private SQLiteDatabase mDatabase;
    /**
     * Names the two columns read back; getConfigurationFromCursor finds them by name, so their
     * order here does not matter.
     */
    private static final String[] PROJECTION_ALL = new String[]{
            "Key",
            "Value"
    };

    public GameConfigurationsDbAdapter(Context context){
        // Store the context
        mContext = context;
    }

    /**
     * Returning this lets a caller chain, as in new
     * GameConfigurationsDbAdapter(ctx).openDb().getConfigurations().
     */
    public synchronized GameConfigurationsDbAdapter openDb() throws SQLException {
        // Get a singleton instance of the DbHelper
        DbHelper dbHelper = DbHelper.getInstance(mContext);
        // Open the connection by getting a writable database reference to read and write in the database
        mDatabase = dbHelper.getWritableDatabase();
        // Return the reference to the adapter
        return this;
    }

    /**
     * Issues one insert per key and drops each returned row id, so a row that fails to insert is
     * not reported to the caller.
     */
    public synchronized void insertConfigurationsToDb(GameConfiguration request){
        Set<String> keys = request.getConfigurations().keySet();
        for(String key : keys){
            insertConfigurationToDb(key, request.getConfiguration(key));
        }
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert reports an error; whether a
     * repeated key adds a second row depends on the table's own constraints.
     */
    public synchronized long insertConfigurationToDb(String key, String value){
        return mDatabase.insert("CONFIGURATIONS", null,
                createContentValue(key, value));
    }

    private ContentValues createContentValue(String key, String value){
        ContentValues cv = new ContentValues();
        cv.put("Key", key);
        cv.put("Value", value);
        return cv;
    }

    /**
     * Rows are matched by Key only, so a key with no stored row is not created; its update simply
     * changes zero rows.
     */
    public synchronized void updateConfigurations(GameConfiguration request){
        Set<String> keys = request.getConfigurations().keySet();
        for(String key : keys){
            mDatabase.update(
                    "CONFIGURATIONS",
                    createContentValue(key, request.getConfiguration(key)),
                    "Key='" + key + "'",
                    null);
        }
    }

    public synchronized void updateConfiguration(String key, String value){
        mDatabase.update(
                "CONFIGURATIONS",
                createContentValue(key, value),
                "Key='" + key + "'",
                null);
    }

    /**
     * Deletes every row whose Key equals the given key; a missing key deletes nothing.
     */
    public synchronized void removeConfiguration(String key){
        mDatabase.delete("CONFIGURATIONS",
                "Key='" + key + "'",
                null);
    }

    /**
     * Returns null for an empty table; otherwise all rows, in no set order since no ORDER BY is
     * given. The values are copied out before the finally block closes the cursor.
     */
    public synchronized GameConfiguration getConfigurations(){
        Cursor c = null;
        try {
            c = mDatabase.query(
                    false,                          // distinct (if true, each row will be unique)
                    "CONFIGURATIONS",               // table
                    PROJECTION_ALL,                 // columns to return
                    null,                           // columns for the WHERE clause
                    null,                           // values for the WHERE clause
                    null,                           // group the rows
                    null,                           // filter by row groups
                    null,                           // order
                    null);                          // limit
            if (c != null){
                if(c.getCount() == 0){
                    return null;
                } else {
                    // A fresh cursor sits before the first row, and getConfigurationFromCursor
                    // reads from the current position, so it must be moved first.
                    c.moveToFirst();
                    return getConfigurationFromCursor(c);
                }
            }
        } finally {
            if(c != null) {
                c.close();
            }
        }
        return null;
    }

    /**
     * Reads from the cursor's current row to its end; how a repeated key is handled is up to
     * addConfiguration, which receives the pairs in row order.
     */
    @NonNull
    private synchronized GameConfiguration getConfigurationFromCursor(Cursor c) {
        GameConfiguration request = new GameConfiguration();
        while(!c.isAfterLast()){
            String key = c.getString(c.getColumnIndexOrThrow("Key"));
            String value = c.getString(c.getColumnIndexOrThrow("Value"));
            request.addConfiguration(key, value);
            c.moveToNext();
        }
        return request;
    }
}
