/*
 * Builds an ACTION_VIEW intent that sends a bind request to a configured URL through one chosen
 * installed app, and records when each app was last used for it. Package priorities, device id,
 * uuid and bind URL are read from StartupPreferences at construction and again on refresh().
 * Last-use times are loaded from BindStateStorage on the executor, and createBindIntent returns
 * null until that load has finished. Each successful build stamps the chosen package with the
 * current time and saves a copy of all times through the executor, so that package waits out its
 * priority delay before it can be picked again.
 */
package com.yandex.metrica.impl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.yandex.metrica.impl.bidding.IntegerMapBuilder;
import com.yandex.metrica.impl.bidding.StartupPreferences;
import com.yandex.metrica.impl.utils.MapParser;
import com.yandex.metrica.impl.utils.NumberParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class BindIntentBuilder {
    private final Context context;
    private final Executor executor;
    private final StartupPreferences preferences;
    final BindStateStorage storage;
    /**
     * Stays null until the background load completes, and createBindIntent treats null as not
     * ready. It is volatile so that the executor thread's write is visible to callers on other
     * threads.
     */
    volatile Map<String, Long> lastUsedTimes = null;

    /**
     * Only packages with an entry here are ever offered as candidates. Each value is the delay in
     * seconds that BindCandidate adds to the last open time.
     */
    private Map<String, Integer> packagePriorities;
    private String deviceId;
    private String bindUrl;
    private String uuid;

    public BindIntentBuilder(Context context, StartupPreferences preferences, BindStateStorage storage, Executor executor) {
        this.context = context;
        this.preferences = preferences;
        this.executor = executor;
        this.storage = storage;
        loadSettings();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> lastUsedStringMap = storage.load();
                Map<String, Long> lastUsedLongMap = new HashMap<String, Long>();
                if (!CompatUtils.isEmpty(lastUsedStringMap)) {
                    for (Map.Entry<String, String> pair : lastUsedStringMap.entrySet()) {
                        // A stored time that fails to parse falls back to 0, as if the app was
                        // never opened.
                        lastUsedLongMap.put(pair.getKey(), NumberParser.parse(pair.getValue(), 0L));
                    }
                }
                lastUsedTimes = lastUsedLongMap;
            }
        });
    }

    private void loadSettings() {
        String priorityStr = preferences.getPackagePriorityString(null);
        IntegerMapBuilder priorityMapBuilder = new IntegerMapBuilder();
        Map<String, String> priorityStringMap = MapParser.parse(priorityStr);
        if (!CompatUtils.isEmpty(priorityStringMap)) {
            for (Map.Entry<String, String> pair : priorityStringMap.entrySet()) {
                // A priority that fails to parse becomes Integer.MAX_VALUE, which in practice
                // keeps that package from ever becoming available.
                priorityMapBuilder.put(pair.getKey(), NumberParser.parse(pair.getValue(), Integer.MAX_VALUE));
            }
        }
        packagePriorities = priorityMapBuilder.build();
        deviceId = preferences.getDeviceId(null);
        uuid = preferences.getUuid(null);
        bindUrl = preferences.getBindUrl(null);
    }

    /**
     * Re-reads only the preference-backed settings; last-use times stay as they are in memory.
     */
    public void refresh() {
        loadSettings();
    }

    public Intent createBindIntent(String redirectLink) {
        // With no client package name, the package_name query parameter is left out.
        return createBindIntent(redirectLink, null);
    }

    public Intent createBindIntent(String redirectLink, String clientPackageName) {
        Intent bindIntent = null;
        try {
            // All four inputs must be present; otherwise the method returns null without querying
            // the system.
            if (lastUsedTimes != null && !TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(bindUrl)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // With no connected or connecting network the result is null, so no app is stamped
                // as used.
                boolean isNetworkAvailable = (networkInfo != null && networkInfo.isConnectedOrConnecting());

                if (isNetworkAvailable) {
                    List<BindCandidate> candidates = new ArrayList<BindCandidate>();

                    Intent candidatesIntent = new Intent(android.content.Intent.ACTION_VIEW)
                            .addCategory(Intent.CATEGORY_DEFAULT)
                            .addCategory(Intent.CATEGORY_BROWSABLE)
                            .setData(Uri.parse("https://appmetrica.yandex.com"));
                    PackageManager packageManager = context.getPackageManager();
                    // Every activity that can open an https link from a browsable context is a
                    // possible candidate.
                    List<ResolveInfo> candidatesList = packageManager.queryIntentActivities(candidatesIntent, 0);

                    Intent defaultBrowserIntent = new Intent(Intent.ACTION_VIEW)
                            .addCategory(Intent.CATEGORY_DEFAULT)
                            .setData(Uri.parse("https://appmetrica.yandex.com"));
                    // The app resolved as default for the same kind of link is used only to break
                    // ties in BindCandidate.
                    ResolveInfo browserInfo = packageManager.resolveActivity(defaultBrowserIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    ActivityInfo activityInfo = (browserInfo != null ? browserInfo.activityInfo : null);
                    String defaultBrowserPackageName = (activityInfo != null ? activityInfo.packageName : null);

                    for (ResolveInfo ri : candidatesList) {
                        String packageName = ri.activityInfo.packageName;
                        // Apps without a configured priority are skipped.
                        if (packagePriorities.containsKey(packageName)) {
                            // A package with no recorded use passes null, which BindCandidate
                            // turns into 0.
                            BindCandidate candidate = new BindCandidate(packageName, packagePriorities.get(packageName), lastUsedTimes.get(packageName));
                            candidate.isDefault = packageName.equals(defaultBrowserPackageName);
                            candidates.add(candidate);
                        }
                    }

                    BindCandidate bestCandidate = null;
                    if (candidates.size() > 0) {
                        Collections.sort(candidates);
                        BindCandidate firstChoice = candidates.get(0);
                        long now = System.currentTimeMillis();
                        // The earliest candidate is used only once its available time is strictly
                        // in the past. Example: opened at t with priority 60, it can be picked
                        // again only after t + 60,000 ms, and until then the result is null.
                        if (firstChoice.getAvailableTime() < now) {
                            bestCandidate = firstChoice;
                        }
                    }

                    if (bestCandidate != null) {

                        bindIntent = new Intent(Intent.ACTION_VIEW);
                        try {
                            // Produces the bind URL with a bind_id path segment, followed by the
                            // uuid, device_id and redirect_link query parameters.
                            Uri.Builder uriBuilder = Uri.parse(bindUrl)
                                    .buildUpon()
                                    .appendPath("bind_id")
                                    .appendQueryParameter("uuid", uuid)
                                    .appendQueryParameter("device_id", deviceId)
                                    .appendQueryParameter("redirect_link", redirectLink);
                            if (!TextUtils.isEmpty(clientPackageName)) {
                                uriBuilder.appendQueryParameter("package_name", clientPackageName);
                            }
                            Uri uri = uriBuilder.build();

                            int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY;
                            // FLAG_ACTIVITY_CLEAR_TASK exists only from API 11, so older devices
                            // get just the new-task and no-history flags.
                            if (CompatUtils.isApiAtLeast(11)) {
                                flags = flags | Intent.FLAG_ACTIVITY_CLEAR_TASK;
                            }
                            bindIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                            bindIntent.addFlags(flags);
                            bindIntent.setData(uri);
                            // Pins the intent to the chosen app, so the system does not offer a
                            // chooser.
                            bindIntent.setPackage(bestCandidate.packageName);

                            bestCandidate.lastOpenedMillis = System.currentTimeMillis();
                            // The in-memory map is updated right away, so a second call inside the
                            // delay already skips this package.
                            lastUsedTimes.put(bestCandidate.packageName, bestCandidate.lastOpenedMillis);
                            // A snapshot is taken on the calling thread, so the executor saves a
                            // fixed set of values.
                            final HashMap<String, Long> map = new HashMap<String, Long>(lastUsedTimes);
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    HashMap<String, String> stringMap = new HashMap<String, String>();
                                    for (Map.Entry<String, Long> entry : map.entrySet()) {
                                        stringMap.put(entry.getKey(), String.valueOf(entry.getValue()));
                                    }
                                    // Times are written as decimal strings, the form the
                                    // constructor parses back.
                                    storage.save(stringMap);
                                }
                            });
                        } catch (Exception e) {
                            // the intent built so far is still returned
                            return bindIntent;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while querying or building yields null instead of a partly built intent.
            bindIntent = null;
        }
        return bindIntent;
    }
}
