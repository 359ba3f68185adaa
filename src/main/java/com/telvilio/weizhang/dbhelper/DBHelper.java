/*
 * Owns the SQLite table "car" in weizhang.db, which holds the cars saved on the device. It offers
 * whole-table reads, inserts and deletes by _id. Every column except _id is TEXT, so totals such
 * as koufen are stored as strings.
 */
package com.telvilio.weizhang.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地常用车辆表。调用方按列序号读取: 0 _id, 2 carnameNumber, 3 province, 4 city, 5 enginnum,
 * 6 racknum, 7 carbrand, 8 beizhu, 9 koufen, 10 fakuan, 11 weichuli。
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "weizhang.db";
	private static final String TABLE = "car";

	public DBHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The carname column sits at index 1, between _id and carnameNumber, which is why the read
		// positions in the class comment skip 1.
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, carname TEXT, carnameNumber TEXT,"
				+ " province TEXT, city TEXT, enginnum TEXT, racknum TEXT, carbrand TEXT, beizhu TEXT,"
				+ " koufen TEXT, fakuan TEXT, weichuli TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/* 查询所有车辆 */
	public Cursor query() {
		// The returned Cursor stays open after this call; closing it is up to the caller.
		return getReadableDatabase().query(TABLE, null, null, null, null, null, null);
	}

	/* 插入车辆 */
	public void insert(ContentValues values) {
		getWritableDatabase().insert(TABLE, null, values);
	}

	/* 按 _id 删除车辆 */
	public void del(int id) {
		// An id that matches no row deletes nothing and raises no error.
		getWritableDatabase().delete(TABLE, "_id=?", new String[] { String.valueOf(id) });
	}
}
