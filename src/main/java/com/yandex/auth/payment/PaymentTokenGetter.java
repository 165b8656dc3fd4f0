package com.yandex.auth.payment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes$Service;
import com.yandex.auth.AuthHelper;
import com.yandex.auth.db.AccountDatabaseHelper;
import com.yandex.auth.login.AuthToken;
import com.yandex.auth.util.CommonUtils;

import java.util.Date;

/**
 * Use this class to get payment token from your activity or fragment.
 */
public class PaymentTokenGetter {
    /**
     * The tag is taken from PaymentTokenDialog, so it is also the fragment tag passed to
     * AuthHelper.showDialogOnce in showDialog.
     */
    private static final String LOG_TAG = CommonUtils.getClassTag(PaymentTokenDialog.class);
    /**
     * To set other ok button text - put "ok_button" to bundle via {@link #getOrRenewToken(
     * FragmentActivity, String, Fragment, Bundle)} method
     */
    public static final String KEY_OK_BUTTON = "ok_button";

    private Context context;
    private AmConfig config;

    public PaymentTokenGetter(Context context, AmConfig config) {
        this.context = context;
        this.config = config;
    }

    /**
     * The activity is checked first, so when both the activity and the fragment implement the
     * listener, the activity receives the callbacks. Returns null when neither implements it.
     */
    static PaymentTokenListener findListener(FragmentActivity activity, Fragment fragment) {
        if (activity != null && activity instanceof PaymentTokenListener) {
            return (PaymentTokenListener) activity;
        } else if (fragment != null && fragment instanceof PaymentTokenListener) {
            return (PaymentTokenListener) fragment;
        } else {
            return null;
        }
    }

    /**
     * Try to get cached payment token, if it fails - requests for new one via payment token dialog
     * @param activity or
     * @param fragment TargetFragment or Activity. Should implement {@link PaymentTokenListener}
     * @param account login of logged in account
     */
    public void getOrRenewToken(@Nullable FragmentActivity activity, String account,
                                @Nullable Fragment fragment) {
        getOrRenewToken(activity, account, fragment, null);
    }

    /**
     * Try to get cached payment token, if it fails - requests for new one via payment token dialog
     * @param activity or
     * @param fragment TargetFragment or Activity. Should implement {@link PaymentTokenListener}
     * @param account login of logged in account
     * @param bundle additional options
     */
    public void getOrRenewToken(@Nullable FragmentActivity activity, String account,
                                                      @Nullable Fragment fragment,
                                                      @Nullable Bundle bundle) {
        // The cache is looked up under the PAYMENT client id from the config given to the
        // constructor.
        String token = getPaymentToken(config.getClientId(AmTypes$Service.PAYMENT), account);
        if(token != null) {
            // There is no null check on the listener here, so with a cached token a caller whose
            // activity and fragment both lack PaymentTokenListener gets a NullPointerException.
            // The dialog path instead throws IllegalArgumentException once its view is created.
            PaymentTokenListener listener = findListener(activity, fragment);
            listener.paymentTokenAcquired(token);
        } else {
            // A dialog is shown only on a cache miss. renewPaymentToken uses the fragment's
            // manager when the activity is null.
            renewPaymentToken(activity, account, fragment, bundle);
        }
    }

    /**
     * Retrieve valid payment token from DB. May be null if there is no valid tokens
     * @param clientId AmConfig.getClientId(Service.PAYMENT)
     * @param loginOfLoggedInAccount The login of account you want to retrieve token from
     */
    public String getPaymentToken(String clientId, String loginOfLoggedInAccount) {
        // Stays null when there are no tokens or every token has expired, and then null is
        // returned.
        AuthToken authToken = null;
        AccountDatabaseHelper db = AccountDatabaseHelper.getInstance(context);
        // Expiry is compared against a single instant taken once, before the loop starts.
        Date now = new Date();
        for (AuthToken token : db.getTokens(loginOfLoggedInAccount, clientId, null)) {
            // Strictly after: a token whose expiry equals now counts as expired. The first
            // unexpired token in the order getTokens returns is used, and later ones are ignored.
            if(CommonUtils.copyDate(token.expiresAt).after(now)) {
                authToken = token;
                break;
            }
        }
        if(authToken != null) {
            return authToken.token;
        } else {
            return null;
        }
    }

    /**
     * Request for token via TargetFragment of activity, without looking into cache
     * @param activity which implements {@link PaymentTokenListener}
     * @param account login of logged in account
     * @param fragment which implements {@link PaymentTokenListener}
     */
    public void renewPaymentToken(FragmentActivity activity, String account,
                                  @Nullable Fragment fragment) {
        // This passes a null bundle, so the default ok button text is kept.
        showDialog(activity.getSupportFragmentManager(), account, fragment, null);
    }

    /**
     * Request for token via TargetFragment of activity, without looking into cache
     * @param activity which implements {@link PaymentTokenListener}
     * @param account login of logged in account
     * @param fragment which implements {@link PaymentTokenListener}
     * @param bundle additional options
     */
    public void renewPaymentToken(FragmentActivity activity, String account,
                                  @Nullable Fragment fragment, @Nullable Bundle bundle) {
        FragmentManager fragmentManager = activity != null
                ? activity.getSupportFragmentManager() : fragment.getFragmentManager();
        showDialog(fragmentManager, account, fragment, bundle);
    }

    private void showDialog(FragmentManager fragmentManager, String account,
                            Fragment fragment, @Nullable Bundle bundle) {
        // Arguments are packed into a Bundle so the dialog can rebuild account, config and options
        // after being recreated.
        Bundle args = PaymentTokenDialog.newArguments(config, account, bundle);
        PaymentTokenDialog fragmentDialog = new PaymentTokenDialog();
        fragmentDialog.setArguments(args);
        // Request code 0 is never read in the shown code; the target fragment matters only for
        // locating the listener.
        fragmentDialog.setTargetFragment(fragment, 0);
        AuthHelper.showDialogOnce(fragmentManager, fragmentDialog, LOG_TAG);
    }
}
