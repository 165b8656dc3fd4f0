/*
 * Keys issues in one map, where a null value means unanswered. All access goes through this
 * object's monitor, and await releases that monitor while it waits.
 */
package com.yandex.sslpinning.core;

import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

/**
 * Carries the answer to a trust issue from whoever accepts or rejects it to the thread waiting for
 * it. The first answer counts; an answer after the wait ended is dropped.
 */
class MessageManager {
    private final Map<TrustIssue, Boolean> pending = new HashMap<>();

    synchronized TrustIssue newIssue(X509Certificate[] chain) {
        TrustIssue issue = new TrustIssue(this, chain);
        pending.put(issue, null);
        return issue;
    }

    synchronized void onAccept(TrustIssue issue) {
        answer(issue, true);
    }

    synchronized void onReject(TrustIssue issue) {
        answer(issue, false);
    }

    private void answer(TrustIssue issue, boolean accepted) {
        if (pending.containsKey(issue) && pending.get(issue) == null) {
            pending.put(issue, accepted);
            // Wakes every waiter; each one rechecks its own issue in its loop.
            notifyAll();
        }
    }

    /**
     * Waits for the answer; no answer within the time, or an interrupt, counts as a rejection.
     */
    synchronized boolean await(TrustIssue issue, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        try {
            long left;
            // The loop survives spurious wakeups and wakeups meant for other issues, and
            // recomputes the remaining time each pass. With timeoutMs 120000 and an answer at 5000
            // ms, it waits once and then returns that answer.
            while (pending.get(issue) == null && (left = deadline - System.currentTimeMillis()) > 0) {
                wait(left);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Boolean accepted = pending.remove(issue);
        if (accepted == null) {
            // markHandled is called only when no answer arrived in time.
            issue.markHandled();
        }
        return Boolean.TRUE.equals(accepted);
    }
}
