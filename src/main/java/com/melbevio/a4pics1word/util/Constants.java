/*
 * Shared string keys, table and column names, status codes and coin amounts used across the game
 * and its ad setup; every member is a static final constant.
 */
package com.melbevio.a4pics1word.util;

public class Constants {

    /**
     * Identifiers handed to ad network SDKs; the rewarded and interstitial ones are passed to the
     * managers created when the application starts.
     */
    public static final String ADMOB_REWARDED_SITE_ID = "YOUR_ADMOB_REWARDED_SITE_ID";
    public static final String ADFALCON_INTERSTITIAL_SITE_ID = "YOUR_ADFALCON_INTERSTITIAL_SITE_ID";
    public static final String ADMOB_INTERSTITIAL_SITE_ID = "YOUR_ADMOB_INTERSTITIAL_SITE_ID";
    public static final String VUNGLE_SITE_ID = "YOUR_VUNGLE_SITE_ID";
    public static final String ADFALCON_BANNER_SITE_ID = "YOUR_ADFALCON_BANNER_SITE_ID";
    public static final String ADMOB_BANNER_SITE_ID = "YOUR_ADMOB_BANNER_SITE_ID";

    /**
     * Table and column names; TOTAL_TIME_COLUMN_NAME and TOTAL_TIME below hold the same string, so
     * a stored key written with one matches the other.
     */
    public static final String KEYWORD_COLUMN_NAME = "Keyword";
    public static final String IMAGES_COLUMN_NAME = "Images";
    public static final String TOTAL_TIME_COLUMN_NAME = "TotalTime";
    public static final String ID_COLUMN_NAME = "ID";
    public static final String CHARACTERS_COLUMN_NAME = "Characters";
    public static final String INDEX_COLUMN_NAME = "LevelIndex";
    public static final String REVEALED_CHARS_COLUMN_NAME = "RevealedCharacters";
    public static final String CONFIGURATIONS_TABLE_NAME = "CONFIGURATIONS";
    public static final String LEVELS_TABLE_NAME = "LEVEL";
    public static final String STATUS_COLUMN_NAME = "Status";
    public static final String VALUE_COLUMN_NAME = "Value";
    public static final String KEY_COLUMN_NAME = "Key";
    public static final String LEVEL_EXTRA = "LEVEL_EXTRA";
    public static final String LEVELS_COUNT_EXTRA = "LEVELS_COUNT_EXTRA";
    public static final String REMOVED_CHARS_COLUMN_NAME = "RemovedCharacters";
    /**
     * Two status codes, 1 for FILLED and 2 for EMPTY, stored boxed as Integer.
     */
    public static final Integer FILLED = 1;
    public static final Integer EMPTY = 2;
    public static final int CHARACTERS_COUNT = 12;
    /**
     * Keys for stored values: two update timestamps in milliseconds, then coins.
     */
    public static final String LAST_UPDATE_BY_LATE_IN_MILLIS = "LastUpdateByLateInMillis";
    public static final String LAST_UPDATE_BY_DAYS_IN_MILLIS = "LastUpdateByDaysInMillis";
    public static final String COINS = "Coins";
    public static final String START_COLUMN_NAME = "Start";
    public static final String END_COLUMN_NAME = "End";
    public static final String LAST_COINS_GOTTEN = "LastCoinsGotten";
    /**
     * Language and version keys keep separate version and level index values for the Arabic and
     * English content.
     */
    public static final String LANGUAGE_COLUMN_NAME = "Language";
    public static final String ARABIC_VERSION = "ArabicVersion";
    public static final String ENGLISH_VERSION = "EnglishVersion";
    public static final String APP_VERSION = "AppVersion";
    public static final String ARABIC_LEVEL_INDEX = "ArabicIndex";
    public static final String ENGLISH_LEVEL_INDEX = "EnglishIndex";
    public static final String IMAGE_OPENED_COUNT_COLUMN_NAME = "ImageOpenedCount";
    public static final String SPENT_TIME = "SpentTime";
    public static final String TOTAL_TIME = "TotalTime";
    /**
     * Coin amounts: revealing a character costs 50, removing characters costs 75, and the ad bonus
     * is 10.
     */
    public static final int REVEAL_CHARACTER_COST = 50;
    public static final int REMOVE_CHARACTERS_COST = 75;
    public static final int GET_COINS_BY_AD_BONUS = 10;
}
