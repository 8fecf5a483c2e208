/*
 * Keeps three small local SQLite tables through SQLiteOpenHelper: login timestamps per account for
 * daily-bonus eligibility, news IDs with a Y/N read flag, and a stored maintenance version. Each
 * public method opens the database, runs its query or write and returns the result, so callers
 * only need to construct the handler with a Context. A schema version change drops and recreates
 * every table, losing all stored rows.
 */
package app.galbevo.luckywukong.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.galbevo.luckywukong.helpers.DateHelper;

public class DatabaseHandler extends SQLiteOpenHelper {


    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 3;

    // Database Name
    private static final String DATABASE_NAME = "LuckyWukong";

    // Table names
    private static final String DAILY_LOGIN_TABLE = "LoginDaily";
    private static final String NEWS_NOTI_TABLE = "NewsNotification";
    private static final String MAINTAINANCE_SCREEN_TABLE = "MaintainanceScreen";

    // Table column names
    private static final String KEY_ACCOUNT = "Account";
    private static final String KEY_LOG_ID = "LogID";
    private static final String KEY_NEWS_ID = "NewsID";
    /**
     * Holds "N" when a row is added by addNews and "Y" after updateNewsStatus.
     */
    private static final String KEY_READ_STATUS = "Status";
    private static final String KEY_MAINTAINANCE_VERSION = "Version";
    /**
     * Stored as text; eligibleForDailyLoginBonus compares it as text against Datetime() values, so
     * its format must sort the same way those strings do.
     */
    private static final String KEY_LAST_LOGIN = "LastLogin";

