/*
 * Base activity for the account screens: on creation it reads the config from the intent, applies
 * the theme, shares the theme with the avatar cache, and optionally inflates a subclass layout
 * with a header and back button. It also copies an analytics ResultReceiver from the intent into
 * the static AuthHelper.resultReceiver, on create and again on each resume, and clears it on
 * destroy. Certificate-pinning events are listened for only between onResume and onPause.
 */
package com.yandex.auth.base;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthHelper;
import com.yandex.auth.ConfigBuilder;
import com.yandex.auth.R;
import com.yandex.auth.analytics.AnalyticsReceiver;
import com.yandex.auth.analytics.Statistics;
import com.yandex.auth.async.CommandExecutor;
import com.yandex.auth.network.PinningManager;
import com.yandex.auth.accounts.FragmentPinningListener;
import com.yandex.auth.accounts.ImageCache;
import com.yandex.auth.sync.command.Command;
import com.yandex.auth.sync.command.SocialPublishCommand;
import com.yandex.auth.ui.providers.ThemeProvider;
import com.yandex.sslpinning.core.PinningListener;

import java.util.Arrays;
import java.util.List;

public abstract class AmActivity extends FragmentActivity implements ConfigProvider {

    private PinningListener pinningListener;
    private ResultReceiver analyticsReceiver;
    /**
     * Конфиг, прочитанный из интента активити в onCreate.
     */
    public AmConfig config;
    /**
     * Содержит настройки UI.
     */
    public ThemeProvider uiProvider;
    /**
     * Заголовок Activity.
     */
    public TextView header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pinningListener = new FragmentPinningListener(getSupportFragmentManager());
        config = ConfigBuilder.configFromActivityIntent(this);
        getContext();
        uiProvider = AuthHelper.createThemeProvider(this, config);
        uiProvider.applyTheme(this);
        ImageCache.getInstance().avatarProvider = uiProvider;

        Statistics.get().fetchFromConfig(config);

        // A subclass returning zero or a negative id gets no content view, so header stays null
        // and no back button is set up.
        if (getLayoutId() <= 0) return;

        setContentView(getLayoutId());
        header = (TextView) findViewById(R.id.am_header);

        // Only subclasses overriding hasBackButton to return true show the back button; if the
        // layout has no view with that id, this step is skipped.
        if (!hasBackButton()) return;

        View actionBar = findViewById(R.id.backButton);
        if (actionBar != null) {
            actionBar.setVisibility(View.VISIBLE);
            actionBar.setOnClickListener(new BackClickListener(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getContext();
        AnalyticsReceiver.reportResume();

        // Paired with the removal in onPause, so the listener, which holds the fragment manager,
        // is registered only while the activity is in the foreground.
        PinningManager.getInstance().addListener(pinningListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PinningManager.getInstance().removeListener(pinningListener);

        AnalyticsReceiver.reportPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared receiver, if it is still the one this activity set, so the static
        // field does not keep the previous intent's receiver.
        if (AuthHelper.resultReceiver == analyticsReceiver) {
            AuthHelper.resultReceiver = null;
        }
    }

    /**
     * Uses the fragment's class name as its tag: an existing fragment with that tag hands its
     * saved state to the new instance and is removed, then the new one is added. Nothing happens
     * when the container view is absent, and the caller must commit the transaction.
     */
    public final void replaceFragment(int containerId, Fragment fragment, FragmentManager manager,
                                      FragmentTransaction transaction) {
        View currentView = findViewById(containerId);
        String name = fragment.getClass().getName();
        if (currentView != null) {
            Fragment currentInstance = manager.findFragmentByTag(name);
            if (currentInstance != null) {
                fragment.setInitialSavedState(manager.saveFragmentInstanceState(currentInstance));
                transaction.remove(currentInstance);
            }
            transaction.add(containerId, fragment, name);
        }
    }

    @Override
    public final AmConfig getConfig() {
        return config;
    }

    /**
     * Запуск команд синхронизации.
     */
    public static void runSyncCommands() {
        List<Command> commands =
                Arrays.asList(new Command[]{new SocialPublishCommand()});
        CommandExecutor.getInstance().submitCommands(commands);
    }

    /**
     * Прочитать ресивер аналитики из параметров интента.
     */
    private void getContext() {
        // Called from both onCreate and onResume, so a receiver in a new intent replaces the
        // static one; an intent without the extra leaves both fields unchanged.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("analytics_receiver")) {
            analyticsReceiver = (ResultReceiver) extras.getParcelable("analytics_receiver");
            AuthHelper.resultReceiver = analyticsReceiver;
        }
    }

    public boolean hasBackButton() {
        return false;
    }

    protected abstract int getLayoutId();
}
