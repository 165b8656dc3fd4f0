/*
 * Called on the handshake's thread, while the ask lock is held, once for each new issue.
 */
package com.yandex.sslpinning.core;

public interface PinningListener {
    void onTrustIssue(TrustIssue issue);
}
