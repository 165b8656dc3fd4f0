/* Stand-in for the maker's startup-identifier SDK (not used here): told when the identifiers are ready. */
package com.yandex.android.startup.identifier;

public interface StartupClientIdentifierDataCallback {

    void onRequestStartupClientIdentifierComplete(StartupClientIdentifierData data);
}
