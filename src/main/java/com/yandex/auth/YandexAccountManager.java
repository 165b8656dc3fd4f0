package com.yandex.auth;

import android.content.Context;
import android.support.annotation.NonNull;

import com.yandex.android.appanalytics.AppAnalyticsTracker;
import com.yandex.android.startup.identifier.StartupClientIdentifierProvider;
import com.yandex.auth.accounts.AccountManagerFactory;
import com.yandex.auth.accounts.StartupManager;
import com.yandex.auth.config.ManifestChecker;

/**
 * Класс Authenticator менеджер аккаунтов Яндекса.
 * Позволяет инициировать получение токена и работу с аккаунтами Яндекса.
 */
public class YandexAccountManager {
    static final String TAG = AuthHelper.buildLogTag(YandexAccountManager.class);

    /**
     * Флаг, чтобы проверить, вызывают ли AM из Application.onCreate или нет
     */
    private static boolean sIsCallerMethodChecked = false;

    /**
     * Скрытый конструктор
     */
    private YandexAccountManager() {
    }

    /**
     * Создание экземпляра аккаунтменеджера.
     * Обязательно нужно проинициализировать перед использованием методом {@link #enableIfNecessary(Context, AppAnalyticsTracker, StartupClientIdentifierProvider)}
     *
     * @param context (н) контекст приложения
     * @return аккаунтменеджер
     */
    public static YandexAccountManagerContract from(@NonNull Context context) {
        // Depends on StartupManager.getConfig(), so the starter must have run first; it is what
        // initialises StartupManager.
        return AccountManagerFactory.createManager(context, StartupManager.getConfig().config);
    }

    /**
     * Создание экземпляра аккаунтменеджера с заданным конфигом.
     */
    public static YandexAccountManagerContract from(@NonNull Context context,
                         @NonNull AmConfig amConfig) {
        return AccountManagerFactory.createManager(context, amConfig);
    }

    /**
     * Обязательный настройки.
     * Проинициализировать обязательно из метода Application.onCreate
     *
     * @param context  (н) контекст приложения
     * @param amConfig (н)  параметры инициализации
     * @deprecated use {@link YandexAccountManager#enableIfNecessary(Context, AppAnalyticsTracker, StartupClientIdentifierProvider)} instead
     */
    @Deprecated
    public static void enableIfNecessary(@NonNull final Context context,
                                         @NonNull final AmConfig amConfig) {
        // Reads the tracker and provider from AuthHelper's static fields, so the caller must have
        // set them beforehand.
        getStarter(context,
                AuthHelper.analyticsTracker,
                AuthHelper.clientIdentifierProvider
        ).requireUid(amConfig.configData.isUidRequired())
         .start();
    }

    /**
     * Обязательные настройки {@link AppAnalyticsTracker} и {@link StartupClientIdentifierProvider}.
     * Проинициализировать обязательно из метода Application.onCreate
     *
     * @param context          (н) контекст приложения
     * @param analyticsTracker (н) трекер аналитики
     * @param provider         (н) провайдер идентификаторов клиента
     */
    public static void enableIfNecessary(@NonNull final Context context,
                         @NonNull final AppAnalyticsTracker analyticsTracker, @NonNull
                                             final StartupClientIdentifierProvider provider) {
        getStarter(context, analyticsTracker, provider).start();
    }

    /**
     * Билдер-инициализация.
     */
    public static YandexAccountManager$YandexAccountManagerStarter getStarter(@NonNull Context context,
                                   @NonNull AppAnalyticsTracker analyticsTracker,    //NOPMD
                                   @NonNull StartupClientIdentifierProvider provider) { //NOPMD
        // Each call returns a fresh starter with defaults: uid not required, no force release,
        // tracking on, production on.
        return new YandexAccountManager$YandexAccountManagerStarter(context, analyticsTracker, provider);
    }

    /**
     * Обязательные настройки {@link AppAnalyticsTracker} и {@link StartupClientIdentifierProvider},
     * а также требование наличия uid.
     * Проинициализировать обязательно из метода Application.onCreate
     *
     * @param context (н) контекст приложения
     */
    public static void enableIfNecessary(@NonNull final Context context,
                                         @NonNull final AppAnalyticsTracker analyticsTracker, //NOPMD
                                         @NonNull final StartupClientIdentifierProvider provider, //NOPMD
                                         boolean uidRequired) {
        getStarter(context, analyticsTracker, provider).requireUid(uidRequired).start();
    }

    /**
     * Обязательные настройки {@link AppAnalyticsTracker} и
     * {@link StartupClientIdentifierProvider}.
     * Проинициализировать обязательно из метода Application.onCreate
     *
     * @param context                (н) контекст приложения
     * @param forceRelease           принудительный релизный режим
     * @param isDebugApp             передаётся в
     *                               {@link YandexAccountManager$YandexAccountManagerStarter#production(boolean)}
     *                               с обратным знаком
     * @param syncForUncachedAccount отслеживание аккаунтов
     * @param needUidArg             требовать наличия uid
     */
    public static void enableIfNecessary(@NonNull final Context context,
                    @NonNull final AppAnalyticsTracker analyticsTracker, //NOPMD
                    @NonNull final StartupClientIdentifierProvider provider,
                    boolean forceRelease,
                    boolean isDebugApp,
                    boolean syncForUncachedAccount,
                    boolean needUidArg) {
        getStarter(context, analyticsTracker, provider)
                .forceRelease(forceRelease)
                .production(!isDebugApp)
                .trackAccounts(syncForUncachedAccount)
                .requireUid(needUidArg)
                .start();
    }



    /**
     * Обязательный вызов из Application.onCreate, поможет выявить, если это не так
     * @param context (н)  контекст
     * @param shouldThrow бросать ли исключение вместо записи в лог
     */
    static/*friendly*/ void checkCallerMethod(Context context, boolean shouldThrow) {
        // The check runs at most once per process; later calls are no-ops even if they come from
        // somewhere else.
        if (!sIsCallerMethodChecked) {
            // Inspects the call stack for the manifest's Application class name together with
            // onCreate.
            if (!ManifestChecker.isCalledFrom(context.getApplicationInfo().className, "onCreate")) {
                // In a debug app this throws; otherwise it only logs, so release builds keep
                // running.
                AuthHelper.logOrThrow(TAG,
                        "Seems AM initialization is calling not from Application.onCreate",
                        shouldThrow,
                        null
                );
            }
            // The flag is set even after a failed check, so the warning is reported only once.
            sIsCallerMethodChecked = true;
        }
    }
}
