/*
 * Persists levels as rows of the LEVEL table, one per level index and language, and converts
 * between those rows and Level objects. openDb must run before any other method, since each reads
 * or writes through mDatabase. Writes pass through createContentValue, which stores a status as
 * its numeric value and character arrays as strings made by Utilities. Reads pass through
 * getLevelFromCursor, which rebuilds a Level that also carries the row's ID. Most queries filter
 * by language and add a condition on Status or LevelIndex. Every public method other than the
 * constructor is synchronized on the adapter.
 */
package com.melbevio.a4pics1word.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.melbevio.a4pics1word.enums.LevelStatus;
import com.melbevio.a4pics1word.helpers.DbHelper;
import com.melbevio.a4pics1word.models.Level;
import com.melbevio.a4pics1word.util.Utilities;

import java.sql.SQLException;
import java.util.ArrayList;

public class LevelsDbAdapter {
    private Context mContext;
    private SQLiteDatabase mDatabase;
    /**
     * createContentValue never sets ID, so its value comes from the table itself; it is read back
     * only by getLevelFromCursor.
     */
    private static final String[] PROJECTION_ALL = new String[]{
            "ID",
            "LevelIndex",
            "Keyword",
            "Images",
            "Status",
            "ImageOpenedCount",
            "Start",
            "End",
            "Characters",
            "RevealedCharacters",
            "RemovedCharacters",
            "Language",
            "TotalTime"
    };

    public LevelsDbAdapter(Context context){
        // Store the context
        mContext = context;
    }

    public synchronized LevelsDbAdapter openDb() throws SQLException {
        // Get a singleton instance of the DbHelper
        DbHelper dbHelper = DbHelper.getInstance(mContext);
        // Open the connection by getting a writable database reference to read and write in the database
        mDatabase = dbHelper.getWritableDatabase();
        // Return the reference to the adapter
        return this;
    }

    /**
     * Picks the row with the highest ID for the language, not the highest LevelIndex. With rows
     * (ID 5, LevelIndex 3) and (ID 7, LevelIndex 2) it returns 2. It returns -1 when the language
     * has no rows.
     */
    public synchronized int getLastLevelIndex(String language){
        Cursor c = null;
        try {
            c = mDatabase.query(
                    false,                           // distinct (if true, each row will be unique)
                    "LEVEL",                         // table
                    PROJECTION_ALL,                  // columns to return
                    "Language='" + language + "'",   // columns for the WHERE clause
                    null,                            // values for the WHERE clause
                    null,                            // group the rows
                    null,                            // filter by row groups
                    "ID DESC",                       // order
                    "1");                            // limit
            if (c != null){
                if(c.getCount() == 0){
                    return -1;
                } else {
                    c.moveToFirst();
                    return c.getInt(c.getColumnIndexOrThrow("LevelIndex"));
                }
            }
        } finally {
            if(c != null) {
                c.close();
            }
        }
        return -1;
    }

    /**
     * Runs every insert inside one transaction so the batch is committed together.
     * SQLiteDatabase.insert signals a failed row by returning -1 rather than throwing, so such a
     * row is skipped while the rest still commit; an exception from the loop rolls back the whole
     * batch.
     */
    public synchronized void insertLevelsByBatch(ArrayList<Level> listLevels) throws Exception {
        mDatabase.beginTransaction();
        try {
            for(Level level : listLevels) {
                // Converts the character arrays the same way updateLevel does, so both paths store
                // the same string form.
                ContentValues cv = createContentValue(level.getIndex(),
                        level.getKeyword(),
                        level.getImages(),
                        level.getStatus(),
                        level.getOpenedImagesCount(),
                        level.getStart(),
                        level.getEnd(),
                        Utilities.castArrayCharacterToString(level.getCharacters()),
                        Utilities.castArrayCharacterToString(level.getRevealedCharacters()),
                        Utilities.castArrayCharacterToString(level.getRemovedCharacters()),
                        level.getLanguage(),
                        level.getTotalTime());
                mDatabase.insert("LEVEL", null, cv);
            }
            // Must come before endTransaction; without it, endTransaction rolls every insert back,
            // as it does when an exception leaves the loop.
            mDatabase.setTransactionSuccessful();
        } finally {
            // Sits in finally so the transaction is always closed, even when an exception is
            // passing out to the caller.
            mDatabase.endTransaction();
        }
    }

    /**
     * Takes the character fields as strings already, unlike insertLevelsByBatch. CONFLICT_IGNORE
     * makes a row that breaks a table constraint be skipped, and the call returns -1 instead of
     * raising an error.
     */
    public synchronized long insertLevelToDb(int index,
                                             String keyword,
                                             String images,
                                             LevelStatus status,
                                             int imageOpenedCount,
                                             long start,
                                             long end,
                                             String characters,
                                             String revealedChars,
                                             String removedChars,
                                             String lang,
                                             int totalTime){
        return mDatabase.insertWithOnConflict("LEVEL", null,
                createContentValue(index,
                        keyword,
                        images,
                        status,
                        imageOpenedCount,
                        start,
                        end,
                        characters,
                        revealedChars,
                        removedChars,
                        lang,
                        totalTime),
                SQLiteDatabase.CONFLICT_IGNORE);
    }

