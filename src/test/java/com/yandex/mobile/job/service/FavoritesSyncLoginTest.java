/*
 * Drives the app end to end under Robolectric to check that favorites follow the user across
 * sign-in and sign-out. Two jobs starred while signed out are queued as SyncAction rows in the
 * local cupboard store. A simulated sign-in must then merge them with the account's own favorites,
 * and the favorites list, the server read over HTTP and the app's Retrofit client must all agree
 * while the queue empties. Later steps check that a removal while signed in reaches the server
 * with nothing queued, and that signing out re-queues what remains. Every step builds on the state
 * the one before leaves in the same activity, fragment and server account.
 */
package com.yandex.mobile.job.service;

import static com.yandex.mobile.job.fragment.JobLists.job;
import static com.yandex.mobile.job.fragment.JobLists.jobs;
import static com.yandex.mobile.job.fragment.JobLists.openMode;
import static com.yandex.mobile.job.fragment.JobLists.row;
import static com.yandex.mobile.job.fragment.JobLists.rows;
import static com.yandex.mobile.job.fragment.JobLists.shown;
import static com.yandex.mobile.job.fragment.JobLists.star;
import static com.yandex.mobile.job.fragment.JobLists.startMain;
import static nl.qbusict.cupboard.CupboardFactory.cupboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.yandex.auth.AmTypes$Affinity;
import com.yandex.auth.YandexAccountManager;
import com.yandex.auth.accounts.AccountManagerApi;
import com.yandex.auth.accounts.CachedYandexAccount;
import com.yandex.auth.data.ExtraDataFactory;
import com.yandex.mobile.job.R;
import com.yandex.mobile.job.event.AuthEvent;
import com.yandex.mobile.job.fragment.JobListFragment;
import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;
import com.yandex.mobile.job.model.SyncAction;
import com.yandex.mobile.job.model.SyncAction$Action;
import com.yandex.mobile.job.network.JobHTTPClient;
import com.yandex.mobile.job.network.JsonHttpService;
import com.yandex.mobile.job.utils.UserSession_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class FavoritesSyncLoginTest {

    @Test
    public void afterLoginTheQueuedFavoritesReachTheAccountAndMergeWithItsOwn() throws Exception {
        FragmentActivity main = startMain();
        JobListFragment search = shown(main);
        // Both of the first two rows are read next, so the wait is for at least two rows rather
        // than any.
        AppHost.runUntil(10000, () -> rows(search).size() >= 2);
        String first = job(rows(search).get(0)).id;
        String second = job(rows(search).get(1)).id;
        star(rows(search).get(0));
        AppHost.run(500);
        star(rows(search).get(1));
        AppHost.run(1000);
        // Mode 1 shows the favorites list, which must list exactly the two starred jobs before any
        // account exists.
        openMode(main, 1);
        JobListFragment favor = shown(main);
        AppHost.runUntil(10000, () -> jobs(favor).size() == 2);
        // One queued action per star, because with no account the stars cannot go to the server.
        assertEquals(2, cupboard().withContext(main).query(SyncAction.URI, SyncAction.class).list().size());

        // The stand-in's data file gives "test-token" a saved vacancy and a closed one.
        logIn("ivan.petrov", "test-token");
        // Three means the two local stars plus the account's saved vacancy; the closed one is not
        // expected in the list.
        AppHost.runUntil(15000, () -> jobs(favor).size() == 3);
        assertEquals(View.GONE, favor.getView().findViewById(R.id.login_banner).getVisibility());
        Set<String> merged = new HashSet<>(Arrays.asList(first, second, "v3"));
        assertEquals(merged, new HashSet<>(favoritesOnServer("test-token")));
        // The private getRetrofitService is called by reflection so the check covers the client
        // the app itself uses, not only the raw HTTP read.
        JobHTTPClient api = ReflectionHelpers.callInstanceMethod(AppHost.service(JsonHttpService.class),
                "getRetrofitService", ReflectionHelpers.ClassParameter.from(Class.class, JobHTTPClient.class));
        assertEquals(merged, new HashSet<>(Arrays.asList(api.favorites().response.active)));
        assertEquals(merged, jobs(favor).stream().map(job -> job.id).collect(Collectors.toSet()));
        assertEquals("1 saved vacancy has closed and was removed", ShadowToast.getTextOfLatestToast());
        // The queue must be empty once its actions have been merged into the account.
        assertTrue(cupboard().withContext(main).query(SyncAction.URI, SyncAction.class).list().isEmpty());

        // Logged in, a removal goes to the server at once.
        star(row(favor, first));
        ((AlertDialog) AppHost.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button confirms the removal, after which the list drops back to two.
        AppHost.runUntil(10000, () -> jobs(favor).size() == 2);
        assertFalse(favoritesOnServer("test-token").contains(first));
        // An empty queue shows the removal went straight to the server rather than waiting for a
        // later sync.
        assertTrue(cupboard().withContext(main).query(SyncAction.URI, SyncAction.class).list().isEmpty());

        // Signing out queues the favorites kept on the device for the next login.
        ((ShadowActivity) Shadow.extract(main)).clickMenuItem(R.id.action_logout);
        ((AlertDialog) AppHost.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The two favorites still on the device, second and "v3", are queued again; the wait is
        // for exactly two rows.
        AppHost.runUntil(10000, () -> cupboard().withContext(main).query(SyncAction.URI, SyncAction.class).list().size() == 2);
        assertEquals(View.VISIBLE, favor.getView().findViewById(R.id.login_banner).getVisibility());
        // Each queued entry must be an ADD for one of those two ids, so the removed first job is
        // not revived.
        for (SyncAction action : cupboard().withContext(main).query(SyncAction.URI, SyncAction.class).list()) {
            assertEquals(SyncAction$Action.ADD, action.action);
            assertTrue(action.id.equals(second) || action.id.equals("v3"));
        }
    }

    /**
     * What a finished sign-in leaves: the account manager holds the account, the session its
     * token, and the bus hears of it.
     */
    private static void logIn(String login, String token) {
        AccountManagerApi accounts = (AccountManagerApi) YandexAccountManager.from(AppHost.app());
        accounts.saveAccount(new CachedYandexAccount(login, "x-token", "login", ExtraDataFactory.createEmpty(),
                AmTypes$Affinity.PROD));
        assertTrue(UserSession_.getInstance_(AppHost.app()).login(login, token));
        // Posted last, so the account and session are already in place when listeners on the bus
        // react to the event.
        OttoBus_.getInstance_(AppHost.app()).post(AuthEvent.success(token, login));
    }

    /**
     * Reads the account's favorites straight from the API with an OAuth header and returns the ids
     * under response.active in server order, duplicates kept. A non-success status makes
     * getInputStream throw, which fails the test; try-with-resources closes the reader.
     */
    private static List<String> favoritesOnServer(String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppHost.startJobApi() + "/favorites").openConnection();
        connection.setRequestProperty("Authorization", "OAuth " + token);
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
            JsonArray active = new JsonParser().parse(reader).getAsJsonObject()
                    .getAsJsonObject("response").getAsJsonArray("active");
            List<String> ids = new ArrayList<>();
            active.forEach(id -> ids.add(id.getAsString()));
            return ids;
        }
    }
}
