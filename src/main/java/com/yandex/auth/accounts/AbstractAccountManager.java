/*
 * Implements the shared account API: it lists accounts by combining stored accounts with the
 * device's system accounts, filtered against StartupManager's descriptions, and starts token,
 * login, cookie and subscription requests as futures on the shared CommandExecutor. Subclasses
 * supply the target package, the access check, the account key and the affinity, and both listing
 * and intent building rely on them. Listing runs getAllAccounts → collectAccounts → findAccounts →
 * findAccount, and lookups by name go through that path. The AccountSwitcher field holds the
 * current account and is shared with callbacks such as AuthTokenCallback, which mark tokens
 * updated there.
 */
package com.yandex.auth.accounts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;

import com.yandex.auth.AccountType;
import com.yandex.auth.AccountsPredicate;
import com.yandex.auth.AccountsSelector;
import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes$Affinity;
import com.yandex.auth.AuthHelper;
import com.yandex.auth.ConfigBuilder;
import com.yandex.auth.Credentials;
import com.yandex.auth.OnYandexAccountsUpdateListener;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.YandexAccountUpdateCallback;
import com.yandex.auth.analytics.AnalyticsReceiver;
import com.yandex.auth.analytics.AnalyticsUtils;
import com.yandex.auth.analytics.AuthAnalytics;
import com.yandex.auth.analytics.StartupIdentifierReceiver;
import com.yandex.auth.async.CallableFuture;
import com.yandex.auth.async.CallbackAccountFuture;
import com.yandex.auth.async.CommandExecutor;
import com.yandex.auth.async.YandexAccountManagerCallback;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.data.ExtraDataFactory;
import com.yandex.auth.db.AccountDatabaseHelper;
import com.yandex.auth.exceptions.AccountNotFoundException;
import com.yandex.auth.exceptions.EmptyXTokenException;
import com.yandex.auth.exceptions.IllegalStatusException;
import com.yandex.auth.login.AuthToken;
import com.yandex.auth.network.PinningManager;
import com.yandex.auth.sync.AccountSyncManager;
import com.yandex.auth.util.AccountUtils;
import com.yandex.auth.util.AppContext;
import com.yandex.auth.util.CommonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Future;

public abstract class AbstractAccountManager implements AccountManagerApi {

    /**
     * Config contains information about parameters for authentication.
     */
    private AmConfig config;

    /**
     * Application context.
     */
    protected final Context context = AppContext.getContext();

    /**
     * Helper object which keeps track of the current account.
     */
    AccountSwitcher accountStore = new AccountSwitcher(context, this);

    static {
        CommonUtils.getClassTag(AbstractAccountManager.class);
    }

    /**
     * Maps a language code to a domain suffix. SessionUrlRequest reads it when building the
     * session URL and falls back to "com" for languages that are not listed.
     */
    static final Map<String, String> localeDomains = new LocaleDomainMap();

    /**
     * @param config Config contains information about parameters for authentication.
     */
    public AbstractAccountManager(AmConfig config) {
        // This config's uid-required flag governs getAccount, getAccounts() and getCurrentAccount.
        // Methods that take an AmConfig argument use that argument instead.
        this.config = config;
    }

    /**
     * @return package name which receives the account intents
     */
    protected abstract String getAccountPackage();

    /**
     * Checks that account is allowed to use. For example checks that current
     * application has permissions to use this account.
     * @param account account for check
     * @throws SecurityException if account access denied
     */
    protected abstract void checkAccountAccess(Account account);

    /**
     * Method for calculation of the account key which is compared with account type descriptions
     * @param account account for calculate key for it
     * @return string representation of account
     */
    @Override
    public abstract String getAccountKey(Account account);

    /**
     * Affinity is property of account. Affinity indicate that account
     * is registered in Yandex production or testing environment
     * @param account account which affinity we want to know
     * @return affinity of account
     */
    public abstract AmTypes$Affinity getAffinity(Account account);

    /**
     * Each add-account entry point comes through here, so the launching activity is always
     * recorded with AuthHelper before the intent is built.
     */
    private Intent buildAddAccountIntent(AmConfig config, Activity activity) {
        AuthHelper.setActivity(activity);
        return buildIntent("com.yandex.intent.ADD_ACCOUNT", config);
    }

