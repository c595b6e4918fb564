/*
 * Saves Article objects as rows of the monq table in News.db and rebuilds them from those rows,
 * with single rows fetched, updated or deleted by id. Because IndiaNewsDb, JobsNewsDb, LyftDb and
 * ForeverDb use the same file and version 1, SQLiteOpenHelper calls onCreate only for the helper
 * that first creates News.db, so monq can be missing when another helper got there first;
 * checkForTableExists reports that, and createAgain creates the table.
 */
package com.zentetia.coupons.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zentetia.coupons.RssXmlParser.Article;
import com.zentetia.coupons.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public  class MonqDb extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "News.db";
    public static final String HPNEWS_TABLE_NAME = "monq";
    public static final String HPNEWS_COLUMN_ID = "id";
    public static final String HPNEWS_COLUMN_NAME = "title";
    public static final String HPNEWS_COLUMN_PHONE = "phone";
    public static final String HPNEWS_COLUMN_description = "description";
    public static final String HPNEWS_COLUMN_STREET = "street";
    public static final String HPNEWS_COLUMN_CITY = "place";
    private HashMap hp;

    public MonqDb(Context context) {
        // The version is kept per file, so all News.db helpers share it.
        super(context, DATABASE_NAME , null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Invoked on first file creation and by onUpgrade and createAgain; the integer primary key
        // id is filled in by SQLite.
        db.execSQL(
                "create table monq " +
                        "(id integer primary key, title text,url text,description text, imageUrl text,notes text,date text)"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade leaves monq empty; other tables in the file are not touched.
        db.execSQL("DROP TABLE IF EXISTS monq");
        onCreate(db);
    }


    /**
     * Checks any table name against sqlite_master through a bound argument; true when a matching
     * row exists.
     */
    public boolean checkForTableExists(String tablename){
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT name FROM sqlite_master WHERE type='table' AND name=?";
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(tablename)});

        boolean exists = c.getCount() > 0;
        c.close();
        return exists;
    }

    /**
     * Drops and rebuilds monq, so all of its rows are gone afterwards.
     */
    public void createAgain()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS monq");
        onCreate(db);
    }



    /**
     * False covers both a -1 from insert and any exception, which is printed.
     */
    public boolean insertData (Article article) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("title", article.getTitle() + "");
            contentValues.put("url", article.getLink() + "");
            contentValues.put("description", article.getDescription() + "");
            contentValues.put("imageUrl", article.getImage() + "");
            // date receives the author value, notes is left NULL, and each null getter result is
            // stored as "null".
            contentValues.put("date", article.getAuthor() + "");
            return db.insert("monq", null, contentValues) != -1;

        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }


    public ArrayList<Article> getAllData() {
        ArrayList<Article> array_list = new ArrayList<Article>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from "+HPNEWS_TABLE_NAME, null );
        // If monq is empty, moveToFirst fails, isAfterLast is true, and the empty list is
        // returned.
        res.moveToFirst();

        while(res.isAfterLast() == false){

            Article a = new Article();
            a.setData(res.getString(res.getColumnIndex("title")),res.getString(res.getColumnIndex("url")),res.getString(res.getColumnIndex("description")),res.getString(res.getColumnIndex("imageUrl")),res.getString(res.getColumnIndex("date")), res.getInt(res.getColumnIndex("id")));
            array_list.add(a);
            res.moveToNext();
        }
        res.close();
        return array_list;
    }
    public Cursor getData(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Open cursor with zero or one row; closing it is up to the caller.
        Cursor res =  db.rawQuery( "select * from "+ HPNEWS_TABLE_NAME + " where id="+id+"", null );
        return res;
    }
    /**
     * The long from queryNumEntries is cast down to int.
     */
    public int numberOfRows(){
        SQLiteDatabase db = this.getReadableDatabase();
        int numRows = (int) DatabaseUtils.queryNumEntries(db, HPNEWS_TABLE_NAME);
        return numRows;
    }

    /**
     * Writes title, url, description, imageUrl and notes to row id; true when a row changed.
     */
    public boolean updateData (Integer id, String title, String url, String description, String imageUrl,String notes) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("title", title+ "");
        contentValues.put("url", url+ "");
        contentValues.put("description", description+ "");
        contentValues.put("imageUrl", imageUrl+ "");
        contentValues.put("notes", notes+ "");
        // date becomes the Utils.systemDate value, replacing the author text from insertData.
        contentValues.put("date",Utils.systemDate()+ "");
        return db.update("monq", contentValues, "id = ? ", new String[]{Integer.toString(id)}) > 0;
    }

    /**
     * Number of deleted rows: 1 when the id exists, 0 when it does not.
     */
    public Integer deleteData (Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("monq",
                "id = ? ",
                new String[]{Integer.toString(id)});
    }


}
