/*
 * Lets SocialAuthFlow get a context, launch screens for a result, and pass on the data from the
 * external-service screen.
 */
package com.yandex.auth.social;

import android.content.Context;
import android.content.Intent;

public interface Host {
    Context getContext();
    void startActivityForResult(Intent intent, int requestCode);
    void handleResult(Intent result);
}
