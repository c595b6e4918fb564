/*
 * Caches articles in a "worldnews" table of the News.db SQLite file. createAgain empties the cache
 * by dropping and rebuilding the table, and insertData adds one article per row. getAllData reads
 * every row back into Articles, with no ORDER BY, and numberOfRows counts them.
 */
package com.zentetia.coupons.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zentetia.coupons.RssXmlParser.Article;

import java.util.ArrayList;

public class WorldNewsDb extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "News.db";
    public static final String WORLDNEWS_TABLE_NAME = "worldnews";

    public WorldNewsDb(Context context) {
        // Version 1; raising it would make onUpgrade drop the table with every cached row.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file is first created. An id integer primary key gets a value from
        // SQLite when insertData leaves it out, and the notes column is never written or read
        // here.
        db.execSQL("create table " + WORLDNEWS_TABLE_NAME + " (id integer primary key, title text,url text,description text, imageUrl text,notes text,date text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + WORLDNEWS_TABLE_NAME);
        onCreate(db);
    }

    public boolean checkForTableExists(String tablename) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The table name is bound as a parameter. Opening the database writable also creates the
        // file and runs onCreate on first use.
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{tablename});
        boolean exists = c.getCount() > 0;
        c.close();
        return exists;
    }

    public void createAgain() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Dropping the table rather than deleting its rows empties it fully, so the next insert
        // gets id 1.
        db.execSQL("DROP TABLE IF EXISTS " + WORLDNEWS_TABLE_NAME);
        onCreate(db);
    }

    public boolean insertData(Article article) {
        ContentValues contentValues = new ContentValues();
        // Appending "" turns a null field into the text "null" rather than SQL NULL, and
        // getAllData then reads back "null".
        contentValues.put("title", article.getTitle() + "");
        contentValues.put("url", article.getLink() + "");
        contentValues.put("description", article.getDescription() + "");
        contentValues.put("imageUrl", article.getImage() + "");
        // The author is stored in the date column; getAllData hands that column back to setData as
        // the author.
        contentValues.put("date", article.getAuthor() + "");
        // insert returns -1 on failure, so false means the row was not stored.
        return this.getWritableDatabase().insert(WORLDNEWS_TABLE_NAME, null, contentValues) != -1;
    }

    public ArrayList<Article> getAllData() {
        ArrayList<Article> articles = new ArrayList<>();
        Cursor res = this.getReadableDatabase().rawQuery("select * from " + WORLDNEWS_TABLE_NAME, null);
        while (res.moveToNext()) {
            Article article = new Article();
            // Columns are found by name, so the column order of select * does not matter.
            article.setData(res.getString(res.getColumnIndex("title")), res.getString(res.getColumnIndex("url")),
                    res.getString(res.getColumnIndex("description")), res.getString(res.getColumnIndex("imageUrl")),
                    res.getString(res.getColumnIndex("date")), res.getInt(res.getColumnIndex("id")));
            articles.add(article);
        }
        res.close();
        return articles;
    }

    public int numberOfRows() {
        // Counts with SQL COUNT(*) and casts the long result to int.
        return (int) DatabaseUtils.queryNumEntries(this.getReadableDatabase(), WORLDNEWS_TABLE_NAME);
    }
}
