package com.yandex.mobile.job.host;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.time.Duration;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;


/**
 * The host's part of a run: starts the stand-in servers, starts the activities and services that
 * the app starts, runs the main looper, and shows each screen as text and as a PNG.
 */
public final class AppHost {

    private static volatile Throwable crash;
    private static final Map<String, Service> SERVICES = new HashMap<>();
    private static int startId;
    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new HashMap<>();
    private static final Map<Activity, Integer> REQUEST_CODES = new HashMap<>();

    private AppHost() {
    }

    static void crash(Throwable error) {
        error.printStackTrace();
        crash = error;
    }

    /** Starts a stand-in server script on a free loopback port and returns the port. */
    public static int startServer(String script, String... args) throws IOException {
        List<String> command = new ArrayList<>();
        command.add("python3");
        command.add(new File(script).getAbsolutePath());
        command.add("--port");
        command.add("0");
        for (String arg : args) {
            command.add(arg);
        }
        final Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        while ((line = reader.readLine()) != null) {
            if (line.startsWith("READY ")) {
                return Integer.parseInt(line.substring(6).trim());
            }
        }
        throw new IOException(script + " ended before it was ready");
    }

    /** Starts the job API stand-in once for this run and points the app at it. */
    public static String startJobApi() throws IOException {
        if (System.getProperty("job.api.url") == null) {
            int port = startServer("stubs/jobapi/server.py");
            System.setProperty("job.api.url", "http://127.0.0.1:" + port + "/1.0");
        }
        return System.getProperty("job.api.url");
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static ShadowApplication application() {
        return Shadow.extract(app());
    }

    private static ShadowLooper looper() {
        return Shadow.extract(Looper.getMainLooper());
    }

    /** The device's last known location. */
    public static void setLocation(double lat, double lon) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE);
        ShadowLocationManager shadow = Shadow.extract(manager);
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadow.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    /** Starts the launcher activity that the manifest names. */
    public static Activity launch() throws ClassNotFoundException {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    /** Runs the main looper, and the services that the app starts, for a while. */
    public static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            if (crash != null) {
                throw new AssertionError("the app crashed", crash);
            }
            // The main looper's clock moves with real time, so delayed work runs when it is due.
            looper().idleFor(Duration.ofMillis(20));
            startServices();
            sleep(20);
        } while (System.currentTimeMillis() < end);
        looper().idle();
    }

    /** Runs the looper until the condition holds; fails after the timeout. */
    public static void runUntil(long timeoutMillis, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            run(50);
        }
    }

    /** Runs the looper until the app starts another activity, and starts it. */
    public static Activity nextActivity(long timeoutMillis) throws Exception {
        final Intent[] next = new Intent[1];
        runUntil(timeoutMillis, () -> (next[0] = application().getNextStartedActivity()) != null);
        return start(next[0]);
    }

    /** The running instance of one of the app's services, created on first use as Android does. */
    public static <T extends Service> T service(Class<T> type) {
        Service running = SERVICES.get(type.getName());
        if (running == null) {
            running = Robolectric.buildService(type).create().get();
            SERVICES.put(type.getName(), running);
        }
        return type.cast(running);
    }

    /** Hands the app's started intents to its running services. */
    @SuppressWarnings("unchecked")
    private static void startServices() {
        List<Intent> started = new ArrayList<>();
        Intent intent;
        while ((intent = application().getNextStartedService()) != null) {
            started.add(intent);
        }
        for (Intent next : started) {
            ResolveInfo info = app().getPackageManager().resolveService(next, 0);
            if (info == null) {
                continue;
            }
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(info.serviceInfo.name);
                service(type).onStartCommand(next, 0, ++startId);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The visible texts of a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Prints the screen's texts and the open dialog's, and saves it as target/screens/NAME.png. */
    public static void show(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        for (String text : texts(root)) {
            System.out.println("   " + text);
        }
        Dialog dialog = latestDialog();
        if (dialog != null) {
            System.out.println("   [dialog] " + texts(dialog.getWindow().getDecorView()));
        }
        save(root, name);
        if (dialog != null) {
            save(dialog.getWindow().getDecorView(), name + "-dialog");
        }
    }

    private static void save(View view, String name) throws IOException {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Sends a request to the job API stand-in (as "GET /_events" or "POST /_fail") and returns its body. */
    public static String jobApi(String method, String path) throws IOException {
        java.net.URL base = new java.net.URL(startJobApi());
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection)
                new java.net.URL(base.getProtocol(), base.getHost(), base.getPort(), path).openConnection();
        connection.setRequestMethod(method);
        try (java.io.InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    /** Installs an app on the device that handles the intent's action and scheme, as a market or a mail app does. */
    public static void installHandler(Intent intent) throws Exception {
        android.content.ComponentName handler = new android.content.ComponentName("handler." + intent.getScheme(), "Handler");
        android.content.IntentFilter filter = new android.content.IntentFilter(intent.getAction());
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(intent.getScheme());
        org.robolectric.shadows.ShadowPackageManager manager = Shadow.extract(app().getPackageManager());
        manager.addActivityIfNotPresent(handler);
        manager.addIntentFilterForActivity(handler, filter);
    }

    /** Runs the looper until the app starts another activity, and returns its intent without starting it. */
    public static Intent nextIntent(long timeoutMillis) throws Exception {
        final Intent[] next = new Intent[1];
        runUntil(timeoutMillis, () -> (next[0] = application().getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the promo campaigns stand-in once for this run and points the banner library at it. */
    public static String startPromo() throws IOException {
        if (System.getProperty("promolib.ads.url") == null) {
            int port = startServer("stubs/promo/server.py");
            System.setProperty("promolib.ads.url", "http://127.0.0.1:" + port);
        }
        return System.getProperty("promolib.ads.url");
    }

    /** The device pauses the activity, as when the user leaves it. */
    public static void pause(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
    }

    /** The device resumes the activity, as when the user comes back to it. */
    public static void resume(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
    }

    /** The next activity intent that the app started, taken without starting it (dial, share, browser). */
    public static Intent startedIntent() {
        return application().getNextStartedActivity();
    }

    /** A finger's tap at (x, y) in the view's own pixels. */
    public static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** The test certificates of stubs/pins/makecert.sh, made once under target/certs. */
    public static File certificates() throws IOException, InterruptedException {
        File dir = new File("target/certs").getAbsoluteFile();
        if (!new File(dir, "truststore.p12").isFile()
                && new ProcessBuilder("bash", "stubs/pins/makecert.sh", dir.getPath()).inheritIO().start().waitFor() != 0) {
            throw new IOException("makecert.sh failed");
        }
        return dir;
    }

    /**
     * The certificates of certificates(); the device's system trust store becomes their
     * truststore.p12 (the CA and the foreign certificate), and the pins server stand-in, pinning
     * the CA, is started and given to the pinning library.
     */
    public static File startPins() throws Exception {
        File dir = certificates();
        System.setProperty("javax.net.ssl.trustStore", new File(dir, "truststore.p12").getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        int port = startServer("stubs/pins/server.py", "--cert", new File(dir, "ca.pem").getPath());
        System.setProperty("sslpinning.pins.url", "http://127.0.0.1:" + port + "/pins");
        return dir;
    }

    /**
     * Starts the job API stand-in over HTTPS, with the CA-signed chain when pinned, else with the
     * foreign certificate, and points the app at it; call it before the app starts.
     */
    public static String startJobApiTls(boolean pinned) throws Exception {
        File dir = startPins();
        String name = pinned ? "server" : "foreign";
        int port = startServer("stubs/jobapi/server.py", "--tls",
                new File(dir, pinned ? "server-chain.pem" : "foreign.pem").getPath(), new File(dir, name + ".key").getPath());
        System.setProperty("job.api.url", "https://127.0.0.1:" + port + "/1.0");
        return System.getProperty("job.api.url");
    }

    /**
     * Like nextActivity, for an activity started over the current one, as on a device: the current
     * one is paused and stopped behind it, and gets its result when back() returns to it.
     */
    public static Activity nextActivityOver(Activity current, long timeoutMillis) throws Exception {
        final Intent[] next = new Intent[1];
        runUntil(timeoutMillis, () -> (next[0] = application().getNextStartedActivity()) != null);
        ShadowActivity shadow = Shadow.extract(current);
        int requestCode = -1;
        ShadowActivity.IntentForResult started;
        while ((started = shadow.getNextStartedActivityForResult()) != null) {
            if (started.intent == next[0]) {
                requestCode = started.requestCode;
            }
        }
        CONTROLLERS.get(current).pause().stop();
        Activity activity = start(next[0]);
        REQUEST_CODES.put(activity, requestCode);
        return activity;
    }

    /**
     * Back from a finished activity to the one it was started over: the finished one is paused,
     * the one below comes to the front again with its result, if it asked for one, and then the
     * finished one is stopped and destroyed.
     */
    public static void back(Activity finished, Activity below) {
        if (!finished.isFinishing()) {
            throw new AssertionError(finished.getClass().getSimpleName() + " did not finish");
        }
        CONTROLLERS.get(finished).pause();
        ActivityController<? extends Activity> controller = CONTROLLERS.get(below);
        controller.restart();
        Integer requestCode = REQUEST_CODES.remove(finished);
        if (requestCode != null && requestCode >= 0) {
            ShadowActivity result = Shadow.extract(finished);
            ShadowActivity shadow = Shadow.extract(below);
            shadow.callOnActivityResult(requestCode, result.getResultCode(), result.getResultIntent());
        }
        controller.resume();
        CONTROLLERS.remove(finished).stop().destroy();
    }

    /**
     * From the launcher to the main screen: the device at the location, the region the app finds
     * there confirmed.
     */
    public static Activity launchToMain(double lat, double lon) throws Exception {
        setLocation(lat, lon);
        launch();
        nextActivity(10000);
        runUntil(10000, () -> latestDialog() != null);
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return nextActivity(10000);
    }

    /** Taps the row of a list that shows the text, wherever the list is scrolled. */
    public static void tapRow(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (texts(row).contains(text)) {
                list.performItemClick(row, i, adapter.getItemId(i));
                run(100);
                return;
            }
        }
        throw new AssertionError("no row shows " + text + " in " + rowTitles(list));
    }

    /** The first text of each row of a list, headers and footers left out. */
    public static List<String> rowTitles(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        if (adapter == null) {
            return out;
        }
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            List<String> row = texts(adapter.getView(i, null, list));
            out.add(row.isEmpty() ? "" : row.get(0));
        }
        return out;
    }

    private static final Map<Activity, Object[]> CALLERS = new HashMap<>();

    /**
     * As nextActivity, and an intent that names no component is resolved as Android resolves it;
     * the started activity's result goes back to caller (see finished).
     */
    public static Activity nextActivityFrom(Activity caller, long timeoutMillis) throws Exception {
        final Intent[] next = new Intent[1];
        runUntil(timeoutMillis, () -> (next[0] = application().getNextStartedActivity()) != null);
        Intent intent = new Intent(next[0]);
        if (intent.getComponent() == null) {
            ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Activity started = start(intent);
        CALLERS.put(started, new Object[] {caller, next[0]});
        return started;
    }

    /** Runs the looper until the activity finishes, and hands its result to the one that started it. */
    public static void finished(Activity activity, long timeoutMillis) throws Exception {
        runUntil(timeoutMillis, activity::isFinishing);
        Object[] from = CALLERS.remove(activity);
        ShadowActivity result = Shadow.extract(activity);
        ShadowActivity caller = Shadow.extract(from[0]);
        caller.receiveResult((Intent) from[1], result.getResultCode(), result.getResultIntent());
        run(100);
    }

    /**
     * Starts the sign-in stand-in over HTTPS and the pins stand-in once for this run, with test
     * certificates from stubs/pins/makecert.sh, and points the account manager and the pinning
     * library at them; the JVM trusts the test CA as a device trusts its CAs.
     */
    public static String startSignIn() throws IOException, InterruptedException {
        if (System.getProperty("com.yandex.auth.oauth_host") == null) {
            File dir = certificates();
            String chain = new File(dir, "server-chain.pem").getAbsolutePath();
            String key = new File(dir, "server.key").getAbsolutePath();
            int pins = startServer("stubs/pins/server.py", "--cert", new File(dir, "ca.pem").getAbsolutePath(),
                    "--tls", chain, key);
            int signIn = startServer("stubs/signin/server.py", "--tls", chain, key);
            System.setProperty("javax.net.ssl.trustStore", new File(dir, "truststore.p12").getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            System.setProperty("sslpinning.pins.url", "https://127.0.0.1:" + pins + "/pins");
            for (String host : new String[] {"oauth_host", "registrator_host", "team_oauth_host", "social_host"}) {
                System.setProperty("com.yandex.auth." + host, "127.0.0.1:" + signIn);
            }
        }
        return System.getProperty("com.yandex.auth.oauth_host");
    }

    /** Posts to the job API stand-in's test switch: "/_fail" makes it answer 503, "/_ok" ends that. */
    public static void jobApiSwitch(String path) throws IOException {
        String api = System.getProperty("job.api.url");
        postSwitch(api.substring(0, api.lastIndexOf('/')), path, null);
    }

    private static void postSwitch(String base, String path, String form) throws IOException {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(base + path).openConnection();
        connection.setRequestMethod("POST");
        if (form != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes("UTF-8"));
        }
        if (connection.getResponseCode() != 200) {
            throw new IOException(path + ": " + connection.getResponseCode());
        }
        connection.disconnect();
    }

    /**
     * What a device's WebView does with the page that the activity's WebView was told to load (the
     * test WebView loads nothing), or the url and post_data it was given to post: fetches it and
     * follows its redirects, keeping their cookies,
     * telling the WebView's client of each page start and redirect, until the activity finishes or
     * a page answers without a redirect.
     */
    public static void loadWebView(Activity activity) throws Exception {
        android.webkit.WebView view = find(activity.getWindow().getDecorView(), android.webkit.WebView.class);
        org.robolectric.shadows.ShadowWebView shadow = Shadow.extract(view);
        android.webkit.WebViewClient client = shadow.getWebViewClient();
        String url = shadow.getLastLoadedUrl();
        byte[] post = url == null ? activity.getIntent().getByteArrayExtra("post_data") : null;
        url = url == null ? activity.getIntent().getStringExtra("url") : url;
        while (url != null && !activity.isFinishing()) {
            client.onPageStarted(view, url, null);
            if (activity.isFinishing()) {
                break;
            }
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            connection.setInstanceFollowRedirects(false);
            if (post != null) {
                connection.setDoOutput(true);
                connection.getOutputStream().write(post);
                post = null;
            }
            int code = connection.getResponseCode();
            List<String> cookies = connection.getHeaderFields().get("Set-Cookie");
            for (String cookie : cookies == null ? new ArrayList<String>() : cookies) {
                android.webkit.CookieManager.getInstance().setCookie(url, cookie);
            }
            String location = connection.getHeaderField("Location");
            connection.disconnect();
            String next = code / 100 == 3 && location != null ? new java.net.URL(new java.net.URL(url), location).toString() : null;
            url = next != null && !client.shouldOverrideUrlLoading(view, next) ? next : null;
        }
        run(100);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Posts the form to the sign-in stand-in's test switch, as "/_social" with "status=denied". */
    public static void signInSwitch(String path, String form) throws IOException {
        postSwitch("https://" + System.getProperty("com.yandex.auth.oauth_host"), path, form);
    }

    /**
     * As Android does when it installs the app: each service of the app that handles
     * android.accounts.AccountAuthenticator registers the account type its meta-data names; and
     * as the system does, a change of the accounts is broadcast as LOGIN_ACCOUNTS_CHANGED.
     */
    public static void registerAuthenticators(android.content.Context context) throws Exception {
        android.content.pm.PackageManager packages = context.getPackageManager();
        Intent intent = new Intent("android.accounts.AccountAuthenticator").setPackage(context.getPackageName());
        for (ResolveInfo info : packages.queryIntentServices(intent, android.content.pm.PackageManager.GET_META_DATA)) {
            int xml = info.serviceInfo.metaData.getInt("android.accounts.AccountAuthenticator");
            android.content.res.XmlResourceParser parser = context.getResources().getXml(xml);
            while (parser.next() != android.content.res.XmlResourceParser.START_TAG) {
                continue;
            }
            String type = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "accountType");
            org.robolectric.shadows.ShadowAccountManager accounts = Shadow.extract(android.accounts.AccountManager.get(context));
            accounts.addAuthenticator(new android.accounts.AuthenticatorDescription(type, context.getPackageName(), 0, 0, 0, 0));
        }
        android.accounts.AccountManager.get(context).addOnAccountsUpdatedListener(changed -> context.sendBroadcast(
                new Intent(android.accounts.AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION)), null, false);
    }

    /** Runs the looper until the future is done, and gives its result. */
    public static <V> V await(java.util.concurrent.Future<V> future) throws Exception {
        runUntil(30000, future::isDone);
        return future.get();
    }

    /** Calls a blocking call on a worker thread, as a caller must, while the looper runs. */
    public static <V> V offMain(Callable<V> call) throws Exception {
        return await(java.util.concurrent.Executors.newSingleThreadExecutor().submit(call));
    }

    /**
     * As the system's AccountManagerService does for AccountManager.getAuthToken: binds the app's
     * authenticator service and calls getAuthToken through its IAccountAuthenticator binder on a
     * binder thread; the answer is the response's result, or its error as KEY_ERROR_CODE and
     * KEY_ERROR_MESSAGE.
     */
    public static android.os.Bundle authenticatorGetAuthToken(Class<? extends Service> type,
            android.accounts.Account account, String tokenType, android.os.Bundle options) throws Exception {
        application().grantPermissions(android.Manifest.permission.ACCOUNT_MANAGER);
        android.os.IBinder binder = service(type).onBind(new Intent("android.accounts.AccountAuthenticator"));
        android.os.Bundle[] answer = new android.os.Bundle[1];
        android.accounts.IAccountAuthenticatorResponse response = new android.accounts.IAccountAuthenticatorResponse.Stub() {
            @Override
            public void onResult(android.os.Bundle result) {
                answer[0] = result;
            }

            @Override
            public void onRequestContinued() {
            }

            @Override
            public void onError(int code, String message) {
                answer[0] = new android.os.Bundle();
                answer[0].putInt(android.accounts.AccountManager.KEY_ERROR_CODE, code);
                answer[0].putString(android.accounts.AccountManager.KEY_ERROR_MESSAGE, message);
            }
        };
        offMain(() -> {
            android.accounts.IAccountAuthenticator.Stub.asInterface(binder).getAuthToken(response, account, tokenType, options);
            return null;
        });
        return answer[0];
    }
}
