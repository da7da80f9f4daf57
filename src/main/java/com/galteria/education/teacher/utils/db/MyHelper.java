/*
 * SQLiteOpenHelper for a course table with id, name and url columns; onCreate builds that table
 * the first time the database file is opened, and getInstance hands out one shared helper.
 */
package com.galteria.education.teacher.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 继承 SQLiteOpenHelper
 */
public class MyHelper extends SQLiteOpenHelper {

    public static MyHelper myHelper;

    public static final String DB = "COURSE.db";//数据库名称
    public static final String TABLE_NAME = "course";//表格名称
    //列名称
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String URL = "url";

    public MyHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public static MyHelper getInstance(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
        // The first call fixes name, factory and version; the arguments of later calls are
        // ignored.
        if(myHelper == null){
            myHelper = new MyHelper(context,name,factory,version);
        }
        return myHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        // id is a plain integer column with no primary key or unique constraint, so rows with the
        // same id can be stored.
        String sql = "create table "+TABLE_NAME+" ("+ID+" integer, "+
                NAME+" varchar(100),"+URL+" varchar(200))";
        sQLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i1) {

    }
}
