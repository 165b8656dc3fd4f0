/*
 * Pairs a certificate chain with a MessageManager and numbers it from a process-wide counter. It
 * forwards at most the first accept or reject.
 */
package com.yandex.sslpinning.core;

import java.security.cert.X509Certificate;
import java.util.concurrent.atomic.AtomicInteger;

public class TrustIssue {
    private static final AtomicInteger idCounter = new AtomicInteger(0);

    private MessageManager manager;
    private int issueNumber;
    private X509Certificate[] certificateChain;
    private boolean handled;


    TrustIssue(MessageManager manager, X509Certificate[] chain) {
        // incrementAndGet makes the first issue number 1 and keeps numbers unique across threads.
        this.issueNumber = idCounter.incrementAndGet();
        this.manager = manager;
        this.certificateChain = chain;
        this.handled = false;
    }

    public int getIssueNumber() {
        return issueNumber;
    }

    public X509Certificate[] getCertificateChain() {
        // Callers get a copy of the array, but the certificates in it are shared.
        return certificateChain.clone();
    }

    public void accept() {
        if (!handled) {
            // The manager is called before marking, so if it throws, the issue stays unhandled and
            // can be accepted or rejected again.
            manager.onAccept(this);
            markHandled();
        }
    }

    public void reject() {
        if (!handled) {
            manager.onReject(this);
            markHandled();
        }
    }

    public boolean isHandled() {
        return handled;
    }

    void markHandled() {
        handled = true;
    }
}
