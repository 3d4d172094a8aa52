/*
 * Defines the SQLite schema, a LEVEL table for per-level progress and a CONFIGURATIONS key-value
 * table, and hands out one shared helper. Changing the schema requires raising DB_VERSION, and the
 * upgrade then drops and recreates both tables, losing any stored levels and settings.
 */
package com.melbevio.a4pics1word.helpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "FOUR_PICS_ONE_WORD_DB";
    private static final int DB_VERSION = 1;
    public static DbHelper instance;

    private static final String DbDestroyLevels = "DROP TABLE IF EXISTS LEVEL";
    private static final String DbDestroyConfigurations = "DROP TABLE IF EXISTS CONFIGURATIONS";
    /**
     * Tile lists, revealed letters and removed letters are stored as text; Start and End are
     * declared as number, which SQLite treats with numeric affinity.
     */
    private static final String CreateLevelsTable = "CREATE TABLE LEVEL ( " +
            "ID integer PRIMARY KEY AUTOINCREMENT, " +
            "LevelIndex integer NOT NULL, " +
            "Keyword text NOT NULL, " +
            "Images text NOT NULL, " +
            "Status integer NOT NULL, " +
            "ImageOpenedCount integer NOT NULL, " +
            "Start number, End number, " +
            "Characters text NOT NULL, " +
            "RevealedCharacters text, " +
            "RemovedCharacters text, " +
            "Language text NOT NULL, " +
            "TotalTime integer);";

    /**
     * Nothing in this schema prevents two rows with the same Key.
     */
    private static final String CreateConfigurationsTable = "CREATE TABLE CONFIGURATIONS ( " +
            "Key text NOT NULL, " +
            "Value text);";

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized so that concurrent first calls create a single helper; the helper keeps the
     * context from the first call.
     */
    public static synchronized DbHelper getInstance(Context context) {

        if (instance == null) {
            instance = new DbHelper(context);
        }
        return instance;
    }

    /**
     * Closes the shared helper only if one was created.
     */
    public static void closeDb() {
        if (instance != null && instance.getWritableDatabase().isOpen()) {
            instance.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CreateLevelsTable);
        db.execSQL(CreateConfigurationsTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops both tables before recreating them, so an upgrade starts from empty tables.
        db.execSQL(DbDestroyLevels);
        db.execSQL(DbDestroyConfigurations);
        onCreate(db);
    }
}
