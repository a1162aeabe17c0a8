package com.dranetia.customerdisplay.utill;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One shared connection for every DBHelper, the AsyncTasks' background threads included. Each
 * openDatabase is paired with a closeDatabase; the connection closes when the last user is done.
 */
public class DatabaseManager {

    private static DatabaseManager instance;
    private SQLiteOpenHelper mDatabaseHelper;
    private SQLiteDatabase mDatabase;
    private int mOpenCounter = 0;

    /**
     * The helper is taken while nobody holds the database open, so the connection always belongs
     * to a current helper.
     */
    public static synchronized DatabaseManager getInstance(SQLiteOpenHelper helper) {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        if (instance.mOpenCounter == 0) {
            instance.mDatabaseHelper = helper;
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        mOpenCounter++;
        if (mOpenCounter == 1) {
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        mOpenCounter--;
        if (mOpenCounter == 0) {
            mDatabase.close();
        }
    }
}
