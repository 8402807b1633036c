/*
 * Stores hotspot session records in one SQLite table, where every column is TEXT except an
 * autoincrement ID. CustomListClass mirrors the row shape. addDataItem inserts one record, getlist
 * reads every row back as CustomListClass objects, UpdateDATAItem rewrites the password on rows
 * matched by name, and deleteAllData empties the table. Schema version 2 is passed to
 * SQLiteOpenHelper, and any upgrade drops the table and recreates it empty.
 */
package com.cs.hotspotmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {
    private static final String Database_name = "hotspotmanager.db";
    private static final String Table_name = "mobile";
    private SQLiteDatabase db;

    String KEY_ROW_ID = "ID";
    String KEY_NAME = "NAME";
    String KEY_PASSWORD = "PASSWORD";
    String KEY_START_TIME = "START_TIME";
    String KEY_END_TIME = "END_TIME";
    String KEY_CONNECTED_DEVICES_NO = "CONNECTED_DEVICES_NO";
    String KEY_CONNECTED_DEVICES_LIST = "CONNECTED_DEVICES_LIST";
    String KEY_CONNECTED_DEVICES_LIST_MAC = "CONNECTED_DEVICES_LIST_MAC";
    String KEY_USAGE_DATA = "USAGE_DATA";
    /**
     * Column order here does not matter to getlist, which looks up each column by name; the MAC
     * list column comes last.
     */
    String CREATE_EVENT_TABLE = "create table " + Table_name + " ("
            + KEY_ROW_ID + " integer primary key autoincrement, "
            + KEY_NAME + " TEXT, "
            + KEY_PASSWORD + " TEXT, "
            + KEY_START_TIME + " TEXT, "+ KEY_END_TIME + " TEXT, "+ KEY_CONNECTED_DEVICES_NO + " TEXT, "+ KEY_CONNECTED_DEVICES_LIST + " TEXT, "+ KEY_USAGE_DATA + " TEXT, "+ KEY_CONNECTED_DEVICES_LIST_MAC + " TEXT" + ");";

    public DBHelper(Context context) {
        // The last argument is version 2; raising it makes SQLiteOpenHelper call onUpgrade on the
        // next open.
        super(context, Database_name, null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_EVENT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Every stored row is lost on upgrade, because the table is dropped and then rebuilt by
        // onCreate.
        String DROP_TABLE = "DROP TABLE IF EXISTS " + Table_name;
        sqLiteDatabase.execSQL(DROP_TABLE);
        onCreate(sqLiteDatabase);
    }
    /**
     * Returns the new row ID cast to int, or -1 when SQLiteDatabase.insert fails. Null arguments
     * are stored as SQL NULL.
     */
    public int addDataItem(String NAME, String PASSWORD, String START_TIME, String END_TIME, String CONNECTED_DEVICES_NO, String CONNECTED_DEVICES_LIST, String CONNECTED_DEVICES_LIST_MAC, String USAGE_DATA) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, NAME);
        values.put(KEY_PASSWORD, PASSWORD);
        values.put(KEY_START_TIME, START_TIME);
        values.put(KEY_END_TIME, END_TIME);
        values.put(KEY_CONNECTED_DEVICES_NO, CONNECTED_DEVICES_NO);
        values.put(KEY_CONNECTED_DEVICES_LIST, CONNECTED_DEVICES_LIST);
        values.put(KEY_CONNECTED_DEVICES_LIST_MAC, CONNECTED_DEVICES_LIST_MAC);
        values.put(KEY_USAGE_DATA, USAGE_DATA);
        // Inserting Row
        return (int) db.insert(Table_name, null, values);
    }
    /**
     * NAME is both the value written and the match key, so only PASSWORD changes, on every row
     * with that name; nothing changes if no row matches.
     */
    public void UpdateDATAItem(String NAME, String PASSWORD) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, NAME);
        values.put(KEY_PASSWORD, PASSWORD);
        db.update(Table_name, values, KEY_NAME + "=?", new String[]{NAME});
    }
    /**
     * Removes all rows but keeps the table. Because the ID column is AUTOINCREMENT, later IDs keep
     * counting up from the highest one ever used.
     */
    public void deleteAllData(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+Table_name);
    }
    /**
     * Returns a raw List of CustomListClass rows in the order the query yields them. An empty
     * table logs an error and returns an empty list.
     */
    public List getlist() {
        List<CustomListClass> myList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + Table_name , null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        CustomListClass row = new CustomListClass();
                        // row_id is read as an int and turned into a string to match the
                        // CustomListClass field.
                        row.row_id = String.valueOf(cursor.getInt(cursor.getColumnIndex(KEY_ROW_ID)));
                        row.NAME = cursor.getString(cursor.getColumnIndex(KEY_NAME));
                        row.PASSWORD = cursor.getString(cursor.getColumnIndex(KEY_PASSWORD));
                        row.START_TIME = cursor.getString(cursor.getColumnIndex(KEY_START_TIME));
                        row.END_TIME = cursor.getString(cursor.getColumnIndex(KEY_END_TIME));
                        row.CONNECTED_DEVICES_NO = cursor.getString(cursor.getColumnIndex(KEY_CONNECTED_DEVICES_NO));
                        row.CONNECTED_DEVICES_LIST = cursor.getString(cursor.getColumnIndex(KEY_CONNECTED_DEVICES_LIST));
                        row.CONNECTED_DEVICES_LIST_MAC = cursor.getString(cursor.getColumnIndex(KEY_CONNECTED_DEVICES_LIST_MAC));
                        row.USAGE_DATA = cursor.getString(cursor.getColumnIndex(KEY_USAGE_DATA));
                        myList.add(row);
                    } while (cursor.moveToNext());
                }
            } else {
                Log.e("Cursor ::", "Cursor null...");
            }
            cursor.close();
        }
        return myList;
    }
}
