/*
 * Upgrades locally stored data when the library's API level is newer than the level recorded in
 * storage. Subclasses say how the stored level is read and written, and supply a table of
 * MigrationStep objects keyed by level. migrate applies the matching steps in ascending order and
 * then records the new level.
 */
package com.yandex.metrica.impl;

import android.content.Context;
import android.util.SparseArray;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.impl.bidding.StorageHelper;

public abstract class DatabaseMigrator {
    public void migrate(Context context) {
        StorageHelper helper = new StorageHelper(context);
        int storedApiLevel = getStoredApiLevel(helper);
        int libraryApiLevel = getLibraryApiLevel();
        if (storedApiLevel < libraryApiLevel) {
            SparseArray<MigrationStep> migrations = getMigrations();
            // Both ends are inclusive, so a stored level of 3 and a library level of 5 run the
            // steps keyed 3, 4 and 5; levels with no entry return null and are skipped.
            for (int i = storedApiLevel; i <= libraryApiLevel; i++) {
                MigrationStep migrationStep = (MigrationStep) migrations.get(i);
                if (migrationStep != null) {
                    migrationStep.apply(context);
                }
            }
            // The level is saved only after the loop completes and only when it was lower; an
            // equal or higher stored level leaves storage untouched.
            setStoredApiLevel(helper, libraryApiLevel);
            helper.commit();
        }
    }

    protected abstract int getStoredApiLevel(StorageHelper storageHelper);

    abstract SparseArray<MigrationStep> getMigrations();

    int getLibraryApiLevel() {
        return YandexMetrica.getLibraryApiLevel();
    }

    protected abstract void setStoredApiLevel(StorageHelper storageHelper, int i);
}
