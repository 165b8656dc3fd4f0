/*
 * Holds the schema of the campaignsinfo table and the column-name constants that CampaignDao uses.
 * campaign_id is UNIQUE NOT NULL, so inserting an existing id fails, and CampaignDao relies on
 * that failure to update the row instead. max_exposures and last_time_updated default to 0.
 */
package com.yandex.promolib.cache;

import android.database.sqlite.SQLiteDatabase;

/**
 * Abstract class to create campaignsinfo table in database and upgrade it
 */
public abstract class CampaignTable {
	private static final String TAG = CampaignTable.class.getSimpleName();
	
	// Table name
	public static final String TABLE_NAME 
		= "campaignsinfo";  
	
	/** 
	 * Table creation query
	*/
	private static final String DATABASE_CREATE = "CREATE TABLE "+ TABLE_NAME +
			"(" +
			CampaignTable._ID +" INTEGER PRIMARY KEY AUTOINCREMENT, "+
			CampaignTable.COLUMN_CAMPAIGN_ID+" TEXT UNIQUE NOT NULL, "+
			CampaignTable.COLUMN_MAX_EXPOSURES+" INTEGER DEFAULT 0, "+
			CampaignTable.COLUMN_LAST_TIME_UPDATED+" INTEGER DEFAULT 0"+
			");";
	
	public static final String _ID 
		= "_id";
	public static final String COLUMN_CAMPAIGN_ID  
		= "campaign_id";
	public static final String COLUMN_MAX_EXPOSURES  
		= "max_exposures";
	public static final String COLUMN_LAST_TIME_UPDATED  
		= "last_time_updated";
	
	public static void createTable(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE);
	}
	/**
	 * The version arguments are ignored, so every upgrade deletes all campaign rows and leaves an
	 * empty table.
	 */
	public static void dropAndCreateTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		createTable(db);
	}
}
