package com.yandex.auth.reg.tasks;

import com.yandex.auth.reg.data.UidResponse;

public interface SimpleRegisterListener {
    /**
     * Result may be null when cancelled.
     */
    public void onResult(UidResponse result);
}
