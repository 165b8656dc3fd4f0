/*
 * Activity that shows the account list: it sets the list layout, runs the base sync commands after
 * the base setup, and titles its header with the accounts string.
 */
package com.yandex.auth;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.yandex.auth.base.AmActivity;

public class AccountListActivity extends AmActivity {
    @Override
    protected final int getLayoutId() {
        return R.layout.am_activity_account_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        runSyncCommands();
        TextView headerView = (TextView) findViewById(R.id.am_header);
        headerView.setText(R.string.login_accounts);
    }

    @Override
    protected void onResume() {
        AuthHelper.setActivity(this);
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see the newest launch and not the
        // first.
        setIntent(intent);
    }
}