    /**
     * Every outgoing intent is limited to getAccountPackage(), carries the config through
     * ConfigBuilder, and gets a copy of the shared AnalyticsReceiver so the receiving side can
     * report analytics back.
     */
    private Intent buildIntent(String action, AmConfig config) {
        String packageName = getAccountPackage();
        Intent intent = new Intent(action);
        intent.setPackage(packageName);
        ConfigBuilder.putToIntent(config, intent);
        AnalyticsReceiver analyticsReceiver = AnalyticsReceiver.getInstance();
        intent.putExtra("analytics_receiver",
                CommonUtils.copyResultReceiver(analyticsReceiver));
        return intent;
    }

    /**
     * Method adds account to the account storage on device without password.
     *
     * Method doesn't check account.
     * @param login login of registered account
     * @param uid existing uid of account
     * @param oauth existing oauth token for account
     * @param config config whose affinity is assigned to the account
     */
    @Override
    public void addAccountExplicitly(String login, String uid,
            String oauth, AmConfig config) {
        // Only the affinity is taken from the config. The other fields come straight from the
        // arguments.
        AmTypes$Affinity affinity = config.getAffinity();
        saveAccount(new CachedYandexAccount(login, uid, null, oauth, affinity));
    }

    /**
     * Method adds existing account to the account storage on device.
     */
    @Override
    public void addAccount(YandexAccount account) {
        // The cast requires a CachedYandexAccount. Any other YandexAccount implementation throws
        // ClassCastException here.
        saveAccount((CachedYandexAccount) account);
    }

    @Override
    public void addAccountFromActivity(Activity fromActivity, int requestCode, AmConfig amConfig) {
        // The result comes back to the activity's onActivityResult with this requestCode.
        fromActivity.startActivityForResult(buildAddAccountIntent(amConfig, fromActivity),
                requestCode);
    }

    @Override
    public void addAccountFromFragment(Fragment fragment, int requestCode, AmConfig amConfig) {
        // Starting through the host activity with startActivityFromFragment sends the result to
        // the support fragment's own onActivityResult.
        FragmentActivity fromActivity = fragment.getActivity();
        Intent intent = buildAddAccountIntent(amConfig, fromActivity);
        fromActivity.startActivityFromFragment(fragment, intent, requestCode);
    }

    @Override
    @SuppressLint("NewApi")
    public void addAccountFromFragment(android.app.Fragment fragment, int requestcode, AmConfig amConfig) {
        Activity fromActivity = fragment.getActivity();
        Intent intent = buildAddAccountIntent(amConfig, fromActivity);
        // The platform fragment starts the activity itself, so the result goes to its own
        // onActivityResult. The lint suppression covers the API level this fragment type needs.
        fragment.startActivityForResult(intent, requestcode);
    }

    @Override
    public boolean hasAccount(String login) {
        // Goes through getAccount, so the manager config's uid rule applies: when a uid is
        // required, a login whose account has no uid counts as absent.
        return getAccount(login) != null;
    }

    @Override
    public boolean hasAccounts(AmConfig amConfig) {
        // Unlike getAccounts(AmConfig), this calls createSelector directly, so amConfig must not
        // be null.
        return hasAccounts(amConfig.createSelector());
    }

    @Override
    public boolean hasAccounts(AccountsPredicate selector) {
        return !getAccounts(selector).isEmpty();
    }

    @Override
    public Account[] getAccounts(AmConfig amConfig) {
        // A null config produces no selector, which makes getAccounts(selector) fall back to
        // getAccounts() with the manager's own config.
        List<YandexAccount> list = getAccounts(
                amConfig != null ? amConfig.createSelector() : null);
        return list.toArray(new Account[list.size()]);
    }

    @Override
    public List<YandexAccount> getAccounts(AccountsPredicate selector) {
        // A null selector means all accounts of type 62, with the uid rule taken from the
        // manager's config.
        if (selector != null) {
            return AccountUtils.toAccountList(findAccounts(selector));
        } else {
            return getAccounts();
        }
    }

