package com.yandex.promolib.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.yandex.promolib.report.CampaignReport;

import java.util.ArrayList;

/**
 * Class helps manages SQLite database with information about created reports.
 */
public class ReportStorage {
	/**
	 * Not read by the methods in this class.
	 */
	public static final String TAG = ReportStorage.class.getSimpleName();

	private PromoDatabaseHelper helper = null;

	// used instead of the helper's database when set
	private SQLiteDatabase overrideDatabase = null;
	
	private SQLiteDatabase database;
	
	/**
	 * Shares the process-wide helper, so every storage instance writes to the same database.
	 */
	public ReportStorage(Context ctx) {
		helper = PromoDatabaseHelper.getInstance(ctx);
	}

	/**
	 * Must be called before getReadyReports, which otherwise runs against a null database.
	 */
	public void open() {
		if (overrideDatabase == null) {
			database = helper.getWritableDatabase();
		} else {
			database = overrideDatabase;
		}
	}
	
	/**
	 * Get all rows from reports table where "readiness" column set to "1" and sort by starting time ascending
	 * @return ArrayList with all ready reports
	 */
	public ArrayList<CampaignReport> getReadyReports() {
		// Returns an empty list when there are no ready rows or the query fails. If reading a row
		// throws, the rows read before it are still returned. The cursor is always closed.
		Cursor c = null;
		ArrayList<CampaignReport> result = new ArrayList<>();
		try {
			c = queryReadyReports(database);
			if (c != null && c.moveToFirst()) {
				do {
					CampaignReport newReport = readReport(c);
					result.add(newReport);
				} while (c.moveToNext());
			}
		} catch (Exception ex) {

		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return result;
	}

	/**
	 * Returns cursor with data about reports, which are ready to sent
	 * @return cursor with data, or null if the query failed
     */
	public static Cursor queryReadyReports(SQLiteDatabase database) {
		// Stays null if the query throws. Readiness is compared with '1'. Rows come oldest
		// start_time first.
		Cursor c = null;
		try {
			c = database.rawQuery("SELECT * FROM " + ReportTable.TABLE_NAME + " WHERE "
							+ ReportTable.COLUMN_READINESS + " = '1'  ORDER BY " + ReportTable.COLUMN_START_TIME + " ASC",
					null
			);
		} catch (Exception ex) {

		}
		return c;
	}

	/**
	 * Builds a report object from the current row of the given cursor
	 * @return report object
     */
	private static CampaignReport readReport(Cursor cursor) {
		CampaignReport report = new CampaignReport();
		report.setCampaignId(
				cursor.getString(cursor.getColumnIndex(ReportTable.COLUMN_CAMPAIGN_ID)));
		report.setPkg(
				cursor.getString(cursor.getColumnIndex(ReportTable.COLUMN_PKG)));
		report.setReportType(
				cursor.getString(cursor.getColumnIndex(ReportTable.COLUMN_TYPE)));
		report.setStartTime(
				cursor.getLong(cursor.getColumnIndex(ReportTable.COLUMN_START_TIME)));
		report.setFinishTime(
				cursor.getLong(cursor.getColumnIndex(ReportTable.COLUMN_FINISH_TIME)));
		report.setExposureNum(
				cursor.getInt(cursor.getColumnIndex(ReportTable.COLUMN_EXPOSURE)));	
		return report;
	}

	/**
	 * Delete info about report from reports database based on data stored in ContentValues object.
     */
	public static void deleteReport(SQLiteDatabase database, ContentValues values) {
		database.execSQL("DELETE FROM " + ReportTable.TABLE_NAME
				+ " WHERE "
				+ ReportTable.COLUMN_PKG + "=?"
				+ " AND "
				+ ReportTable.COLUMN_START_TIME + " = ? ",
				new Object[] {
						values.getAsString(ReportTable.COLUMN_PKG),
						values.getAsLong(ReportTable.COLUMN_START_TIME).longValue() }
		);
	}

	/**
	 * Returns the new row id, or -1 if the insert failed, for example on a NOT NULL violation.
	 */
	public static long insertReport(SQLiteDatabase database, ContentValues reportValues) {
		long result = -1L;
		try {
			result = database.insertOrThrow(ReportTable.TABLE_NAME, null, reportValues);
		} catch (SQLiteException e) {

		}
		return result;
	}

	/**
	 * Mark all reports in table as ones, that are ready to send
     */
	public static void markAllReady(SQLiteDatabase database) {
		database.execSQL("UPDATE " + ReportTable.TABLE_NAME
				+ " SET "
				+ ReportTable.COLUMN_READINESS + " = '1' "
		);
	}

	/**
	 * Unlike the other queries, a failure here propagates to the caller. The caller closes the
	 * cursor.
	 */
	public static Cursor queryAllReports(SQLiteDatabase database) {
		return database.rawQuery(
				"SELECT * FROM " + ReportTable.TABLE_NAME,
				null);
	}
}
