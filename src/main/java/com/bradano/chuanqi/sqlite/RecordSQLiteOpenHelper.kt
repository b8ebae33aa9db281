package com.bradano.chuanqi.sqlite

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The search history database: table "records" with the searched text and its type. */
class RecordSQLiteOpenHelper(context: Context) : SQLiteOpenHelper(context, "records.db", null, 1) {

    /**
     * Runs only when records.db is first created. SQLite does not enforce the varchar lengths.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("create table if not exists records (_id integer primary key autoincrement, content varchar(200), type varchar(20))")
    }

    /**
     * The version is fixed at 1, so this is never called.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