    /**
     * Collects by the selector's type, affinity and uid requirement with system accounts included,
     * then narrows the result by the selector's account name through AccountUtils.filterByName.
     */
    private List<CachedYandexAccount> findAccounts(AccountsPredicate selector) {
        List<CachedYandexAccount> accounts = collectAccounts(
                selector.getAccountType(),
                true, selector.getAffinity(), selector.isUidRequired());

        List<CachedYandexAccount> list = AccountUtils.filterByName(accounts,
                selector.getAccountName());
        return list;
    }

    @Override
    public YandexAccount getAccount(String login) {
        // Any affinity matches. The uid requirement comes from the constructor config.
        return findAccount(login, null, this.config.configData.isUidRequired());
    }

    /**
     * Builds a type-62 selector and returns the first entry the name filter yields, or null when
     * nothing matches.
     */
    public final CachedYandexAccount findAccount(String accountName, AmTypes$Affinity affinity, boolean uidRequired) {
        AccountsSelector selector = new AccountsSelector();
        selector.setAccountName(accountName);
        selector.setAffinity(affinity);
        selector.setAccountType(62);
        selector.setUidRequired(uidRequired);

        List<CachedYandexAccount> accounts = findAccounts(selector);

        CachedYandexAccount account = null;
        if (accounts.size() > 0) {
            account = accounts.get(0);
        }

        return account;
    }

    @Override
    public final CachedYandexAccount findAccountByName(String accountName) {
        // Sets no affinity and no uid requirement, so accounts without a uid are found as well.
        return findAccount(accountName, null, false);
    }

    @Override
    public List<YandexAccount> getAccounts() {
        // Equivalent to a type-62 selector with any affinity, system accounts included, and no
        // name filter.
        List<CachedYandexAccount> accounts = collectAccounts(62, true, null,
                this.config.configData.isUidRequired());
        return AccountUtils.toAccountList(accounts);
    }

    @Override
    public final List<CachedYandexAccount> getAccountsByUid(String uid) {
        // Scans only the stored accounts from getAllAccounts, not system accounts. Accounts with a
        // null uid never match, so a null uid argument yields an empty list.
        List<CachedYandexAccount> list = new ArrayList<CachedYandexAccount>();
        for (CachedYandexAccount account : getAllAccounts()) {
            if ((account.getUid() != null) && account.getUid().equals(uid)) {
                list.add(account);
            }
        }
        return list;
    }

    @Override
    public final List<CachedYandexAccount> collectAccounts(int type, boolean addSystemAccounts,
            AmTypes$Affinity affinity, boolean uidRequired) {
        // The descriptions map flag keys to account keys. An account is kept when some key shares
        // a flag with type, that key's description equals getAccountKey for the account, and, when
        // an affinity is given, getAffinity agrees with it.
        SparseArray<String> accDescriptions = StartupManager.getDescriptions();
        List<CachedYandexAccount> accounts = new ArrayList<CachedYandexAccount>();

        int descriptionsCount = accDescriptions.size();

        for (CachedYandexAccount accountWrapper : getAllAccounts()) {

            // The uid filter runs first, so accounts rejected here never reach getAccountKey.
            if (uidRequired && (accountWrapper.getUid() == null)) {
                continue;
            }

            String accountKey = getAccountKey(accountWrapper);
            for (int i = 0; i < descriptionsCount; i++) {
                int key = accDescriptions.keyAt(i);
                if (AccountType.hasFlag(key, type)
                        && accDescriptions.get(key).equals(accountKey)
                        && (affinity == null || getAffinity(accountWrapper) == affinity)

                ) {
                    accounts.add(accountWrapper);
                    // Stops at the first matching description, so an account that matches several
                    // descriptions is added only once.
                    break;
                }
            }
        }

        // System accounts are considered only when the requested type shares flag 2, the caller
        // asks for them, and the affinity filter is absent or PROD.
        if (AccountType.hasFlag(2, type) && addSystemAccounts && (
                affinity == null || affinity == AmTypes$Affinity.PROD)) {
            for (Account system : getSystemAccounts()) {
                // Each system account is wrapped with its computed key, a new empty extra-data
                // object and its own affinity.
                CachedYandexAccount wrapper = new CachedYandexAccount(system.name, null, getAccountKey(system),
                        ExtraDataFactory.createEmpty(), getAffinity(system));
                // Skips wrappers that lack a uid when one is required, and accounts already
                // collected, where sameness is decided by the wrapper's equals.
                if ((uidRequired && (wrapper.getUid() == null)) || accounts.contains(wrapper)) {
                    continue;
                }

                // checkAccountAccess reports denial by throwing SecurityException. A denied
                // account is left out silently instead of failing the whole listing.
                try {
                    checkAccountAccess(wrapper);
                    accounts.add(wrapper);
                } catch (SecurityException exception) {
                    // Access denied
                }

            }
        }

        return accounts;
    }

