/*
 * Mutable result slot: the waiting side reads completed and identifiers, the delivering side sets
 * them, both under this object's monitor.
 */
package com.yandex.auth.analytics;

/**
 * A caller waiting on this object's monitor for StartupIdentifierReceiver to deliver identifiers.
 */
public final class PendingIdentifierRequest {
    public boolean completed;
    public ClientIdentifiers identifiers;
}
