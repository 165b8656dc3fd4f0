/*
 * Configures the global Cupboard and opens the app's SQLite database lazily. The static block runs
 * when the class loads and registers each entity and the send queue wrapper, so code using
 * CupboardFactory needs this class loaded first; EntityContentProvider ensures this in onCreate.
 * getReadableDb and getWritableDb share one SQLiteOpenHelper built on first use, which creates all
 * registered tables for a new database.
 */
package com.yandex.mobile.job.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yandex.mobile.job.model.Company;
import com.yandex.mobile.job.model.JobDetailCache;
import com.yandex.mobile.job.model.JobPreview;
import com.yandex.mobile.job.model.JobPreviewCache;
import com.yandex.mobile.job.model.JobViewed;
import com.yandex.mobile.job.model.Region;
import com.yandex.mobile.job.model.SearchMeta;
import com.yandex.mobile.job.model.SyncAction;
import com.yandex.mobile.job.service.GuarantySendIntentService;

import nl.qbusict.cupboard.Cupboard;
import nl.qbusict.cupboard.CupboardBuilder;
import nl.qbusict.cupboard.CupboardFactory;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * The app's one database: the tables EntityContentProvider serves and the raw InnerSendWrapper
 * queue, one Cupboard table per entity, named after its class.
 */
@EBean(scope = EBean.Scope.Singleton)
public class RawSQLiteDBHolder {

    static final String DATABASE_NAME = "job.db";
    /**
     * Raising this makes onUpgrade run upgradeTables on databases that already exist.
     */
    static final int DATABASE_VERSION = 1;

    /**
     * Served by EntityContentProvider under content://com.yandex.mobile.job.entity/<lower-case
     * class name>.
     */
    static final Class<?>[] ENTITIES = {
            JobPreview.class, JobPreviewCache.class, JobDetailCache.class, Company.class,
            Region.class, SearchMeta.class, SyncAction.class, JobViewed.class
    };

    static {
        // The callers all go through the global CupboardFactory instance.
        Cupboard cupboard = new CupboardBuilder()
                .registerFieldConverterFactory(new GsonFieldConverterFactory())
                .build();
        for (Class<?> entity : ENTITIES) {
            cupboard.register(entity);
        }
        // Registered for its raw table only; it is not in ENTITIES, so the provider does not serve
        // it.
        cupboard.register(GuarantySendIntentService.InnerSendWrapper.class);
        CupboardFactory.setCupboard(cupboard);
    }

    @RootContext
    Context context;

    private SQLiteOpenHelper helper;

    public SQLiteDatabase getReadableDb() {
        return getHelper().getReadableDatabase();
    }

    public SQLiteDatabase getWritableDb() {
        return getHelper().getWritableDatabase();
    }

    /**
     * Synchronized so two threads asking at once still share one helper, which in turn hands back
     * the same open database on later calls.
     */
    private synchronized SQLiteOpenHelper getHelper() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // Runs only when the database file is new. The tables come from the global
                    // Cupboard, which the static block has already set because this is reached
                    // through an instance.
                    CupboardFactory.cupboard().withDatabase(db).createTables();
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    CupboardFactory.cupboard().withDatabase(db).upgradeTables();
                }
            };
        }
        return helper;
    }
}
