/*
 * checkServerTrusted runs the system check of the chain. When pinning is on, it then looks for a
 * pinned key among the built-in pins, the cached server list and a freshly fetched list. A chain
 * that fails is settled in one of three ways: an earlier acceptance of its leaf, reuse of the
 * answer just given for the same leaf, or a question to the listeners while the handshake blocks
 * on MessageManager. Fetches are serialized and rate-limited under fetchLock, and questions are
 * serialized under askLock.
 */
package com.yandex.sslpinning.core;

import android.content.Context;
import android.util.Log;

import com.yandex.sslpinning.core.tinynet.NetworkHandler;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Trusts a server chain that the system trusts and that holds a pinned key: the key of a built-in
 * CA certificate of the configuration, or one from the pins list of the pins server (cached in the
 * app's files for the configuration's cache duration). Any other chain becomes a TrustIssue for the
 * listeners, and the handshake waits for one of them to accept or reject it. With pinning off only
 * the system check applies.
 */
public class PinningTrustManager implements X509PinningTrustManager {
    private static final String TAG = "SslPinning";
    /** Read where the pins URL is built; the configuration's URL is the default. */
    static final String PINS_URL_PROPERTY = "sslpinning.pins.url";
    private static final String SERVER_PINS_KEY = "server";
    /**
     * Upper bound on waiting for one pins response; a timeout counts as a failed fetch.
     */
    private static final long FETCH_TIMEOUT_MS = 30000;
    private static final long MIN_FETCH_INTERVAL_MS = 60000;
    /**
     * How long a handshake waits for a listener's answer before silence counts as rejection.
     */
    private static final long DECISION_TIMEOUT_MS = 120000;

    private final TrustConfiguration configuration;
    private final TrustContext trustContext;
    private final SystemChainVerifier systemVerifier;
    private final StorageCertificateContainer builtInPins;
    private final PinStorage serverStorage;
    private final StorageCertificateContainer serverPins;
    private final MessageManager messageManager = new MessageManager();
    private final CopyOnWriteArrayList<PinningListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Pins of leaf certificates that were once accepted; this instance never asks about such a
     * leaf again.
     */
    private final Set<String> acceptedLeaves = Collections.synchronizedSet(new HashSet<String>());
    private final Object fetchLock = new Object();
    private final Object askLock = new Object();
    /**
     * Volatile because checkServerTrusted reads it outside askLock. It is only ever set to a
     * non-null issue.
     */
    private volatile TrustIssue lastIssue;
    private boolean lastAccepted;
    private long lastFetchAttempt;

    public PinningTrustManager(Context context, TrustConfiguration configuration) throws KeyManagementException, NoSuchAlgorithmException {
        this.configuration = configuration;
        this.trustContext = new TrustContext(context);
        try {
            this.systemVerifier = new SystemChainVerifier();
        } catch (KeyStoreException e) {
            throw new KeyManagementException(e);
        }
        // The null file keeps the built-in pins in memory only; they are rebuilt from the
        // configuration on every construction.
        builtInPins = new StorageCertificateContainer(new PinStorage(null), "builtin");
        List<X509Certificate> certificates = configuration.getCertificates();
        if (certificates != null) {
            for (X509Certificate certificate : certificates) {
                builtInPins.addCertificate(certificate);
            }
        }
        serverStorage = new PinStorage(new File(trustContext.getFilesDirPath(), "sslpinning_pins.properties"));
        serverPins = new StorageCertificateContainer(serverStorage, SERVER_PINS_KEY);
    }

