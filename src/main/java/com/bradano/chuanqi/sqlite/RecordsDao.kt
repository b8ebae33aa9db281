/*
 * Stores short text records tagged with a type string in the "records" table, and reads, searches
 * and deletes them. Each method gets its own database handle from RecordSQLiteOpenHelper per call,
 * so calls need no set order. Only the Context constructor sets that helper. addRecords checks
 * isHasRecord first, so each content and type pair is stored once.
 */
package com.bradano.chuanqi.sqlite

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

class RecordsDao() {
    private var recordsDb: SQLiteDatabase? = null
    private lateinit var recordHelper: RecordSQLiteOpenHelper
    private var tableName = "records"

    constructor(context: Context) : this() {
        recordHelper = RecordSQLiteOpenHelper(context)
    }

    /**
     * Returns the content column of every row with the given type. The list is reversed after
     * reading, so rows read as a, b, c come back as c, b, a.
     */
    fun getRecordsList(type: String): List<String> {
        val recordItemList = arrayListOf<String>()
        recordsDb = recordHelper.readableDatabase

        val cursor = recordsDb!!.query(
            tableName,
            null,
            "type=?",
            arrayOf(type),
            null,
            null,
            null
        )

        while (cursor.moveToNext()) {
            recordItemList.add(cursor.getString(cursor.getColumnIndexOrThrow("content")))
        }
        recordsDb!!.close()
        cursor.close()
        recordItemList.reverse()
        return recordItemList
    }

    fun addRecords(record: String, type: String) {
        if(!isHasRecord(record,type)) {
            recordsDb = recordHelper.readableDatabase
            val contentValues = ContentValues()
            contentValues.put("content", record)
            contentValues.put("type", type)
            recordsDb!!.insert(tableName, null, contentValues)
            recordsDb!!.close()
        }
    }

    /**
     * Reads every row with no selection and compares content and type in Kotlin. An empty table
     * gives false.
     */
    fun isHasRecord(record: String, type: String): Boolean {
        recordsDb = recordHelper.readableDatabase
        var result = false
        val cursor = recordsDb!!.query(
            tableName,
            null,
            null,
            null,
            null,
            null,
            null
        )
        while (cursor.moveToNext()) {
            if (record == cursor.getString(cursor.getColumnIndexOrThrow("content")) && type == cursor.getString(cursor.getColumnIndexOrThrow("type"))) {
                result = true
            }
        }
        recordsDb!!.close()
        cursor.close()
        return result
    }

    /**
     * Matches rows of any type whose content contains record anywhere, sorted by content. An empty
     * record gives the pattern %%, which matches every row.
     */
    fun querySimlarRecord(record: String): List<String> {
        val sql = "select * from $tableName where content like ? order by content "
        val recordsList = arrayListOf<String>()
        val cursor = recordHelper.readableDatabase.rawQuery(sql, arrayOf("%$record%"))
        while (cursor.moveToNext()) {
            recordsList.add(cursor.getString(cursor.getColumnIndexOrThrow("content")))
        }
        cursor.close()
        return recordsList
    }

    fun deleteAllRecords(type: String) {
        recordsDb = recordHelper.writableDatabase
        val deleteSql = "delete from $tableName where type=?"
        recordsDb!!.execSQL(deleteSql, arrayOf(type))
        recordsDb!!.close()
    }

    /**
     * Returns how many rows were removed, which is 0 when no row has that exact content and type.
     */
    fun delete(content: String, type: String) : Int {
        val db = recordHelper.writableDatabase
        val i = db.delete(
            tableName,
            "content=? and type=?",
            arrayOf( content,type)
        )

        db.close()
        return i
    }


}