    /**
     * The accounts of the current and the old account type.
     */
    public final List<CachedYandexAccount> getAllAccounts() {
        // Accounts of the current type come first and old-type accounts follow. This order decides
        // which one findAccount returns when several match.
        List<CachedYandexAccount> accounts = new ArrayList<CachedYandexAccount>(getCurrentAccounts());
        accounts.addAll(getOldAccounts());
        return accounts;
    }

    private AccountManagerFuture<Bundle> startAuthTokenRequest(
            Account account, AccountManagerCallback<Bundle> callback,
            AmConfig amConfig, Handler handler) {
        if (account == null) {
            throw new IllegalArgumentException("account is null");
        }

        // Both the client id used as the account type and the options bundle are derived by
        // Authenticator from this account and config.
        String accountType = Authenticator.getClientIdForAccount(account, amConfig);
        Bundle options = Authenticator.getAccountBundle(account, amConfig);

        StartupIdentifierReceiver startupReceiver = StartupIdentifierReceiver.getInstance();
        // The startup receiver may not exist. When it does, a copy goes into the options so the
        // authenticator can send identifiers back.
        if (startupReceiver != null) {
            options.putParcelable("identifiers_receiver",
                    CommonUtils.copyResultReceiver(startupReceiver));
        }

        // The same task is submitted to CommandExecutor and returned, so the caller can either
        // wait on getResult or rely on the callback, which is passed along together with the
        // handler.
        CallbackAccountFuture task = new CallbackAccountFuture(context, callback, handler,
                new AuthTokenCallable(this, account, accountType, options));

        CommandExecutor.getInstance().submit(task);
        return task;
    }

    @Override
    public AccountManagerFuture<Bundle> getAuthToken(Account account,
            AccountManagerCallback<Bundle> callback, AmConfig amConfig) {
        // Passes a null handler.
        return getAuthToken(account, callback, amConfig, null);
    }

    @Override
    public AccountManagerFuture<Bundle> getAuthToken(Account account,
            AccountManagerCallback<Bundle> callback, AmConfig amConfig, Handler handler) {
        // Prefers the stored or system account with the same name, so the request carries that
        // wrapper. An unknown name falls back to the account passed in. Wrapping the callback
        // makes token marking and logging happen before the caller's callback runs.
        Account cachedAccount = findAccount(account.name, null, false);
        if (cachedAccount == null) {
            cachedAccount = account;
        }
        AccountManagerCallback<Bundle> myCallback = new AuthTokenCallback(this, callback);
        return startAuthTokenRequest(cachedAccount, myCallback, amConfig, handler);
    }

    @Override
    public String blockingGetAuthToken(Account account, AmConfig amConfig)
            throws OperationCanceledException, IOException {
        // Used only to mark the token updated afterwards. The requests below are sent with the
        // account passed in.
        CachedYandexAccount cachedAccount = findAccount(account.name, null, false);

        boolean authenticationFailed = false;
        Bundle bundle = null;
        // Up to six attempts, waiting longer after each authenticator failure
        for (int i = 0; (bundle == null) && (i < 6); i++) {

            // The loop leaves bundle null only on AuthenticatorException or a null result.
            // OperationCanceledException and IOException propagate out of the method. The wait
            // grows with i: 3000 ms before i=1, 6000 ms before i=2, and so on up to 15000 ms
            // before the sixth attempt, which is at most 45 s of sleeping in total. A null result
            // with no exception retries at once.
            if (authenticationFailed) {
                try {
                    Thread.sleep(3000 * i);
                } catch (InterruptedException e) {
                    // IGNORE
                }
                authenticationFailed = false;
            }

            try {
                AccountManagerFuture<Bundle> future =
                        startAuthTokenRequest(account, null, amConfig, null);
                bundle = future.getResult();
            } catch (AuthenticatorException e) {
                bundle = null;
                authenticationFailed = true;
            }
        }

        // After six failed attempts the method returns null. A bundle without KEY_AUTHTOKEN is
        // still logged as success and returns null from getString.
        String result = null;
        if (bundle == null) {
            AuthAnalytics.logGetAuthTokenResult(false, "nullResult", account.name);
        } else {

            if (bundle.containsKey(AccountManager.KEY_AUTHTOKEN)) {
                accountStore.markTokenUpdated(cachedAccount);
            }

            AuthAnalytics.logGetAuthTokenResult(true, "success", null);
            result = bundle.getString(AccountManager.KEY_AUTHTOKEN);
        }
        return result;
    }

