/*
 * Gathers account additions, token invalidations and account removals in one shared instance, then
 * applies them together through an AccountManagerApi. The queue methods and performSync are
 * synchronized on that instance, so they run one at a time. performSync adds the queued accounts
 * and invalidates the tokens. Only if the manager reports ready does it rewrite local storage
 * without the removed names and ask the manager to remove each account. Listeners are held weakly,
 * so a collected listener disappears from getListeners and is purged on the next add or remove.
 */
package com.yandex.auth.sync;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Handler;

import com.yandex.auth.OnYandexAccountsUpdateListener;
import com.yandex.auth.accounts.AccountManagerApi;
import com.yandex.auth.accounts.CachedYandexAccount;
import com.yandex.auth.async.AsyncCallback;
import com.yandex.auth.sync.database.AccountStorage;
import com.yandex.auth.util.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Collects pending account additions, token invalidations and removals and applies them
 * to the account manager in one pass.
 */
public class AccountSyncManager {

    /**
     * Created lazily by getInstance under the class lock; volatile so other threads see the fully
     * built object.
     */
    private static volatile AccountSyncManager instance;

    /**
     * Membership uses CachedYandexAccount.equals, so queueing an equal account updates the
     * existing entry instead of adding a second one.
     */
    private Set<CachedYandexAccount> accountsToAdd;
    /**
     * A set, so a token queued several times is invalidated only once per sync.
     */
    private Set<String> tokensToInvalidate;
    /**
     * Each request carries the caller's callback, its handler and the AsyncCallback that
     * scheduleRemoval returned to the caller.
     */
    private Set<AccountSyncRequest> pendingRemovals;

    /**
     * Weak references, so registering a listener does not keep it alive.
     */
    private Collection<WeakReference<OnYandexAccountsUpdateListener>> listeners;

    static {
        CommonUtils.getClassTag(AccountSyncManager.class);
    }

    private AccountSyncManager() {
        listeners = new ArrayList<WeakReference<OnYandexAccountsUpdateListener>>();
        // Creating the three sets here means the queue methods never see null collections.
        resetState();
    }

    /**
     * Replaces the sets rather than clearing them; runs at construction and at the end of each
     * performSync.
     */
    private synchronized void resetState() {
        accountsToAdd = new HashSet<CachedYandexAccount>();
        tokensToInvalidate = new HashSet<String>();
        pendingRemovals = new HashSet<AccountSyncRequest>();
    }

    public static synchronized AccountSyncManager getInstance() {
        if (instance == null) {
            instance = new AccountSyncManager();
        }
        return instance;
    }

    public final synchronized void queueAccount(final CachedYandexAccount account) {
        // HashSet cannot hand back its stored element, so after contains succeeds the loop finds
        // it by equals in order to copy the new data into it.
        if (accountsToAdd.contains(account)) {
            for (final CachedYandexAccount accountToAdd : accountsToAdd) {
                if (accountToAdd.equals(account)) {
                    accountToAdd.copyFrom(account);
                }
            }
        } else {
            accountsToAdd.add(account);
        }
    }

    public final synchronized void addTokenToInvalidate(final String token) {
        tokensToInvalidate.add(token);
    }

    public final synchronized void addListener(final OnYandexAccountsUpdateListener listener) {
        // Removing first keeps each listener registered at most once, and also drops references
        // whose targets have been collected.
        removeListener(listener);
        listeners.add(new WeakReference<OnYandexAccountsUpdateListener>(listener));
    }

