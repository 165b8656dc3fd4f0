/*
 * Holds the schema of the reports table and its column-name constants. campaign_id is not unique,
 * so one campaign can have many reports, and inserts lacking pkg or campaign_id fail on NOT NULL.
 * readiness starts at 0 until reports are marked ready. exposure defaults to -1, and INTEGER
 * affinity stores that default as a number.
 */
package com.yandex.promolib.cache;

import android.database.sqlite.SQLiteDatabase;

/**
 * Abstract class to create reports table in database and upgrade it
 */
public abstract class ReportTable {
	private static final String TAG = ReportTable.class.getSimpleName();
	
	// Table name
	public static final String TABLE_NAME = "reports";  
	
	/**
	 * Table creation query
	*/
	private static final String DATABASE_CREATE = "CREATE TABLE "+ ReportTable.TABLE_NAME +
			"(" +
			ReportTable._ID +" INTEGER PRIMARY KEY AUTOINCREMENT, "+
			ReportTable.COLUMN_CAMPAIGN_ID+" TEXT NOT NULL, "+
			ReportTable.COLUMN_TYPE+" TEXT DEFAULT 'NONE', "+
			
			ReportTable.COLUMN_PKG+" TEXT NOT NULL, "+
			ReportTable.COLUMN_START_TIME+" INTEGER DEFAULT 0, "+
			ReportTable.COLUMN_FINISH_TIME+" INTEGER DEFAULT 0, "+

			ReportTable.COLUMN_REPORT_URL+" TEXT, "+
			ReportTable.COLUMN_READINESS+" INTEGER DEFAULT 0, "+
			ReportTable.COLUMN_EXPOSURE+" INTEGER DEFAULT '-1'"+
			");";
					
					
	public static final String _ID 
		= "_id";
	public static final String COLUMN_CAMPAIGN_ID  
		= "campaign_id";
	public static final String COLUMN_TYPE  
		= "type";
	public static final String COLUMN_PKG  
		= "pkg";
	public static final String COLUMN_START_TIME  
		= "start_time";
	public static final String COLUMN_FINISH_TIME
		= "finish_time";
	public static final String COLUMN_EXPOSURE
		= "exposure";

	public static final String COLUMN_REPORT_URL
			= "report_url";
	/**
	 * The value is 0 or 1. Comparisons against the text '1' still match, because INTEGER affinity
	 * converts the literal before comparing.
	 */
	public static final String COLUMN_READINESS
			= "readiness";

	public static void createTable(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE);
	}
	/**
	 * The drop runs before createTable, since CREATE TABLE without IF NOT EXISTS would fail on an
	 * existing table. The version arguments are ignored.
	 */
	public static void dropAndCreateTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		createTable(db);
	}
}
