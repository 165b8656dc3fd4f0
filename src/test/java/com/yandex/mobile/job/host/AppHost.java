package com.yandex.mobile.job.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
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
        return Robolectric.buildActivity(type, intent).setup().get();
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

    /** Posts to the job API stand-in's test switch: "/_fail" makes it answer 503, "/_ok" ends that. */
    public static void jobApiSwitch(String path) throws IOException {
        String api = System.getProperty("job.api.url");
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection)
                new java.net.URL(api.substring(0, api.lastIndexOf('/')) + path).openConnection();
        connection.setRequestMethod("POST");
        if (connection.getResponseCode() != 200) {
            throw new IOException(path + ": " + connection.getResponseCode());
        }
        connection.disconnect();
    }
}