    /**
     * Version 3 is passed here, and raising it makes SQLiteOpenHelper call onUpgrade, which wipes
     * all three tables.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // An INTEGER PRIMARY KEY aliases the rowid, so inserts without a LogID get one assigned
        // automatically.
        String CREATE_DAILY_LOGIN = "CREATE TABLE " + DAILY_LOGIN_TABLE + "("
                + KEY_LOG_ID + " INTEGER PRIMARY KEY," + KEY_ACCOUNT + " TEXT,"
                + KEY_LAST_LOGIN + " TEXT)";

        // NewsID is the primary key, so inserting an ID that already exists fails, and db.insert
        // reports that by returning -1 rather than throwing.
        String CREATE_NEW_NOTI = "CREATE TABLE " + NEWS_NOTI_TABLE + "("
                + KEY_NEWS_ID + " INTEGER PRIMARY KEY,"
                + KEY_READ_STATUS + " TEXT)";

        String CREATE_MAINTANANCE = "CREATE TABLE " + MAINTAINANCE_SCREEN_TABLE + "("
                + KEY_MAINTAINANCE_VERSION + " INTEGER PRIMARY KEY)";

        db.execSQL(CREATE_DAILY_LOGIN);
        db.execSQL(CREATE_MAINTANANCE);
        db.execSQL(CREATE_NEW_NOTI);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + DAILY_LOGIN_TABLE);
        // Tables are dropped regardless of oldVersion, so there is no migration path that keeps
        // data.
        db.execSQL("DROP TABLE IF EXISTS " + MAINTAINANCE_SCREEN_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + NEWS_NOTI_TABLE);

        // Create tables again
        onCreate(db);
    }

    /**
     * Add Log
     **/
    public void addLog(String Account) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ACCOUNT, Account);
        // Each call adds a new row stamped with the current date, and older rows are never
        // removed.
        values.put(KEY_LAST_LOGIN, DateHelper.getCurrentDate());

        // Inserting Row
        db.insert(DAILY_LOGIN_TABLE, null, values);
        db.close(); // Closing database connection
    }

    /**
     * News notification
     **/
    public void addNews(String NewsID) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NEWS_ID, NewsID);
        // New rows always start unread.
        values.put(KEY_READ_STATUS, "N");

        // Inserting Row
        db.insert(NEWS_NOTI_TABLE, null, values);
        db.close(); // Closing database connection
    }

    /**
     * News exists**
     */
    public void newsExists(String NewsID) {
        SQLiteDatabase db = this.getReadableDatabase();
        DateHelper.getTodayDateRange();
        String selectQuery = "SELECT * FROM `" + NEWS_NOTI_TABLE + "` WHERE `" + KEY_NEWS_ID + "` = ?;";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(NewsID)});

        // Existing rows are left untouched, so a news item already marked read stays read; only
        // unseen IDs are inserted as unread.
        if (cursor.getCount() != 0) {
            //Exists
        } else {
            // Doesnt exist in database
            addNews(NewsID);
        }
        cursor.close();
        db.close();
    }

    /**
     * News status
     **/
    public int updateNewsStatus(String NewsID) {
        // Returns the number of rows changed: 1 if the ID is stored, 0 if it is not.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_READ_STATUS, "Y"); // updating read status

        // updating row
        return db.update(NEWS_NOTI_TABLE, values, KEY_NEWS_ID + " = ?",
                new String[]{String.valueOf(NewsID)});
    }

    /**
     * Get News and see if it has been read**
     */
    public int newsNotRead() {
        SQLiteDatabase db = this.getReadableDatabase();
        DateHelper.getTodayDateRange();

        // Counts every unread row; for example, three stored news items with one marked Y gives 2.
        String selectQuery = "SELECT * FROM `" + NEWS_NOTI_TABLE + "` WHERE `" + KEY_READ_STATUS + "` = 'N';";
        Cursor cursor = db.rawQuery(selectQuery, null);

        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    /**
     * See individual news if it has been read**
     */
    public boolean newsNotRead(String newsid) {
        // Returns true only when the ID is stored and still unread; an unknown ID gives false.
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM `" + NEWS_NOTI_TABLE + "` WHERE `" + KEY_READ_STATUS + "` = 'N' AND `" + KEY_NEWS_ID + "` = ? ;";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(newsid)});

        int count = cursor.getCount();
        cursor.close();
        db.close();
        if (count > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Maitanance Screen**
     */
    public boolean checkMaintanaceSceen(int Version) {
        // Returns true when Version is newer than the stored value, or when nothing is stored yet,
        // and stores the new value either way. For example, stored 4 and called with 5: the row
        // becomes 5 and the result is true, then a second call with 5 returns false. A call with 3
        // returns false and leaves 4 in place.
        SQLiteDatabase db = this.getWritableDatabase();
        boolean openScreen = false;
        //Selecting from database the current version that is current version stored in SQLITE
        String selectQuery = "SELECT `" + KEY_MAINTAINANCE_VERSION + "` FROM `" + MAINTAINANCE_SCREEN_TABLE + "` ;";
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Only the first row is read; the branches below only ever insert when the table is empty,
        // so this class keeps at most one row.
        if (cursor != null && cursor.moveToFirst()) {
            int currentVersion = cursor.getInt(0);
            if (currentVersion < Version) {
                //Update Database
                ContentValues values = new ContentValues();
                values.put(KEY_MAINTAINANCE_VERSION, Version);
                // Update SQLITE Database
                db.update(MAINTAINANCE_SCREEN_TABLE, values, KEY_MAINTAINANCE_VERSION + " = ?",
                        new String[]{String.valueOf(currentVersion)});

                //Show blank screen
                openScreen = true;
            }
        } else {
            //No version stored yet, insert it
            ContentValues values = new ContentValues();
            values.put(KEY_MAINTAINANCE_VERSION, Version);
            db.insert(MAINTAINANCE_SCREEN_TABLE, null, values);

            openScreen = true;
        }
        cursor.close();
        db.close();
        return openScreen;
    }

    /**
     * Eligible for DailyLogin
     **/
    public boolean eligibleForDailyLoginBonus() {
        // Rows from every account are counted, since Account is not filtered. The method never
        // writes, so it keeps returning true until addLog stores a row dated within today's range.
        boolean eligible = true;
        SQLiteDatabase db = this.getReadableDatabase();
        //ONLY allow one check a day
        String[] todayRange = DateHelper.getTodayDateRange();
        String selectQuery = "SELECT * FROM `" + DAILY_LOGIN_TABLE + "` WHERE `" + KEY_LAST_LOGIN + "` >= Datetime(\"" + todayRange[0] + "\") AND `" + KEY_LAST_LOGIN + "` <= Datetime(\"" + todayRange[1] + "\");";
        Cursor cursor = db.rawQuery(selectQuery, null);

        // The cursor is closed after either branch, the database inside each.
        if (cursor.getCount() > 0) {
            db.close();
            eligible = false;
        } else {
            db.close();
            eligible = true;
        }
        cursor.close();
        return eligible;
    }
}
