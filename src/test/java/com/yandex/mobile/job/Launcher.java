package com.yandex.mobile.job;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the host's part of running the app. It starts the stand-in servers, starts the
 * launcher activity the manifest names and follows the screens a user goes through, printing each
 * screen's texts and saving it under target/screens/. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void run() throws Exception {
        AppHost.setLocation(55.75, 37.62);

        Activity splash = AppHost.launch();
        AppHost.show(splash, "01-splash");

        Activity loader = AppHost.nextActivity(10000);
        AppHost.runUntil(10000, () -> AppHost.latestDialog() != null);
        AppHost.show(loader, "02-region");
        ((AlertDialog) AppHost.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Activity main = AppHost.nextActivity(10000);
        AppHost.run(1000);
        AppHost.show(main, "03-main");
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START);
        AppHost.run(500);
        AppHost.show(main, "04-drawer");
    }
}
