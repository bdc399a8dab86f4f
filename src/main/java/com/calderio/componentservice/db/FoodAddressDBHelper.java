/*
 * Keeps delivery addresses in one SQLite table, food_address, inside food_address.db, through a
 * single helper that getInstance builds on first call with the application context from CommUtils.
 * The table is created the first time the file is opened, and dropped and rebuilt, losing every
 * stored row, whenever DB_VERSION rises.
 */
package com.calderio.componentservice.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.basiclib.uitls.CommUtils;

/**
 * Local store of the user's food delivery addresses; cleared when the user logs out.
 */
public class FoodAddressDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "food_address.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_ADDRESS = "food_address";

    private static FoodAddressDBHelper sInstance;

    private FoodAddressDBHelper() {
        super(CommUtils.getContext(), DB_NAME, null, DB_VERSION);
    }

    /**
     * synchronized, so two threads making the first call at once still build only one helper.
     */
    public static synchronized FoodAddressDBHelper getInstance() {
        if (sInstance == null) {
            sInstance = new FoodAddressDBHelper();
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_ADDRESS + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "address TEXT, "
                + "lat TEXT, "
                + "lng TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADDRESS);
        onCreate(db);
    }

    /**
     * Removes every stored address.
     */
    public void deleteAll() {
        // A null where clause deletes every row, but AUTOINCREMENT ids keep counting from where
        // they stopped rather than starting again at 1.
        getWritableDatabase().delete(TABLE_ADDRESS, null, null);
    }
}
