/*
 * Opens the app's SQLite database at schema version 1. On first creation it builds one table of
 * saved questions with an autoincrement id, an integer date, and text question and answer columns.
 */
package com.evdavik.bookoflife;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SaveDataBase extends SQLiteOpenHelper {
    /**
     * Table and column names are package-visible so other classes can build queries against the
     * same schema.
     */
    static final String TABLE_NAME = "savedQuestions";
    static final String DATE = "date";
    static final String QUESTION = "question";
    static final String ANSWER = "answer";
    private static final String BASE_NAME = "bookOfLifeSave";
    private static final String ID = "id integer primary key autoincrement";

    SaveDataBase(Context context){
        super(context, BASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TABLE_NAME + " (" + ID + "," + DATE
                + " integer," + QUESTION + " text," + ANSWER +" text);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