    @Override
    public Future<Bundle> getAuthTokenByCredentials(Credentials userData,
            YandexAccountManagerCallback<Bundle> yandexManagerCallback, AmConfig amConfig) {
        return getAuthTokenByCredentials(userData, yandexManagerCallback, amConfig, null);
    }

    @Override
    public Future<Bundle> getAuthTokenByCredentials(Credentials userData,
            YandexAccountManagerCallback<Bundle> callback, AmConfig amConfig, Handler handler) {
        // Runs the password login on CommandExecutor and returns the future at once. Results reach
        // the callback through CallableFuture.
        CallableFuture callableFuture = new CallableFuture<Bundle>(callback,
                new PasswordOauthCallable(userData, amConfig));
        CommandExecutor.getInstance().submit(callableFuture);
        return callableFuture;
    }

    @Override
    public Future<Bundle> getAuthTokenByAmCode(String oneTimeAmCode,
            YandexAccountManagerCallback<Bundle> callback, AmConfig amConfig) {
        // Exchanges the one-time code on CommandExecutor and returns the future without blocking.
        CallableFuture future = new CallableFuture<Bundle>(callback,
                new AmCodeCallable(oneTimeAmCode, amConfig));
        CommandExecutor.getInstance().submit(future);
        return future;
    }

    @Override
    public Future<Bundle> getPaymentToken(Credentials userData,
            YandexAccountManagerCallback<Bundle> callback, AmConfig amConfig) {
        return getPaymentToken(userData, callback, amConfig, null);
    }

    @Override
    public Future<Bundle> getPaymentToken(Credentials userData,
            YandexAccountManagerCallback<Bundle> callback, AmConfig amConfig, Handler handler) {
        // The payment lookup or login runs on CommandExecutor, so any database and network work
        // stays off the calling thread.
        CallableFuture<Bundle> future = new CallableFuture<Bundle>(callback,
                new PaymentTokenCallable(amConfig, userData));

        CommandExecutor.getInstance().submit(future);
        return future;
    }

    @Override
    public Future<Bundle> authorizeByCookie(String track_id, String ret_path, AmConfig config,
            YandexAccountManagerCallback<Bundle> callback) {
        // Runs CookieLoginTask for the given track id and return path on CommandExecutor.
        CallableFuture<Bundle> future = new CallableFuture<Bundle>(callback,
                new CookieLoginTask(config, track_id, ret_path));
        CommandExecutor.getInstance().submit(future);
        return future;
    }

    @Override
    public Future<Bundle> subscribeToService(Account account, int serviceId, AmConfig config,
            YandexAccountManagerCallback<Bundle> callback) {
        // Runs SubscriptionTask for this account and service id on CommandExecutor.
        CallableFuture<Bundle> future = new CallableFuture<Bundle>(callback,
                new SubscriptionTask(account, serviceId, config));
        CommandExecutor.getInstance().submit(future);
        return future;
    }

    @Override
    public boolean setCurrentAccount(@Nullable YandexAccount account) {
        return accountStore.setCurrentAccount(account);
    }

    @Override
    public boolean setCurrentAccount(@Nullable String login) {
        // Looks the login up with a uid required, so a login whose account has no uid clears the
        // current account just as a null login does.
        YandexAccount account =
                login != null ? findAccount(login, null, true)
                        : null;
        return accountStore.setCurrentAccount(account);
    }

