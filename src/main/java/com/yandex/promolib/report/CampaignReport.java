/*
 * Holds one campaign event report, filled either from a Bundle of REPORT_* keys or through
 * setters, and turns it into a string map of request parameters with toParams. Bundle entries that
 * are missing fall back to the same defaults as the fields themselves, so a report built from an
 * empty Bundle equals one built with the no-argument constructor.
 */
package com.yandex.promolib.report;

import android.os.Bundle;
import android.text.TextUtils;

import com.yandex.promolib.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class CampaignReport {

    private static final String TAG = CampaignReport.class.getSimpleName();

    /**
     * These defaults mark values that were never set: -1 for exposure number and API level, 0 for
     * both timestamps, and NONE for the report type.
     */
    private String campaignId = "";
    private int exposureNum = -1;
    private String reportType = "NONE";
    private String pkg = "";
    private long startTime = 0;
    private long finishTime = 0;
    private int apiLevel = -1;
    private String eventType = "report";

    public CampaignReport() {
    }

    public CampaignReport(Bundle campaignReportBundle) {
        // A missing id or package becomes an empty string rather than null.
        this.campaignId = StringUtils2.nullToEmpty(campaignReportBundle.getString("REPORT_CAMPAIGN_ID"));
        this.exposureNum = campaignReportBundle.getInt("REPORT_EXPOSURE_NUM", -1);
        this.reportType = campaignReportBundle.getString("REPORT_TYPE", "NONE");
        this.pkg = StringUtils2.nullToEmpty(campaignReportBundle.getString("REPORT_PKG"));
        this.startTime = campaignReportBundle.getLong("REPORT_START_TIME", 0);
        this.finishTime = campaignReportBundle.getLong("REPORT_FINISH_TIME", 0);
        this.apiLevel = campaignReportBundle.getInt("REPORT_API_LEVEL", -1);
        this.eventType = campaignReportBundle.getString("REPORT_EVENT_TYPE", "report");
    }

    public String getCampaignId() {
        return this.campaignId;
    }

    public void setExposureNum(final int exposureNum) {
        this.exposureNum = exposureNum;
    }

    public void setStartTime(final long startTime) {
        this.startTime = startTime;
    }

    public void setCampaignId(final String campaignId) {
        this.campaignId = campaignId;
    }

    public int getExposureNum() {
        return this.exposureNum;
    }

    public void setApiLevel(final int apiLevel) {
        this.apiLevel = apiLevel;
    }

    public void setFinishTime(final long finishTime) {
        this.finishTime = finishTime;
    }

    public void setReportType(final String reportType) {
        this.reportType = reportType;
    }

    public String getReportType() {
        return this.reportType;
    }

    public void setPkg(final String pkg) {
        this.pkg = pkg;
    }

    public String getPkg() {
        return this.pkg;
    }

    public void setEventType(final String eventType) {
        this.eventType = eventType;
    }

    /**
     * campaign_id, app_id, exposure_num and api_level are always present, and uuid only when it is
     * non-empty. Only the report event type adds reaction, which is the lowercased report type,
     * and reaction_time in whole seconds clamped at 0: start 1000 and finish 4500 give 3500/1000 =
     * 3, and a finish before the start gives 0.
     */
    public Map<String, String> toParams(final String uuid) {
        final Map<String, String> result = new HashMap<String, String>();
        result.put("campaign_id", getCampaignId());
        if(!TextUtils.isEmpty(uuid))
            result.put("uuid", uuid);
        result.put("app_id", getPkg());
        result.put("exposure_num", String.valueOf(getExposureNum()));
        result.put("api_level", String.valueOf(getApiLevel()));
        if("report".equals(eventType)) {
            long spentTimeSec = Math.max((getFinishTime() - getStartTime()) / 1000,
                    0);
            result.put("reaction_time", String.valueOf(spentTimeSec));
            result.put("reaction", getReportType().toLowerCase());
        }

        return result;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getFinishTime() {
        return this.finishTime;
    }

    public int getApiLevel() {
        return this.apiLevel;
    }

    public String getEventType() {
        return this.eventType;
    }
}
