/*
 * Holds the single shared AppAnalytics, which is created when this holder class is first loaded.
 */
package com.yandex.android.appanalytics;

class AppAnalytics$SingletonHolder {
        static final AppAnalytics instance = new AppAnalytics();

        private AppAnalytics$SingletonHolder() {
        }
    }
