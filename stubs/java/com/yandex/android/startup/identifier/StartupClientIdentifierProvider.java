/* Stand-in for the maker's startup-identifier SDK (not used here): a source of the client's uuid and device id. */
package com.yandex.android.startup.identifier;

import android.content.Context;

import java.util.concurrent.Future;

public interface StartupClientIdentifierProvider {

    Future<StartupClientIdentifierData> requestStartupClientIdentifierData(Context context);

    void requestStartupClientIdentifierData(Context context, StartupClientIdentifierDataCallback callback);
}
