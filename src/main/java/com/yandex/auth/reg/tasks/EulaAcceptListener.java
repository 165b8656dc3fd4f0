/*
 * Receives the BareApiResponse from the EULA acceptance request.
 */
package com.yandex.auth.reg.tasks;

import com.yandex.auth.reg.data.BareApiResponse;

public interface EulaAcceptListener {

    public void onResult(BareApiResponse result);
}
