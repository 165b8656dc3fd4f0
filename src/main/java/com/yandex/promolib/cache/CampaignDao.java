/*
 * Static helpers over the campaignsinfo table, each taking an already open SQLiteDatabase, so the
 * class keeps no state of its own. buildCampaignValues and cursorToValues produce the same
 * column-keyed ContentValues that insertOrUpdateCampaign writes, and queryCampaigns or getCampaign
 * return cursors whose rows readCampaign turns into CampaignLite objects. Campaigns are matched by
 * campaign_id, not by _id. The max_exposures column is treated as a counter by incrementExposures,
 * and blockCampaign sets it to -1.
 */
package com.yandex.promolib.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.yandex.promolib.campaign.CampaignLite;

/**
 * Class handles reading, writing and removing CampaignLite instances in SQLite database.
 */
public class CampaignDao {
	public static final String TAG = CampaignDao.class.getSimpleName();
	

	/**
	 * COUNT(*) comes back as a long and is narrowed to int here.
	 */
	public static int countCampaigns(SQLiteDatabase database) {
		return (int) DatabaseUtils.longForQuery(database,
				"SELECT COUNT(*) FROM " + CampaignTable.TABLE_NAME,
				null);
	}
	
	/**
	 * A plain insert is tried first. If it throws SQLiteException, for example because campaign_id
	 * already exists under its UNIQUE constraint, only last_time_updated of the existing row is
	 * overwritten, and max_exposures is left alone. The result is the new row id, or -1 when the
	 * update path ran or nothing was written.
	 */
	public static long insertOrUpdateCampaign(SQLiteDatabase database, ContentValues campaignValues) {
		long rowId = -1L;
		try {
			rowId = database.insertOrThrow(CampaignTable.TABLE_NAME, null, campaignValues);
		} catch (SQLiteException ex) {
			// getAsLong yields null when the key is absent or cannot be converted, and in that
			// case the update is skipped.
			Long lastTimeUpdated = campaignValues.getAsLong(CampaignTable.COLUMN_LAST_TIME_UPDATED);
			String id = campaignValues.getAsString(CampaignTable.COLUMN_CAMPAIGN_ID);
			if (lastTimeUpdated != null && id != null) {
				database.execSQL(
						"UPDATE " + CampaignTable.TABLE_NAME
						+ " SET " + CampaignTable.COLUMN_LAST_TIME_UPDATED + " = ?"
						+ " WHERE " + CampaignTable.COLUMN_CAMPAIGN_ID + " = ?",
						new Object[] { lastTimeUpdated, id });
			}
		}
		return rowId;
	}
	
	/**
	 * Keys are the column names, so the map can go straight to insertOrUpdateCampaign, and the
	 * exposures argument ends up in max_exposures.
	 */
	public static ContentValues buildCampaignValues(String campaignId, int exposures, long lastTimeUpdated) {
		ContentValues values = new ContentValues();
		values.put(CampaignTable.COLUMN_CAMPAIGN_ID, campaignId);
		values.put(CampaignTable.COLUMN_MAX_EXPOSURES, exposures);
		values.put(CampaignTable.COLUMN_LAST_TIME_UPDATED, lastTimeUpdated);
		return values;
	}
	
	public static Cursor queryCampaigns(SQLiteDatabase db, String selectionClause,
			String[] selectionArgs, String orderBy) {
		Cursor cursor;
		// A null projection returns every column, which readCampaign and cursorToValues need
		// because they look columns up by name.
		cursor = db.query(
				CampaignTable.TABLE_NAME,  // The table to query
				null,             // The columns to return from the query
				selectionClause,  // The columns for the where clause
				selectionArgs,    // The values for the where clause
				null,             // don't group the rows
				null,             // don't filter by row groups
				orderBy    		  // The sort order
				);
		return cursor;
	}

	/**
	 * Only the row the cursor currently points at is read, so the caller must move the cursor
	 * first.
	 */
	public static CampaignLite readCampaign(Cursor cursor) {
		CampaignLite campaign = new CampaignLite();
		campaign.setDatabaseId(cursor.getLong(cursor.getColumnIndex(CampaignTable._ID)));			
		campaign.setID(cursor.getString(cursor.getColumnIndex(CampaignTable.COLUMN_CAMPAIGN_ID)));
		campaign.setExposures(cursor.getInt(cursor.getColumnIndex(CampaignTable.COLUMN_MAX_EXPOSURES)));
		campaign.setLastTimeUpdate(cursor.getLong(cursor.getColumnIndex(CampaignTable.COLUMN_LAST_TIME_UPDATED)));
		return campaign;
	}

	public static void deleteCampaign(SQLiteDatabase database, String campaignId) {
		database.execSQL(
			"DELETE FROM " + CampaignTable.TABLE_NAME
			+ " WHERE "+ CampaignTable.COLUMN_CAMPAIGN_ID +
			" = ?",
			new Object[] { campaignId });	
	}
	
	/**
	 * The _id column is dropped here, so the result can be reinserted as a new row.
	 */
	public static ContentValues cursorToValues(Cursor cursor) {
		ContentValues values = buildCampaignValues(
				cursor.getString(cursor.getColumnIndex(CampaignTable.COLUMN_CAMPAIGN_ID)), 
				cursor.getInt(cursor.getColumnIndex(CampaignTable.COLUMN_MAX_EXPOSURES)),
				cursor.getLong(cursor.getColumnIndex(CampaignTable.COLUMN_LAST_TIME_UPDATED)));
		return values;
	}

	/**
	 * Returns data from campaigns database about campaign with given ID
	 * @return data from SQLite, or null if the query failed
	 */
	public static Cursor getCampaign(SQLiteDatabase database, String campaignID) {
		Cursor c= null;
		try {
			c = database.rawQuery("SELECT * FROM " + CampaignTable.TABLE_NAME + " WHERE "
					+ CampaignTable.COLUMN_CAMPAIGN_ID + " = ?",
					new String[] { campaignID });
		} catch (Exception ex) {

		}
		return c;
	}

	/**
	 * Set maximum exposure num to -1
	 */
	public static void blockCampaign(SQLiteDatabase database, String ID) {
		try {
			// The column has INTEGER affinity, so the text '-1' is stored as the integer -1.
			database.execSQL(
					"UPDATE " + CampaignTable.TABLE_NAME + " SET "
					+ CampaignTable.COLUMN_MAX_EXPOSURES + " = '-1'"
					+ " WHERE " + CampaignTable.COLUMN_CAMPAIGN_ID + " = ?",
					new Object[] { ID });
		} catch (Exception ex) {

		}
	}

	/**
	 * Add one to exposure num of campaign with given ID in campaigns database.
	 */
	public static void incrementExposures(SQLiteDatabase database, String ID) {
		try {
			// Incrementing inside SQL avoids a separate read and write, and an id with no row
			// changes nothing.
			database.execSQL(
					"UPDATE " + CampaignTable.TABLE_NAME + " SET "
					+ CampaignTable.COLUMN_MAX_EXPOSURES + " = " + CampaignTable.COLUMN_MAX_EXPOSURES + " + 1"
					+ " WHERE " + CampaignTable.COLUMN_CAMPAIGN_ID + " = ?",
					new Object[] { ID });
		} catch (Exception ex) {

		}
	}
}
