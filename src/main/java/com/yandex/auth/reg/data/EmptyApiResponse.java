/*
 * Response whose hooks are final no-ops, so parse reads only status and errors.
 */
package com.yandex.auth.reg.data;

public final class EmptyApiResponse extends ApiResponse {

    @Override
    protected final void onBeforeParse() {
    }

    @Override
    protected final void onParsed() {
    }
}
