/*
 * Exposes this app's promo database through a content provider, so other apps that carry the same
 * library can read and change its campaigns and reports by URI. onCreate builds a static
 * UriMatcher for the host package's authority. Every CRUD method first blocks in waitForInit until
 * that matcher exists, then maps the matched code to a CampaignDao or ReportStorage call on the
 * helper's database. Writes use a writable database and queries a readable one, while unmatched
 * URIs fall through to a no-op. The public format strings let callers build a URI for another
 * package from its package name and, for item URIs, a campaign id.
 */
package com.yandex.promolib.contentprovider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.yandex.promolib.YPLGlobalConfiguration;
import com.yandex.promolib.cache.CampaignDao;
import com.yandex.promolib.cache.PromoDatabaseHelper;
import com.yandex.promolib.cache.ReportStorage;

public class YPLContentProvider extends ContentProvider {
    private static final String TAG = YPLContentProvider.class.getSimpleName();

    /**
     * Only the suffix of the authority: the full authority is always the package name, a dot, then
     * this value, so each host app gets its own distinct authority.
     */
    public static final String AUTHORITY = YPLContentProvider.class.getSimpleName();

    private PromoDatabaseHelper dbHelper;

    /**
     * lock and initialized are static, so every provider instance in the process shares them;
     * initialized becomes true once, under lock, after uriMatcher has been filled.
     */
    private static Object lock = new Object();
    private static boolean initialized = false;

    /**
     * Static and built only once per process in onCreate, for the package of the first instance
     * created; the int codes below are what match returns for each registered path.
     */
    private static UriMatcher uriMatcher;
    private static final int CAMPAIGNS_DIR = 0;
    private static final int REPORTS_DIR = 1;
    private static final int CAMPAIGN_INACTIVE = 2;
    private static final int CAMPAIGN_INCREASE_EXPOSURE = 3;
    private static final int CAMPAIGN_DELETE_ITEM = 4;
    private static final int CAMPAIGN_NEW_ITEM = 5;

    private static final int REPORT_DELETE_ITEM = 6;
    private static final int REPORT_UPDATE_ITEM = 7;
    private static final int REPORTS_MARK_READY = 8;
    private static final int LIB_VERSION = 9;
    private static final int CAMPAIGNS_SIZE = 10;
    private static final int CAMPAIGN_ITEM = 11;
    private static final int REPORTS_READY = 12;

    public static final String CAMPAIGNS_INACTIVE_URI = "content://%s." + AUTHORITY + "/campaignsinfo_INACTIVE/%s";
    /**
     * There is no underscore before INCREASE_EXPOSURE here, and the pattern registered in onCreate
     * is spelled the same way, so the two must be changed together.
     */
    public static final String INCREASE_EXPOSURE_URI = "content://%s." + AUTHORITY + "/campaignsinfoINCREASE_EXPOSURE/%s";
    public static final String DELETE_CAMPAIGN_URI = "content://%s." + AUTHORITY + "/campaignsinfo_DELETE_ITEM/%s";
    public static final String DELETE_REPORT_URI = "content://%s." + AUTHORITY + "/reports_DELETE_ITEM";
    public static final String UPDATE_REPORT_URI = "content://%s." + AUTHORITY + "/reports_UPDATE_ITEM";

    public static final String MARK_REPORT_READY_URI = "content://%s." + AUTHORITY + "/reports_MARK_READY";

    public static final String NEW_CAMPAIGN_URI = "content://%s." + AUTHORITY + "/campaignsinfo_NEW_ITEM";
    public static final String REPORT_READY_URI = "content://%s." + AUTHORITY + "/reports_READY";

    public static final String LIB_VERSION_URI = "content://%s." + AUTHORITY + "/LIB_VERSION";
    public static final String CAMPAIGNS_SIZE_URI = "content://%s." + AUTHORITY + "/CAMPAIGNS_SIZE";

