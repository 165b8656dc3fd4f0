/*
 * Hosts the registration flow. On a fresh start it clears the stored form; it saves any retail
 * token from config into registration prefs and starts a retail backup. It adds an action bar for
 * every theme but one, picks the first fragment, and logs the start of registration.
 */
package com.yandex.auth.reg;

import android.app.Service;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import com.yandex.auth.AmTypes$Theme;
import com.yandex.auth.AuthHelper;
import com.yandex.auth.R;
import com.yandex.auth.analytics.AuthAnalytics;
import com.yandex.auth.base.AmActivity;
import com.yandex.auth.sync.BackupBroadcaster;

public class RegistrationFragmentsActivity extends AmActivity {

    private SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate, because window features must be set before content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Only a fresh start clears the form; a recreated activity keeps what the user entered.
        if (savedInstanceState == null) {
            AuthHelper.clearRegistrationForm();
        }

        prefs = AuthHelper.getRegistrationPrefs();

        String token = config.configData.mRetailToken;
        // A token stored here is read back below and decides which fragment is shown first.
        if (token != null) {
            RegistrationUtils.setRetailToken(prefs, token);
            BackupBroadcaster.createRetailBackupIntent(this);
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        // The MUSIC_UA theme gets no inflated action bar.
        if (!AmTypes$Theme.MUSIC_UA.equals(uiProvider.getTheme())) {
            ViewGroup topContainer = (ViewGroup) findViewById(R.id.reg_fragment_action_bar);
            inflater.inflate(R.layout.am_actionbar, topContainer);
        }
        if (savedInstanceState == null) {
            // Choice order: a stored retail token gives ExistingUserFragment; otherwise account
            // type 16 gives PhonishFragment; otherwise AccountFragment. After recreation, nothing
            // is added.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.reg_fragment_layout_main, RegistrationUtils.getRetailToken(prefs) != null ?
                            new ExistingUserFragment() : config.getAccountType() == 16 ? new PhonishFragment() : new AccountFragment())
                    .commit();
        }

        AuthAnalytics.logRegistrationStart(config);

    }

    @Override
    public final int getLayoutId() {
        // The layout id goes through the UI provider so the theme can replace it.
        return uiProvider.resolveStyleId(R.layout.am_reg_main);
    }
}
