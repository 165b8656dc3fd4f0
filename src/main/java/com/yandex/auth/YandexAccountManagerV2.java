package com.yandex.auth;

import android.content.Context;
import android.support.annotation.NonNull;

import com.yandex.auth.accounts.AccountManagerFactory;

/**
 * Аккаунт-менеджер v2 для работы с аутентификацией
 */
public class YandexAccountManagerV2 {

    /**
     * Создает инстанс, завязанный на конкретный конфиг (приложение).
     *
     * Перед использованием стоит выполнить инициализацию {@link YandexAccountManager$YandexAccountManagerStarter} из Application.onCreate
     *
     * @param context контекст приложения
     * @param config конфиг приложения
     * @return инстанс AccountManager-а для данного конфига
     */
    public static YandexAccountManagerContractV2 from(@NonNull Context context,
                                                          AmConfig config) {

        // The context argument is unused; the instance depends only on the config, which the
        // starter must have set up beforehand.
        return AccountManagerFactory.createContract(config);
    }
}
