/*
 * Bound service that clients call through the IYPLService binder. startUp may queue a backup
 * command, records or updates a BoundApp for the calling uid, starts the request manager's loader
 * for it and queues a report migration; report sends an analytics event. Sessions are written
 * under lock, and onUnbind removes the session of the unbinding package. On creation the service
 * stops other services found by ServiceFinder and starts itself.
 */
package com.yandex.promolib.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.util.SparseArray;

import com.yandex.promolib.YPLAdPromoter;
import com.yandex.promolib.YPLConfiguration;
import com.yandex.promolib.request2.AnalyticsReporter;
import com.yandex.promolib.request2.PromoRequestManager;
import com.yandex.promolib.util.AppResolver;
import com.yandex.promolib.util.ServiceFinder;

public class YPLService extends Service {

    private static final String TAG = YPLService.class.getSimpleName();
    PromoRequestManager repository;
    /**
     * Maps caller uid to its BoundApp; entries are added in initBoundApplication and removed in
     * onUnbind.
     */
    SparseArray<BoundApp> sessions;
    Object lock = new Object();
    /**
     * The latest ResultReceiver from any client; each new one replaces it and is handed to the
     * repository.
     */
    ResultReceiver resultReceiver = null;
    private final IYPLService.Stub binder = new IYPLService.Stub() {

        private void sendBackupRequest(YPLConfiguration config) {
            Integer libraryApiLevel = config.getLibraryApiLevel();
            // Only a missing API level or one below 160 triggers a backup. For example, level 150
            // queues CAUSE_CAMPAIGNS_NEED_BACKUP with the client package as SYNC_DATA, while level
            // 160 sends nothing.
            if (libraryApiLevel == null || 160 > libraryApiLevel.intValue()) {
                Intent backupDataIntent = new Intent("com.yandex.promolib.intent.action.YPLBackupDataService");
                backupDataIntent.setPackage(YPLService.this.getPackageName());
                backupDataIntent.putExtra("CAUSE", "CAUSE_CAMPAIGNS_NEED_BACKUP");
                backupDataIntent.putExtra("SYNC_DATA", config.getPkg());
                YPLService.this.startService(backupDataIntent);
            }
        }

        private void sendMigrateReports(String uuid) {
            Intent migrateService = new Intent(
                    "com.yandex.promolib.intent.action.YPLSynchronizingReportsService");
            migrateService.setPackage(YPLService.this.getPackageName());
            migrateService.putExtra("CAUSE", "CAUSE_MIGRATE_REPORTS");
            migrateService.putExtra("UUID", uuid);

            YPLService.this.startService(migrateService);
        }

        public BoundApp initBoundApplication(YPLConfiguration configuration, Bundle extras){
            // getCallingUid gives the uid of the process making the binder call, so each client
            // app has its own session, reused on later start-ups.
            BoundApp app = sessions.get(getCallingUid());
            if (app == null) {
                app = AppResolver.createServiceForUid(YPLService.this.getApplicationContext(),
                        YPLService.this.getPackageManager(), getCallingUid());
                if (app != null) {
                    synchronized (lock) {
                        sessions.put(getCallingUid(), app);
                    }
                }
            }
            // An existing session gets the new configuration and extras each time, replacing the
            // earlier ones.
            if (app != null) {
                app.setConfiguration(configuration);
                app.setExtras(InternalConfig.fromBundle(extras));
            }

            ResultReceiver receiver = YPLResultReceiver.getReceiverFromBundle(extras);
            if (receiver != null) {
                YPLService.this.resultReceiver = receiver;
                YPLService.this.repository.setResultReceiver(YPLService.this.resultReceiver);
            }

            return app;
        }

        @Override
        public void report(YPLConfiguration config, Bundle extras) {
            // The API level is added only when the configuration carries one.
            Integer libraryApiLevel = config.getLibraryApiLevel();
            if (libraryApiLevel != null) {
                extras.putInt("REPORT_API_LEVEL", libraryApiLevel.intValue());
            }
            AnalyticsReporter.trackEvent(YPLAdPromoter.getInstance(YPLService.this)
                    .getPromolibraryTracker(), config.getUUID(), extras);
        }

        @Override
        public void startUp(YPLConfiguration configuration, Bundle extras){
            sendBackupRequest(configuration);
            BoundApp app = initBoundApplication(configuration, extras);
            // When AppResolver gives no BoundApp for the uid, app is null and is passed on as is.
            repository.startLoader(app);
            sendMigrateReports(configuration.getUUID());
        }
    };

    private void restartService() {
        startService(new Intent(getApplicationContext(), getClass()));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sessions = new SparseArray<BoundApp>();
        repository = new PromoRequestManager(this.getApplicationContext());
        ServiceFinder.stopOtherServices(this.getApplicationContext(), this.getPackageName());
        // Starting itself, on top of being bound, keeps the service running after clients unbind
        // until it is stopped.
        restartService();
    }

    @Override
    public void onDestroy() {
        repository.cancelLoader();
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The package name comes from the authority of the intent's data URI, so the binding
        // intent must carry data.
        String packageName = intent.getData().getEncodedAuthority();
        int key = -1;
        synchronized (lock) {
            int count = sessions.size();
            for (int i = 0; i < count; ++i) {
                int uid = sessions.keyAt(i);
                BoundApp app = sessions.get(uid);
                if (app.getPackageName().equals(packageName)) {
                    key = uid;
                    break;
                }
            }
            // -1 means no session matched; a match is marked finished before removal.
            if (-1 != key) {
                sessions.get(key).markFinished();
                sessions.remove(key);
            }
        }

        // Returning true asks the system to call onRebind when clients bind again.
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not recreate the service after killing it unless start intents are
        // pending.
        return START_NOT_STICKY;
    }

}