    private ContentValues createContentValue(int levelIndex,
                                             String keyword,
                                             String images,
                                             LevelStatus status,
                                             int imageOpenedCount,
                                             long start,
                                             long end,
                                             String characters,
                                             String revealedChars,
                                             String removedChars,
                                             String lang,
                                             int totalTime){
        ContentValues cv = new ContentValues();
        cv.put("LevelIndex", levelIndex);
        cv.put("Keyword", keyword);
        cv.put("Images", images);
        // Stores the enum as its integer value; getLevelFromCursor maps it back with
        // LevelStatus.get. A null status throws a NullPointerException here.
        cv.put("Status", status.getNumVal());
        cv.put("ImageOpenedCount", imageOpenedCount);
        cv.put("Start", start);
        cv.put("End", end);
        cv.put("Characters", characters);
        cv.put("RevealedCharacters", revealedChars);
        cv.put("RemovedCharacters", removedChars);
        cv.put("Language", lang);
        cv.put("TotalTime", totalTime);
        return cv;
    }

    /**
     * Matches by LevelIndex and Language rather than by ID, and returns the number of rows
     * changed. That is 0 when the level was never stored, and every row sharing that index and
     * language gets overwritten.
     */
    public synchronized int updateLevel(Level level){
        return mDatabase.update(
                "LEVEL",
                createContentValue(level.getIndex(),
                        level.getKeyword(),
                        level.getImages(),
                        level.getStatus(),
                        level.getOpenedImagesCount(),
                        level.getStart(),
                        level.getEnd(),
                        Utilities.castArrayCharacterToString(level.getCharacters()),
                        Utilities.castArrayCharacterToString(level.getRevealedCharacters()),
                        Utilities.castArrayCharacterToString(level.getRemovedCharacters()),
                        level.getLanguage(),
                        level.getTotalTime()),
                "LevelIndex=" + level.getIndex()
                        + " AND "
                        + "Language='" + level.getLanguage()
                        + "'",
                null);
    }

