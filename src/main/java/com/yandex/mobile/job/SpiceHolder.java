/*
 * Lets fragments get the RoboSpice manager of their host without knowing the host's concrete
 * class.
 */
package com.yandex.mobile.job;

import com.octo.android.robospice.SpiceManager;

/**
 * Gives access to a started SpiceManager; the application and the activities hold one.
 */
public interface SpiceHolder {

    SpiceManager getSpiceManager();
}
