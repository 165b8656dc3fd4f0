package com.yandex.auth.base;

import com.yandex.auth.AmConfig;

/**
 * Supplies the AmConfig used by screens and tasks.
 */
public interface ConfigProvider {
    /**
     * Вернет конфиг.
     *
     * @return {@link AmConfig}
     */
    AmConfig getConfig();
}