    public final synchronized void removeListener(final OnYandexAccountsUpdateListener listener) {
        Iterator<WeakReference<OnYandexAccountsUpdateListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            final OnYandexAccountsUpdateListener currentListener = iterator.next().get();
            // A cleared reference (null) is removed together with any entry equal to the given
            // listener.
            if (currentListener == null || currentListener.equals(listener)) {
                iterator.remove();
            }
        }
    }

    /**
     * Schedules account removal with a special callback
     */
    public final synchronized AccountManagerFuture<Boolean> scheduleRemoval(final Account account,
                                                                            final AccountManagerCallback<Boolean> callback, final Handler callbackHandler) {
        // The caller gets this AsyncCallback immediately; it is only linked to the real removal
        // future later, when removePendingAccounts runs.
        final AsyncCallback<Boolean> listener = new AsyncCallback<Boolean>();

        final AccountSyncRequest request = new AccountSyncRequest(account, callback, callbackHandler, listener);
        pendingRemovals.add(request);

        return listener;
    }
    /**
     * Called only from performSync, which already holds the instance lock.
     */
    private void invalidateTokens(final AccountManagerApi accountManager) {
        for (final String token: tokensToInvalidate) {
            accountManager.invalidateAuthToken(token);
        }
    }

    /**
     * Builds a new list of the listeners still alive, so callers can iterate it outside the lock
     * without affecting registrations.
     */
    public final synchronized Collection<OnYandexAccountsUpdateListener> getListeners() {
        final Collection<OnYandexAccountsUpdateListener> freeListeners = new ArrayList<OnYandexAccountsUpdateListener>();
        for (final WeakReference<OnYandexAccountsUpdateListener> listenerWeakReference: listeners) {
            final OnYandexAccountsUpdateListener listener = listenerWeakReference.get();
            if (listener != null) {
                freeListeners.add(listener);
            }
        }

        return freeListeners;
    }

    /**
     * When the manager is not ready, neither local storage nor the system accounts are touched.
     */
    private void applyPendingChanges(final AccountManagerApi accountManager) {
        if (accountManager.isReady()) {
            if (pendingRemovals != null && pendingRemovals.size() > 0) {
                final AccountStorage storage = new AccountStorage();
                List<CachedYandexAccount> localAccounts = storage.readAccounts();
                List<CachedYandexAccount> residualAccounts = new ArrayList<CachedYandexAccount>();

                // Matches by name. Example: local accounts a, b, c with a pending removal for b
                // leave a and c, which are then written back.
                for (CachedYandexAccount localAccount : localAccounts) {
                    boolean removed = false;
                    for (AccountSyncRequest removal : pendingRemovals) {
                        final Account accountToRemove = removal.account;
                        if (localAccount.name.equals(accountToRemove.name)) {
                            removed = true;
                        }
                    }
                    if (!removed) {
                        residualAccounts.add(localAccount);
                    }
                }

                // Local storage is rewritten before removeAccount is called, so it already lacks
                // the removed accounts.
                storage.writeAccounts(residualAccounts);
            }

            removePendingAccounts(accountManager);
        }
    }

    /**
     * Each request's AsyncCallback receives the future returned by removeAccount, completing the
     * future handed out earlier by scheduleRemoval.
     */
    private void removePendingAccounts(final AccountManagerApi accountManager) {
        for (final AccountSyncRequest removal : pendingRemovals) {
            final Account account = removal.account;
            final AccountManagerCallback<Boolean> callback = removal.callback;
            final Handler callbackHandler = removal.handler;
            final AsyncCallback<Boolean> listener = removal.listener;

            final AccountManagerFuture<Boolean> future = accountManager.removeAccount(account, callback, callbackHandler);
            if (listener != null) {
                listener.setFuture(future);
            }
        }
    }

    /**
     * Order is additions, then token invalidation, then storage rewrite and removals.
     */
    public final synchronized void performSync(final AccountManagerApi accountManager) {
        for (final CachedYandexAccount account: accountsToAdd) {
            new StringBuilder("adding account ").append(account);
            accountManager.addAccount(account);
        }

        invalidateTokens(accountManager);
        applyPendingChanges(accountManager);

        // Runs whether or not the manager was ready, so nothing queued before this call is carried
        // into the next sync.
        resetState();
    }
}