    @Override
    public void updateAccountUserInfo(String login,
            @Nullable YandexAccountUpdateCallback callback,
            @Nullable AmConfig config, @Nullable Activity context) throws EmptyXTokenException {
        // A null login returns without calling the callback.
        if (login == null) {
            return;
        }

        // An unknown login reports error code 1 with a null account to the callback, if there is
        // one. A known account without a password throws before any listener or task is created.
        CachedYandexAccount account = findAccount(login, null, false);
        if (account != null) {
            if (account.getPassword() == null) {
                throw new EmptyXTokenException("Account with missing password.");
            }
            // The listener is built from the optional activity and is registered with
            // PinningManager before the task starts.
            FragmentPinningListener pinningListener = createPinningSession(context);
            PinningManager.getInstance().addListener(pinningListener);

            new UpdateUserInfoTask(
                    this,
                    StartupManager.getConfigFor(config).config,
                    account.getPassword(),
                    pinningListener,
                    account, callback
            ).execute();
        } else if (callback != null) {
            callback.onUpdateError(null, 1);
        }
    }

    @Override
    public YandexAccount getCurrentAccount() {
        YandexAccount account = null;
        AccountSwitcher store = this.accountStore;
        // The current name comes from preferences and is resolved first through the sync manager,
        // then through the accounts read from the database.
        String currentName = store.getPreferences().getCurrentAccountName();
        YandexAccount current;
        if (currentName != null) {
            current = store.syncManager.getAccount(currentName);
            if (current == null) {
                current = AccountUtils.findByName((Iterable) store.database.readAccounts(), currentName);
            }
        } else {
            current = null;
        }
        // When the resolved account has no uid but the manager config requires one, the method
        // reports an analytics event, clears the current account and returns null.
        if (current != null && current.getUid() == null && this.config.configData.isUidRequired()) {
            AnalyticsUtils.reportEvent("getCurrentAccount");
            setCurrentAccount((String) null);
        } else {
            account = current;
        }
        return account;
    }

    @Override
    public final AccountSwitcher getAccountSwitcher() {
        return accountStore;
    }

    @Override
    public void addOnYandexAccountsUpdateListener(
            OnYandexAccountsUpdateListener listener) {
        // Listeners are held by the AccountSyncManager singleton, so they are shared by every
        // manager instance.
        AccountSyncManager.getInstance().addListener(listener);
    }

    @Override
    public void removeOnYandexAccountsUpdateListener(
            OnYandexAccountsUpdateListener listener) {
        AccountSyncManager.getInstance().removeListener(listener);
    }

    @Override
    public final void notifyAccountsUpdated() {
        // Each listener receives a new list built from its own predicate. A null predicate gives
        // all accounts through getAccounts().
        for (OnYandexAccountsUpdateListener listener : AccountSyncManager.getInstance()
                .getListeners()) {
            listener.onYandexAccountsUpdated(
                    getAccounts(listener.getAccountsPredicate()));
        }
    }

    /**
     * Ready once the package that receives the account intents is known: always for the local
     * manager, and for the system one once an authenticator of the account type is registered.
     */
    @Override
    public final boolean isReady() {
        return getAccountPackage() != null;
    }

    /**
     * Tells the listeners of the accounts as they are now stored.
     */
    @Override
    public final void sync() {
        notifyAccountsUpdated();
    }

    @Override
    public Intent getSocialBindIntent(String amCodeOfPrimary, String socialAmCode,
            AmConfig config) {
        // The primary code goes under the account-name extra and the social code under the
        // authentication-code extra.
        Intent intent = buildIntent("com.yandex.intent.BIND_SOCIAL_ACCOUNT", config);
        intent.putExtra("com.yandex.auth.EXTRA_AUTHENTICATION_CODE", socialAmCode);
        intent.putExtra("com.yandex.auth.EXTRA_ACCOUNT_NAME", amCodeOfPrimary);
        return intent;
    }