    /**
     * Finds a level whose Status is PLAYING. With language "en" the clause is Language='en' AND
     * Status= followed by the PLAYING number. No order is given, so when several rows are PLAYING,
     * which one comes back is not fixed by the query.
     */
    public synchronized Level getLastPlayedLevel(String language) {
        Cursor c = null;
        try {
            String selection;
            if(language != null && language.length() > 0){
                selection = String.format("%s='%s'", "Language", language);
            } else {
                // "1=1" matches every row, so the following " AND ..." can be appended unchanged
                // when no language is given.
                selection = "1=1";
            }
            selection += " AND Status=" + LevelStatus.PLAYING.getNumVal();

            c = mDatabase.query(
                    false,                           // distinct (if true, each row will be unique)
                    "LEVEL",                         // table
                    PROJECTION_ALL,                  // columns to return
                    selection,                       // columns for the WHERE clause
                    null,                            // values for the WHERE clause
                    null,                            // group the rows
                    null,                            // filter by row groups
                    null,                            // order
                    "1");                            // limit
            if (c != null){
                if(c.getCount() == 0){
                    return null;
                } else {
                    c.moveToFirst();
                    return getLevelFromCursor(c);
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
     * With an empty or null language the filter spans all languages, so the first matching row of
     * any language is returned. It returns null when nothing matches.
     */
    public synchronized Level getLevelAtIndex(String language, int index){
        Cursor c = null;
        try {
            String selection;
            if(language != null && language.length() > 0){
                selection = String.format("%s='%s'", "Language", language);
            } else {
                selection = "1=1";
            }
            selection += " AND LevelIndex=" + index;

            c = mDatabase.query(
                    false,                           // distinct (if true, each row will be unique)
                    "LEVEL",                         // table
                    PROJECTION_ALL,                  // columns to return
                    selection,                       // columns for the WHERE clause
                    null,                            // values for the WHERE clause
                    null,                            // group the rows
                    null,                            // filter by row groups
                    null,                            // order
                    null);                           // limit
            if (c != null){
                if(c.getCount() == 0){
                    return null;
                } else {
                    c.moveToFirst();
                    return getLevelFromCursor(c);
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
     * Returns -1 both when no row matches and when the query throws, so 0 is never returned. A
     * null language is formatted as the text 'null'.
     */
    public synchronized int getLevelsCount(String language){
        Cursor c = null;
        int retVal = -1;
        try {
            String selection;
            selection = String.format("%s='%s'", "Language", language);

            c = mDatabase.query(
                    false,                           // distinct (if true, each row will be unique)
                    "LEVEL",                         // table
                    PROJECTION_ALL,                  // columns to return
                    selection,                       // columns for the WHERE clause
                    null,                            // values for the WHERE clause
                    null,                            // group the rows
                    null,                            // filter by row groups
                    "LevelIndex ASC",                // order
                    null);                           // limit
            if (c != null && c.getCount() != 0) {
                retVal = c.getCount();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return retVal;
    }

    /**
     * Deletes every row of the language that is not COMPLETED, which covers NEW, PLAYING and any
     * other status. It returns the number of rows deleted, or -1 if the delete throws.
     */
    public synchronized int removeNotPlayedLevels(String language){
        try {
            String selection;
            selection = String.format("%s='%s'", "Language", language);
            selection += " AND Status!=" + LevelStatus.COMPLETED.getNumVal();

            return mDatabase.delete("LEVEL", selection, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    /**
     * Collects the keywords of every level whose status is not NEW, ordered by LevelIndex. The
     * result is an empty list when none match; the cursor is closed after the loop.
     */
    public synchronized ArrayList<String> getAllPlayedWords(String language){
        ArrayList<String> retVal = new ArrayList<>();

        String selection;
        if(language != null && language.length() > 0){
            selection = String.format("%s='%s'", "Language", language);
        } else {
            selection = "1=1";
        }
        selection += " AND Status!=" + LevelStatus.NEW.getNumVal();

        Cursor c = mDatabase.query(
                false,                           // distinct (if true, each row will be unique)
                "LEVEL",                         // table
                PROJECTION_ALL,                  // columns to return
                selection,                       // columns for the WHERE clause
                null,                            // values for the WHERE clause
                null,                            // group the rows
                null,                            // filter by row groups
                "LevelIndex ASC",                // order
                null);                           // limit
        if(c != null){
            if(c.getCount() != 0){
                c.moveToFirst();
                while(!c.isAfterLast()){
                    String keyword = c.getString(c.getColumnIndexOrThrow("Keyword"));
                    retVal.add(keyword);
                    c.moveToNext();
                }
            }
            c.close();
        }

        return retVal;
    }

    /**
     * Returns only levels whose status is PLAYING or NEW, ordered by LevelIndex; COMPLETED and
     * other statuses are left out.
     */
    public synchronized ArrayList<Level> getAllLevels(String language){
        ArrayList<Level> retVal = new ArrayList<>();

        String selection;
        if(language != null && language.length() > 0){
            selection = String.format("%s='%s'", "Language", language);
        } else {
            selection = "1=1";
        }
        // The parentheses are needed because AND binds tighter than OR. Without them the clause
        // would match NEW rows from every language.
        selection += " AND (Status=" + LevelStatus.PLAYING.getNumVal()
                + " OR "
                + "Status=" + LevelStatus.NEW.getNumVal()
                + ")";

        Cursor c = mDatabase.query(
                false,                           // distinct (if true, each row will be unique)
                "LEVEL",                         // table
                PROJECTION_ALL,                  // columns to return
                selection,                       // columns for the WHERE clause
                null,                            // values for the WHERE clause
                null,                            // group the rows
                null,                            // filter by row groups
                "LevelIndex ASC",                // order
                null);                           // limit
        if(c != null){
            if(c.getCount() != 0){
                c.moveToFirst();
                while(!c.isAfterLast()){
                    Level level = getLevelFromCursor(c);
                    retVal.add(level);
                    c.moveToNext();
                }
            }
            c.close();
        }

        return retVal;
    }

    /**
     * Reads only the cursor's current row and never moves it, so callers position the cursor. It
     * is called only from synchronized methods of this adapter.
     */
    @NonNull
    private Level getLevelFromCursor(Cursor c) {
        int id = c.getInt(c.getColumnIndexOrThrow("ID"));
        int index = c.getInt(c.getColumnIndexOrThrow("LevelIndex"));
        String keyword = c.getString(c.getColumnIndexOrThrow("Keyword"));
        String images = c.getString(c.getColumnIndexOrThrow("Images"));
        int status = c.getInt(c.getColumnIndexOrThrow("Status"));
        int imagesOpenedCount = c.getInt(c.getColumnIndexOrThrow("ImageOpenedCount"));
        long start = c.getLong(c.getColumnIndexOrThrow("Start"));
        long end = c.getLong(c.getColumnIndexOrThrow("End"));
        String characters = c.getString(c.getColumnIndexOrThrow("Characters"));
        String revChar = c.getString(c.getColumnIndexOrThrow("RevealedCharacters"));
        String removedChar = c.getString(c.getColumnIndexOrThrow("RemovedCharacters"));
        String language = c.getString(c.getColumnIndexOrThrow("Language"));
        int totalTime = c.getInt(c.getColumnIndexOrThrow("TotalTime"));

        return new Level(id, index, keyword, images, LevelStatus.get(status), imagesOpenedCount, start, end, characters, revChar, removedChar, language, totalTime);
    }
}
