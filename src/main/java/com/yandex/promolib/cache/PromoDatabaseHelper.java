/*
 * One process-wide SQLiteOpenHelper opens campaigns.db, which holds both the campaign and report
 * tables. On first open both tables are created. A version change drops and recreates both, so the
 * stored campaigns and reports are lost.
 */
package com.yandex.promolib.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PromoDatabaseHelper extends SQLiteOpenHelper {
	private static final String TAG = PromoDatabaseHelper.class.getSimpleName();
	
	// Database name
	private static final String DATABASE_NAME 
		= "campaigns.db";

	// Database version
	private static final int DATABASE_VERSION 
		= 1;

	private static PromoDatabaseHelper sInstance = null;

	/**
	 * The method is synchronized so that concurrent first calls build only one helper. Storing the
	 * application context keeps the static field from holding an activity.
	 */
	public static synchronized final PromoDatabaseHelper getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PromoDatabaseHelper(context.getApplicationContext());
		}
		return sInstance;
	}	
	
	// private constructor: use getInstance
	private PromoDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		CampaignTable.createTable(db);
		ReportTable.createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		CampaignTable.dropAndCreateTable(db, oldVersion, newVersion);
		ReportTable.dropAndCreateTable(db, oldVersion, newVersion);
	}
}
