/*
 * Opens the SQLite database hiapk_market.db at schema version 10, with one table of app downloads
 * and one of installed software. All access must go through getWritableDatabase, since
 * getReadableDatabase throws.
 */
package com.dorvevo.marketmob.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorvevo.marketmob.AppLog;

public class MarketDatabaseHelper extends SQLiteOpenHelper {
	public MarketDatabaseHelper(Context context) {
		// Raising this version runs onUpgrade on devices that have the older database.
		super(context, "hiapk_market.db", null, 10);
	}

	/**
	 * Logs an error on every close before delegating to the base class.
	 */
	public synchronized void close() {
		AppLog.error("MDBHelper", "！！！！！！你确信要怎么做吗？由于使用了单例的设计，数据连接在Application的onTerminate方法会执行关闭。");
		super.close();
	}

	public synchronized SQLiteDatabase getReadableDatabase() {
		throw new UnsupportedOperationException("！！！！！！不支持这个操作，请统一用getWritableDatabase()。");
	}

	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		AppLog.error("DBHelp", "oncreate db: hiapk_market.db");
		sqLiteDatabase
				.execSQL("create table app_download (_id integer primary key autoincrement,app_id int,pname text,name text,version text,version_code int,save_path text,host_path text,durl text,iurl text,state integer, dsize real,size real)");
		sqLiteDatabase
				.execSQL("create table software_installed (_id integer primary key autoincrement,pname text,version_code int,update_state int,lus_time real)");
	}

	/**
	 * Any upgrade drops both tables and recreates them empty, so stored download and install
	 * records are lost.
	 */
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
		AppLog.error("MDBHelper", "onUpgrade oldVersion=" + oldVersion + ", newVersion=" + newVersion);
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS app_download");
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS software_installed");
		onCreate(sqLiteDatabase);
	}
}
