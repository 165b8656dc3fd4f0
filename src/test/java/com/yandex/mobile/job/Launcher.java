/*
 * Walks the whole app in one test method, from splash screen through filters, vacancy, map,
 * company, favorites, login and registration, to the about screen. Each step waits for the
 * activity or view the previous tap produced, so the order cannot be changed freely. The main
 * activity and its job list fragment are reused across sections: the first row opened for details
 * is later starred and shown under favorites. Fixed run() pauses give animations and loads time to
 * settle before each screenshot.
 */
package com.yandex.mobile.job;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.yandex.auth.reg.RegForm;
import com.yandex.mobile.job.fragment.JobListFragment;
import com.yandex.mobile.job.fragment.JobLists;
import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;
import com.yandex.mobile.job.model.Address;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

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
        // Set before launch so the app starts with a known position when the region question
        // appears.
        AppHost.setLocation(55.75, 37.62);

        Activity splash = AppHost.launch();
        AppHost.show(splash, "01-splash");

        Activity loader = AppHost.nextActivity(10000);
        // The loader activity shows its region dialog only after some work, so the screenshot
        // waits for it.
        AppHost.runUntil(10000, () -> AppHost.latestDialog() != null);
        AppHost.show(loader, "02-region");
        ((AlertDialog) AppHost.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Activity main = AppHost.nextActivity(10000);
        // The banner area appearing is the test's sign that the main list finished its first load.
        AppHost.runUntil(20000, () -> isShown(main, R.id.ypl_banner_area));
        AppHost.show(main, "03-main");
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Opening and closing the drawer each get a short run so the slide finishes before the
        // screenshot or the next tap.
        drawer.openDrawer(Gravity.START);
        AppHost.run(500);
        AppHost.show(main, "04-drawer");
        drawer.closeDrawer(Gravity.START);
        AppHost.run(500);

        // Filters: a schedule and a metro station, the live count, then the list they give.
        main.findViewById(R.id.action_filter).performClick();
        // The filter screen is awaited as the activity started over main, and the metro screen
        // later as one started over filter.
        Activity filter = AppHost.nextActivityOver(main, 10000);
        AppHost.run(2000);
        AppHost.show(filter, "05-filter");
        ListView preferences = (ListView) filter.findViewById(android.R.id.list);
        // Rows are found by their visible text, so a change to the label or to the station name
        // breaks the tap.
        AppHost.tapRow(preferences, "Metro stations");
        Activity metro = AppHost.nextActivityOver(filter, 10000);
        AppHost.run(1000);
        AppHost.tapRow((ListView) metro.findViewById(R.id.list), "Тверская");
        AppHost.run(1000);
        AppHost.show(metro, "06-metro");
        // Pressing back only starts the filter screen closing; AppHost.back is given both the
        // leaving and the returning activity before the count is shown.
        metro.onBackPressed();
        AppHost.back(metro, filter);
        AppHost.run(2000);
        AppHost.show(filter, "07-filter-count");
        filter.onBackPressed();
        AppHost.back(filter, main);
        AppHost.run(2000);
        AppHost.show(main, "08-filtered-list");

        // A vacancy, its map and its company.
        JobListFragment list = JobLists.shown((FragmentActivity) main);
        AppHost.runUntil(10000, () -> !JobLists.rows(list).isEmpty());
        // The first row is opened here, and the same row is starred later for the favorites
        // screenshot.
        JobLists.open(list, JobLists.rows(list).get(0));
        Activity detail = AppHost.nextActivity(10000);
        AppHost.runUntil(10000, () -> isShown(detail, R.id.companyImage));
        AppHost.show(detail, "09-detail");
        detail.findViewById(R.id.offers).performClick();
        Activity map = AppHost.nextActivity(10000);
        AppHost.run(500);
        // a tapped pin's address shows as the map screen's title
        MapView mapView = (MapView) ((ViewGroup) map.findViewById(android.R.id.content)).getChildAt(0);
        // The map screen's addresses come as a serializable list in the intent. The first
        // address's geographic point is converted to screen coordinates so the tap lands on its
        // pin.
        Address first = ((List<Address>) map.getIntent().getSerializableExtra("addresses")).get(0);
        ScreenPoint pin = mapView.getMapController().toScreenPoint(first.getGeoPoint());
        AppHost.tap(mapView, pin.getX(), pin.getY());
        AppHost.run(500);
        AppHost.show(map, "10-map");
        // The detail activity is still alive behind the map, so its company logo can be clicked
        // directly.
        detail.findViewById(R.id.companyImage).performClick();
        Activity company = AppHost.nextActivity(10000);
        AppHost.run(2000);
        AppHost.show(company, "11-company");

        // Favorites: a starred row, listed under Favorites with the login banner.
        JobLists.star(JobLists.rows(list).get(0));
        AppHost.run(500);
        // Mode 1 switches the main screen's list to favorites, where the starred row should now
        // appear.
        JobLists.openMode((FragmentActivity) main, 1);
        AppHost.run(2000);
        AppHost.show(main, "12-favorites");

        // The login banner: the login form, then registration of a new account, logged in after.
        AppHost.runUntil(10000, () -> isShown(main, R.id.login_banner));
        main.findViewById(R.id.login_banner).performClick();
        // The banner opens an account list, which in turn opens the login form, so the two
        // activities are awaited in that chain.
        Activity accounts = AppHost.nextActivityFrom(main, 10000);
        Activity form = AppHost.nextActivityFrom(accounts, 10000);
        AppHost.run(1000);
        AppHost.show(form, "13-login");
        form.findViewById(com.yandex.auth.R.id.am_login_credentials_register_button).performClick();
        Activity reg = AppHost.nextActivityFrom(form, 10000);
        AppHost.run(1000);
        RegForm.account(reg, "anna.smirnova");
        RegForm.question(reg);
        AppHost.show(reg, "14-registration");
        RegForm.tap(reg, com.yandex.auth.R.id.am_actionbar_button_next);
        AppHost.show(reg, "15-captcha");
        RegForm.type(reg, com.yandex.auth.R.id.am_captcha_text, RegForm.captcha(reg));
        RegForm.tap(reg, com.yandex.auth.R.id.am_actionbar_button_next);
        // The three screens close in stack order: registration first, then the login form, then
        // the account list.
        AppHost.finished(reg, 20000);
        AppHost.finished(form, 20000);
        AppHost.finished(accounts, 20000);
        // The banner disappearing is the sign that the new account is now signed in on the main
        // screen.
        AppHost.runUntil(10000, () -> !isShown(main, R.id.login_banner));
        AppHost.show(main, "16-registered");

        main.findViewById(R.id.about_button).performClick();
        AppHost.show(AppHost.nextActivity(10000), "17-about");
    }

    /**
     * The null check covers views not yet inflated. View.isShown is true only when the view and
     * all its ancestors are visible, so a view inside a hidden parent counts as not shown.
     */
    private static boolean isShown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }
}
