/*
 * Declares one migration action that DatabaseMigrator applies for its level.
 */
package com.yandex.metrica.impl;

import android.content.Context;

interface MigrationStep {
    void apply(Context context);
}