    public static Uri buildContentUri(final String packageName) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(ContentResolver.SCHEME_CONTENT);
        builder.authority(packageName + "." + YPLContentProvider.AUTHORITY);
        return builder.build();
    }

    /**
     * Blocks callers until onCreate has published the matcher; the first unsynchronized check
     * skips locking once initialized is true, and the second check under the lock avoids waiting
     * after notifyAll has already run. An interrupt is swallowed and simply ends the wait.
     */
    private final void waitForInit() {
        if(!initialized) {
            synchronized (lock) {
                if(!initialized) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {}
                }
            }
        }
    }

    private static final void onUnknownUri(final Uri uri) {
        // Unknown URIs are ignored
    }

    @Override
    public boolean onCreate() {
        // Assigned before the matcher is published, so CRUD calls on this instance that pass
        // waitForInit find it set.
        dbHelper = PromoDatabaseHelper.getInstance(getContext());

        if(!initialized) {
            synchronized (lock) {
                if(!initialized) {
                    // The authority comes from the host package, so the matcher recognizes only
                    // URIs addressed to this app's own provider.
                    final String authority = getContext().getPackageName() + "." + YPLContentProvider.AUTHORITY;
                    uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
                    uriMatcher.addURI(authority, "campaignsinfo", CAMPAIGNS_DIR);
                    uriMatcher.addURI(authority, "reports", REPORTS_DIR);
                    // Each * matches exactly one path segment, which the CRUD methods read back
                    // with getLastPathSegment as the campaign id.
                    uriMatcher.addURI(authority, "campaignsinfo_INACTIVE/*", CAMPAIGN_INACTIVE);
                    uriMatcher.addURI(authority, "campaignsinfoINCREASE_EXPOSURE/*", CAMPAIGN_INCREASE_EXPOSURE);
                    uriMatcher.addURI(authority, "campaignsinfo_DELETE_ITEM/*", CAMPAIGN_DELETE_ITEM);

                    uriMatcher.addURI(authority, "reports_DELETE_ITEM", REPORT_DELETE_ITEM);
                    uriMatcher.addURI(authority, "reports_UPDATE_ITEM", REPORT_UPDATE_ITEM);
                    uriMatcher.addURI(authority, "reports_MARK_READY", REPORTS_MARK_READY);

                    uriMatcher.addURI(authority, "campaignsinfo_NEW_ITEM", CAMPAIGN_NEW_ITEM);

                    uriMatcher.addURI(authority, "LIB_VERSION", LIB_VERSION);
                    uriMatcher.addURI(authority, "CAMPAIGNS_SIZE", CAMPAIGNS_SIZE);

                    uriMatcher.addURI(authority, "campaignsinfo/*", CAMPAIGN_ITEM);

                    uriMatcher.addURI(authority, "reports_READY", REPORTS_READY);

                    // Set and notified only after every pattern is added, so no waiting thread can
                    // see a partly built matcher.
                    initialized = true;
                    lock.notifyAll();
                }
            }
        }

        return false;
    }

    /**
     * Campaign codes take the campaign id from the last path segment, and report codes take the
     * row from values. REPORT_UPDATE_ITEM replaces a report by deleting it by values and then
     * inserting the same values again. The return is always 0 whatever happened.
     */
    @Override
    public int update(Uri uri, ContentValues values,
                      String selection, String[] selectionArgs) {
        waitForInit();

        int uriType = uriMatcher.match(uri);
        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();

        switch (uriType) {
            case CAMPAIGN_INCREASE_EXPOSURE:
                CampaignDao.incrementExposures(sqlDB, uri.getLastPathSegment());
                break;
            case CAMPAIGN_INACTIVE:
                CampaignDao.blockCampaign(sqlDB, uri.getLastPathSegment());
                break;

            case REPORTS_MARK_READY:
                ReportStorage.markAllReady(sqlDB);
                break;

            case REPORT_DELETE_ITEM:
                ReportStorage.deleteReport(sqlDB, values);
                break;
            case REPORT_UPDATE_ITEM:
                ReportStorage.deleteReport(sqlDB, values);
                ReportStorage.insertReport(sqlDB, values);
                break;

            default:
                onUnknownUri(uri);
        }

        return 0;
    }

    /**
     * CAMPAIGNS_DIR and CAMPAIGN_NEW_ITEM both insert or update a campaign from values, and
     * REPORTS_DIR adds one report; the result is always null, never a URI for the new row.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        waitForInit();

        int uriType = uriMatcher.match(uri);
        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();

        switch (uriType) {
            case CAMPAIGNS_DIR:
            case CAMPAIGN_NEW_ITEM:
                CampaignDao.insertOrUpdateCampaign(sqlDB, values);

                break;
            case REPORTS_DIR:
                ReportStorage.insertReport(sqlDB, values);

                break;

            default:
                onUnknownUri(uri);
        }

        return null;
    }

    /**
     * Only CAMPAIGN_DELETE_ITEM is handled, deleting the campaign whose id is the last path
     * segment; the selection arguments are ignored and the result is always 0.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        waitForInit();

        int uriType = uriMatcher.match(uri);
        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();

        switch (uriType) {
            case CAMPAIGN_DELETE_ITEM:
                CampaignDao.deleteCampaign(sqlDB, uri.getLastPathSegment());

                break;
            default:
                onUnknownUri(uri);
        }

        return 0;
    }

    /**
     * Unknown URIs return null. CAMPAIGNS_DIR is the only route that passes the caller's
     * selection, arguments and sort order through, and projection is never used.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        waitForInit();

        Cursor cursor = null;

        int uriType = uriMatcher.match(uri);
        SQLiteDatabase sqlDB = dbHelper.getReadableDatabase();
        switch (uriType) {
            case CAMPAIGNS_DIR:
                cursor = CampaignDao.queryCampaigns(sqlDB, selection, selectionArgs, sortOrder);

                break;
            case CAMPAIGN_ITEM:
                cursor = CampaignDao.getCampaign(sqlDB, uri.getLastPathSegment());

                break;
            case REPORTS_DIR:
                cursor = ReportStorage.queryAllReports(sqlDB);

                break;
            case REPORTS_READY:
                cursor = ReportStorage.queryReadyReports(sqlDB);

                break;
            case LIB_VERSION:
                cursor = queryLibVersion();

                break;
            case CAMPAIGNS_SIZE:
                cursor = queryCampaignsSize(sqlDB);

                break;
            default:
                onUnknownUri(uri);
        }

        return cursor;
    }

    /**
     * A one-row in-memory cursor; the API level is turned into a string, and the build type is
     * passed through as YPLGlobalConfiguration returns it.
     */
    private Cursor queryLibVersion() {
        MatrixCursor matrixCursor = new MatrixCursor(new String[] {"lib_version_number", "lib_version_build_type"});
        matrixCursor.addRow(new Object[] {Integer.toString(YPLGlobalConfiguration.getLibraryApiLevel()), YPLGlobalConfiguration.getBuildType()});
        return matrixCursor;
    }

    /**
     * A one-row, one-column cursor holding the value CampaignDao.countCampaigns returns.
     */
    private Cursor queryCampaignsSize(SQLiteDatabase sqlDB) {
        MatrixCursor matrixCursor = new MatrixCursor(new String[] {"campaigns_dir_size"});
        matrixCursor.addRow(new Object[] {CampaignDao.countCampaigns(sqlDB)});
        return matrixCursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