    @Override
    public final Intent buildExternalServiceIntent(AmConfig config,
            int externalServiceId) {
        // Uses the same add-account action as the activity flow but does not register an activity
        // with AuthHelper. It adds the external service id as an extra.
        Intent intent = buildIntent("com.yandex.intent.ADD_ACCOUNT", config);
        intent.putExtra("com.yandex.auth.EXTRA_EXTERNAL_SERVICE_ID", externalServiceId);
        return intent;
    }

    @Override
    public String getAuthUrl(AmConfig amConfig,String login, String retpath, Activity fromActivityForPinning)
            throws AccountNotFoundException, IllegalStatusException {
        // The device's default language picks the domain suffix in SessionUrlRequest.
        return getAuthUrl(amConfig, login, retpath, fromActivityForPinning, Locale.getDefault().getLanguage());
    }

    @Override
    public String getAuthUrl(AmConfig amConfig,String login, String retpath, Activity fromActivityForPinning, String language)
            throws AccountNotFoundException, IllegalStatusException {

        // Runs synchronously on the calling thread, because SessionUrlRequest.execute performs the
        // request itself.
        return runWithPinning(fromActivityForPinning, new SessionUrlRequest(this, login, amConfig, retpath, language));
    }

    /**
     * Finds cached account token in database by login, clientId and scope.
     * If several tokens is satisfy requirements only first of them will be returned
     * @param statement login of yandex.
     * @param accountType client id of account.
     * @param scope scope for which token is issued.
     * @return cached account token or null if none is found
     */
    @Override
    public final AuthToken findCachedLogin(String statement, String accountType, String scope) {
        AccountDatabaseHelper helper = AccountDatabaseHelper.getInstance(context);
        List<AuthToken> tokens = helper.getTokens(statement, accountType, scope);
        // When several tokens match, the first one in the helper's list is returned. An empty list
        // gives null.
        return tokens.size() > 0 ? tokens.get(0) : null;
    }

    /**
     * Saves new token or changes info about existing.
     * @param login on yandex
     * @param token object which contains information about token
     * @param scope description of scope for which token is issued
     */
    @Override
    public final void saveCachedLogin(String login, AuthToken token, String scope) {
        AccountDatabaseHelper helper = AccountDatabaseHelper.getInstance(context);
        helper.saveToken(token, login, scope);
    }

    /**
     * Method will delete token from cached logins
     * @param accessToken token which need to invalidate
     */
    @Override
    public void invalidateAuthToken(String accessToken) {
        AccountDatabaseHelper helper = AccountDatabaseHelper.getInstance(context);
        // The token is removed from the database first, then the invalidation is logged.
        helper.deleteToken(accessToken);
        AuthAnalytics.logInvalidateOauthToken();
    }
    /**
     * Without an activity the request simply runs. With one, a pinning listener is registered only
     * for the duration of the request and removed in finally, even when execute throws. The
     * unchecked cast to V passes execute's result through unchanged.
     */
    private static <V> V runWithPinning(Activity fromActivityForPinning, SessionUrlRequest sessionRequest)
            throws AccountNotFoundException, IllegalStatusException {

        if (fromActivityForPinning == null) {
            return (V) sessionRequest.execute();
        } else {
            FragmentPinningListener listener = createPinningSession(fromActivityForPinning);
            PinningManager.getInstance().addListener(listener);
            try {
                return (V) sessionRequest.execute();
            } finally {
                PinningManager.getInstance().removeListener(listener);
            }
        }
    }

    @Nullable
    private static FragmentPinningListener createPinningSession(@Nullable Activity fromActivity) {
        // A FragmentActivity gets a listener bound to its support FragmentManager, other
        // activities get one built from the activity itself, and null yields null.
        if (fromActivity == null) {
            return null;
        } else if (fromActivity instanceof FragmentActivity) {
            FragmentPinningListener listener =
                    new FragmentPinningListener(((FragmentActivity) fromActivity).
                            getSupportFragmentManager());
            return listener;
        } else {
            return new FragmentPinningListener(fromActivity);
        }
    }

    /**
     * Wraps a removal callback so LoggingBooleanCallback logs the result before the original
     * callback, which may be null, runs.
     */
    static AccountManagerCallback<Boolean> wrapLoggingCallback(Account account, AccountManagerCallback<Boolean> callback) {
        return new LoggingBooleanCallback(account, callback);
    }
}
