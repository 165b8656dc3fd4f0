/*
 * Loads promo apps for a listener by first obtaining the client uuid off the main thread, then
 * enqueueing an AppsRequest on the shared Volley queue. loadApps registers a LoadAppsTask in
 * loadTasks and starts it; the task blocks on ClientIdentifierHolder, builds the request from
 * device info, locale and the configured host, and tags it with the listener. Results come back
 * through AppsResponseListener, while a missing uuid is reported from onPostExecute. configure
 * supplies both the identifier provider that unblocks getUuid and the host, so it must come before
 * loading for a request to be sent.
 */
package com.yandex.promolib.app;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.UiThread;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.yandex.android.startup.identifier.StartupClientIdentifierProvider;
import com.yandex.promolib.request.RequestException;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

class PromoAppManagerImpl {
    private static final String TAG = PromoAppManagerImpl.class.getSimpleName();

    final RequestQueue requestQueue;
    final PromoAppParser parser;
    final DeviceInfoProvider deviceInfo;
    final ClientIdentifierHolder clientIdentifier;
    final String packageName;
    /**
     * A copy-on-write set lets cancelLoad iterate while tasks remove themselves on other threads.
     */
    final CopyOnWriteArraySet<LoadAppsTask> loadTasks;
    private final Object lock;
    /**
     * Written by configure and read on the task's background thread, hence volatile.
     */
    volatile String promoAppsHost;
    private volatile Executor executor;

    public PromoAppManagerImpl(Context context, RequestQueue requestQueue) {
        AppEnvironment env = new AppEnvironment(context);

        this.requestQueue = requestQueue;
        parser = new PromoAppParser(env);
        deviceInfo = new DeviceInfoProvider(context);
        clientIdentifier = new ClientIdentifierHolder(context);
        packageName = context.getPackageName();
        lock = new Object();
        loadTasks = new CopyOnWriteArraySet<LoadAppsTask>();
    }

    /**
     * Double-checked creation: the volatile read skips the lock once the executor exists, and the
     * lock keeps two callers from creating two executors.
     */
    private void ensureExecutor() {
        if (executor == null) {
            synchronized (lock) {
                if (executor == null) {
                    executor = Executors.newSingleThreadExecutor();
                }
            }
        }
    }

    @UiThread
    private void notifyLoadFailed(final PromoAppManager.OnLoadListener listener, final Exception e) {
        listener.onLoadFailed(e);
    }

    @UiThread
    private void notifyAppsLoaded(final PromoAppManager.OnLoadListener listener,
                                  final List<PromoApp> apps) {
        listener.onAppsLoaded(apps);
    }

    public void loadApps(final PromoAppManager.OnLoadListener listener) {
        LoadAppsTask task = new LoadAppsTask(this, listener);
        loadTasks.add(task);
        // From API 11 a single-thread executor runs tasks one at a time in submission order, so a
        // task blocked in getUuid delays the next; older versions fall back to execute.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            ensureExecutor();
            task.executeOnExecutor(executor);
        } else {
            task.execute();
        }
    }

    public void configure(PromoConfiguration configuration) {
        StartupClientIdentifierProvider provider = configuration.getIdentifierProvider();
        clientIdentifier.setClientIdentifierProvider(provider);

        promoAppsHost = configuration.getPromoAppsHost();
    }

    public void cancelLoad(final PromoAppManager.OnLoadListener listener) {
        for (LoadAppsTask task : loadTasks) {
            // Listeners are matched by identity, so only the same instance that was passed to
            // loadApps is cancelled.
            if (task.getListener() == listener) {
                task.cancelLoading();
            }
        }

        // Requests already queued carry their listener as tag, so this cancels them by tag.
        requestQueue.cancelAll(listener);
    }

    static class AppsResponseListener implements Response.ErrorListener,
            Response.Listener<List<PromoApp>> {
        final PromoAppManagerImpl manager;
        final PromoAppManager.OnLoadListener listener;
        /**
         * Set after the first delivery so that a later error for the same request is not reported
         * as a failure.
         */
        private boolean delivered;

        public AppsResponseListener(
                PromoAppManagerImpl manager, PromoAppManager.OnLoadListener listener) {
            this.manager = manager;
            this.listener = listener;
            delivered = false;
        }

        public void deliverApps(List<PromoApp> apps) {
            manager.notifyAppsLoaded(listener, apps);
            delivered = true;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (!delivered) {
                Exception e = new RequestException();
                manager.notifyLoadFailed(listener, e);
            }
        }

        @Override
        public void onResponse(List<PromoApp> response) {
            deliverApps(response);
        }
    }

    static class LoadAppsTask extends AsyncTask<Void, Void, Void> {
        final PromoAppManagerImpl manager;
        private PromoAppManager.OnLoadListener listener;
        private Exception failure;

        public LoadAppsTask(PromoAppManagerImpl manager, final PromoAppManager.OnLoadListener listener) {
            this.manager = manager;
            this.listener = listener;
        }

        public PromoAppManager.OnLoadListener getListener() {
            return listener;
        }

        @Override
        protected final Void doInBackground(Void... params) {
            // Local copy, because cancelLoading may null the field from another thread while this
            // runs.
            final PromoAppManager.OnLoadListener listener = this.listener;
            // Turns a default locale such as en_US into en-US.
            String locale = Locale.getDefault().toString().replaceAll("_", "-");
            final String uuid = manager.clientIdentifier.getUuid();
            // getUuid can block for a long time, so cancellation is checked after it and again
            // just before enqueueing.
            if (!isCancelled() && listener != null) {
                if (TextUtils.isEmpty(uuid)) {
                    // Delivered on the main thread from onPostExecute.
                    failure = new UuidUnavailableException();
                } else {
                    String params2 = manager.deviceInfo.collect().toString();
                    String version = android.os.Build.VERSION.RELEASE;
                    final AppsResponseListener appsListener =
                            new AppsResponseListener(manager, listener);
                    if (!isCancelled()) {
                        AppsRequest request = new AppsRequest(manager.promoAppsHost,
                                uuid, params2, manager.packageName, locale, "android", version,
                                appsListener, appsListener);
                        request.setAppParser(manager.parser);
                        final Request<?> req = manager.requestQueue.add(request);
                        // This tag is what cancelLoad passes to cancelAll.
                        req.setTag(appsListener.listener);
                    }
                }
            }
            return null;
        }

        protected void unregisterTask(Void res) {
            manager.loadTasks.remove(this);
        }

        /**
         * A cancelled task gets onCancelled instead of onPostExecute, so both paths remove the
         * task from loadTasks.
         */
        @Override
        protected final void onCancelled() {
            super.onCancelled();
            manager.loadTasks.remove(this);
        }

        public boolean cancelLoading() {
            listener = null;
            return cancel(true);
        }

        @Override
        final protected void onPostExecute(Void res) {
            unregisterTask(res);
            // A task cancelled through cancelLoading has a null listener and reports nothing.
            if (failure != null && listener != null) {
                manager.notifyLoadFailed(listener, failure);
            }
        }
    }
}
