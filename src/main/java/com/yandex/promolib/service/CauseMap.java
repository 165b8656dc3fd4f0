/*
 * Maps each command cause string, as sent in an intent's CAUSE extra, to the sync task that
 * handles it.
 */
package com.yandex.promolib.service;

import com.yandex.promolib.sync.BaseSyncTask;
import com.yandex.promolib.sync.IncreaseExposureSync;
import com.yandex.promolib.sync.MarkInactiveSync;
import com.yandex.promolib.sync.NewCampaignsSync;
import com.yandex.promolib.sync.OldCampaignsCleanupSync;
import com.yandex.promolib.sync.PullCampaignsSync;
import com.yandex.promolib.sync.PushCampaignsSync;
import com.yandex.promolib.sync.ReportTrackingSync;
import com.yandex.promolib.sync.ReportsUpdateSync;

import java.util.HashMap;

/**
 * One task instance is created per cause when the map is built, so every command with the same
 * cause reuses that instance; a cause not listed here maps to nothing and get returns null.
 */
final class CauseMap extends HashMap<String, BaseSyncTask> {
    CauseMap() {
        this.put("CAUSE_BANNER_POPPED", new IncreaseExposureSync());
        this.put("CAUSE_BANNER_REACTED", new MarkInactiveSync());
        this.put("CAUSE_NEW_CAMPAIGNS", new NewCampaignsSync());
        this.put("CAUSE_REPORT_LUCKY", new ReportsUpdateSync());
        this.put("CAUSE_MIGRATE_REPORTS", new ReportTrackingSync());
        this.put("EXTRA_VALUE_CAUSE_FIND_DATA", new PullCampaignsSync());
        this.put("CAUSE_REPORTS_NEED_CLEANUP", new OldCampaignsCleanupSync());
        this.put("CAUSE_CAMPAIGNS_NEED_BACKUP", new PushCampaignsSync());
    }
}