    @Override
    public void addListener(PinningListener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(PinningListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        throw new CertificateException("Client certificates are not trusted");
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (chain == null || chain.length == 0) {
            // An empty chain is a caller error, reported as IllegalArgumentException rather than
            // as a CertificateException.
            throw new IllegalArgumentException("Empty certificate chain");
        }
        // Read before verification, so an issue that gets answered while this handshake is
        // checking or waiting for askLock shows up as newer.
        TrustIssue before = lastIssue;
        boolean trusted = systemVerifier.verifyChain(chain)
                && (!configuration.isPinningEnabled() || isPinned(chain));
        if (configuration.isDebugEnabled()) {
            Log.d(TAG, chain[0].getSubjectX500Principal() + (trusted ? " trusted" : " not trusted"));
        }
        if (trusted) {
            return;
        }
        // The leaf is the first certificate; its pin keys both the accepted set and the reuse
        // check.
        String leaf = TrustUtil.toPin(chain[0]);
        if (acceptedLeaves.contains(leaf) || askListeners(before, leaf, chain)) {
            acceptedLeaves.add(leaf);
            return;
        }
        throw new CertificatePinningException(chain);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return systemVerifier.getAcceptedIssuers();
    }

    /**
     * One question at a time: a handshake that began before the last issue, of the same leaf, was
     * answered takes that answer instead of asking again.
     */
    private boolean askListeners(TrustIssue before, String leaf, X509Certificate[] chain) {
        synchronized (askLock) {
            // lastIssue differs from before only if a newer issue has been set, so it is non-null
            // here. Example: two handshakes for one leaf both read a null lastIssue. The first one
            // asks, and the second waits on the lock and then reuses that answer.
            if (lastIssue != before && leaf.equals(TrustUtil.toPin(lastIssue.getCertificateChain()[0]))) {
                return lastAccepted;
            }
            if (listeners.isEmpty()) {
                return false;
            }
            TrustIssue issue = messageManager.newIssue(chain);
            for (PinningListener listener : listeners) {
                listener.onTrustIssue(issue);
            }
            // askLock is held through the whole wait, so other undecided handshakes queue for up
            // to 120000 ms each.
            lastAccepted = messageManager.await(issue, DECISION_TIMEOUT_MS);
            // Set after the answer arrives, so handshakes still queued see it as newer than their
            // snapshot.
            lastIssue = issue;
            if (configuration.isDebugEnabled()) {
                Log.d(TAG, "issue " + issue.getIssueNumber() + (lastAccepted ? " accepted" : " rejected"));
            }
            return lastAccepted;
        }
    }

    /**
     * Built-in and cached pins are tried first. The refetch comes last and is itself rate-limited,
     * so within a minute of the previous attempt it only rereads the cache.
     */
    private boolean isPinned(X509Certificate[] chain) {
        if (holdsPin(chain, builtInPins.getPins()) || holdsPin(chain, serverPins(false))) {
            return true;
        }
        // the server may have changed its pins since the cached list was fetched
        return holdsPin(chain, serverPins(true));
    }

    /**
     * Any certificate in the chain may hold the pin, whether leaf, intermediate or root; an empty
     * set matches nothing.
     */
    private static boolean holdsPin(X509Certificate[] chain, Set<String> pins) {
        if (pins.isEmpty()) {
            return false;
        }
        for (X509Certificate certificate : chain) {
            if (pins.contains(TrustUtil.toPin(certificate))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The cached pins list, fetched again when it is out of date, or when asked to, at most once a
     * minute. A failed fetch keeps the cached list.
     */
    private Set<String> serverPins(boolean refetch) {
        synchronized (fetchLock) {
            long now = System.currentTimeMillis();
            // Example: with a cache duration of 86400000 ms and a last update 90000000 ms ago, the
            // list counts as stale; an empty list is stale regardless of its age.
            boolean stale = now - serverPins.getLastUpdate() > configuration.getCacheDurationMs()
                    || serverPins.getPins().isEmpty();
            // Example: an attempt at 100000 ms blocks any other until 160000 ms, so a call at
            // 130000 ms returns the cached set unchanged.
            if ((stale || refetch) && now - lastFetchAttempt >= MIN_FETCH_INTERVAL_MS) {
                lastFetchAttempt = now;
                fetchPins();
            }
            return serverPins.getPins();
        }
    }

    private void fetchPins() {
        String url = pinsUrl();
        try {
            List<X509Certificate> certificates = configuration.getCertificates();
            // With built-in certificates, the pins request itself goes through a handler built
            // from them; otherwise a default handler is used.
            NetworkHandler handler = certificates == null || certificates.isEmpty()
                    ? trustContext.createDefaultNetworkHandler()
                    : trustContext.createNetworkHandler(certificates);
            // Replacing the stored set also stamps last_update in the storage, which restarts the
            // cache duration.
            Set<String> pins = handler.submit(new PinsRequest(url)).get(FETCH_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            serverStorage.putPins(SERVER_PINS_KEY, pins);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            Log.w(TAG, "Pins update from " + url + " failed", e);
        }
    }

    private String pinsUrl() {
        String base = System.getProperty(PINS_URL_PROPERTY, configuration.getPinsUrl());
        // The separator depends on whether the base already has a query: base "B" gives
        // "B?uuid=U&app_id=P&app_version=V", and "B?x=1" gives "B?x=1&uuid=U&…". Without a UUID,
        // the uuid part is left out.
        StringBuilder url = new StringBuilder(base).append(base.contains("?") ? '&' : '?');
        UuidProvider uuidProvider = configuration.getUuidProvider();
        String uuid = uuidProvider == null ? null : uuidProvider.getUuid();
        if (uuid != null) {
            url.append("uuid=").append(encode(uuid)).append('&');
        }
        url.append("app_id=").append(encode(trustContext.getPackageName()));
        url.append("&app_version=").append(encode(trustContext.getVersionName()));
        return url.toString();
    }

    private static String encode(String value) {
        try {
            // Null becomes an empty value. UTF-8 is always supported, so the exception branch is
            // never reached.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
