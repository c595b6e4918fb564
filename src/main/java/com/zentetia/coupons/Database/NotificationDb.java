/*
 * Stores notification records as rows of title, message and date in the table "notifications" of
 * its own SQLite file Notification.db. insertData stamps each new row with Utils.systemDate(),
 * getAllData turns every row into a NotificationModel, and getData, numberOfRows and deleteData
 * work on single rows or the count. The table is made by onCreate when the file is first created
 * and rebuilt empty by onUpgrade.
 */
package com.zentetia.coupons.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zentetia.coupons.Model.NotificationModel;
import com.zentetia.coupons.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class NotificationDb extends SQLiteOpenHelper {

    public static final String NOTIFICATION_TABLE_NAME = "notifications";
    public static final String NOTIFICATION_COLUMN_NAME = "title";
    public static final String NOTIFICATION_COLUMN_CITY = "place";
    public static final String NOTIFICATION_COLUMN_PHONE = "phone";
    public static final String NOTIFICATION_COLUMN_EMAIL = "email";
    public static final String NOTIFICATION_COLUMN_STREET = "street";
    public static final String NOTIFICATION_COLUMN_ID = "id";

    public static final String DATABASE_NAME = "Notification.db";

    private HashMap hp;

    public NotificationDb(Context context) {
        // This file is separate from News.db, so its version and onCreate call depend on this
        // helper alone.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // id integer primary key aliases the rowid, so each insert gets the next id, 1 for the
        // first row in an empty table.
        String query="create table " + NOTIFICATION_TABLE_NAME + " (id integer primary key, title text,message text,date text)";
        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Dropping before onCreate loses every stored notification.
        db.execSQL("DROP TABLE IF EXISTS "+NOTIFICATION_TABLE_NAME);
        onCreate(db);
    }

    public boolean insertData  (String name,String message)
    {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            // Appending "" stores a null title or message as the text "null" instead of NULL.
            contentValues.put("title", name +"");
            contentValues.put("message", message+"");
            // The date is taken when the row is inserted, not from the caller.
            contentValues.put("date", Utils.systemDate()+"");
            // A -1 from insert gives false; exceptions are printed and end in false below.
            return db.insert(NOTIFICATION_TABLE_NAME, null, contentValues) != -1;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public Cursor getData(int id)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        // The int id is joined into the SQL; the cursor returned is open and before its first row,
        // and the caller must close it.
        Cursor res =  db.rawQuery( "select * from "+NOTIFICATION_TABLE_NAME+" where id=" + id + "", null );
        return res;
    }

    public int numberOfRows()
    {
        int numRows=0;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            // Any error while counting is printed and leaves the count at 0, so callers cannot
            // tell an empty table from a failed query.
            numRows = (int) DatabaseUtils.queryNumEntries(db, NOTIFICATION_TABLE_NAME);
        }catch (Exception e){
            e.printStackTrace();
        }
        return numRows;
    }

    public Integer deleteData (Integer id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of deleted rows, 0 or 1 since id is unique; a null id throws on
        // unboxing.
        return db.delete(NOTIFICATION_TABLE_NAME,
                "id = ? ",
                new String[] { Integer.toString(id) });
    }

    public ArrayList<NotificationModel> getAllData()
    {
        ArrayList<NotificationModel> array_list = new ArrayList<NotificationModel>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from "+NOTIFICATION_TABLE_NAME, null );
        // For an empty table moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        res.moveToFirst();
        while(res.isAfterLast() == false){
            NotificationModel data = new NotificationModel();
            // Columns are found by name and passed to setData as title, message, date, id.
            data.setData(res.getString(res.getColumnIndex("title")),res.getString(res.getColumnIndex("message")),res.getString(res.getColumnIndex("date")), res.getInt(res.getColumnIndex("id")));
            array_list.add(data);
            res.moveToNext();
        }
        // The cursor is closed only after every row has been copied into the list.
        res.close();
        return array_list;
    }
}
