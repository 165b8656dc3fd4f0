/* Stand-in for the maker's startup-identifier SDK (not used here): a source of the client's uuid and device id. */
package com.yandex.android.startup.identifier;

import android.content.Context;

import java.util.concurrent.Future;

public interface StartupClientIdentifierProvider {

    Future<StartupClientIdentifierData> a(Context context);

    void a(Context context, StartupClientIdentifierDataCallback callback);
}
