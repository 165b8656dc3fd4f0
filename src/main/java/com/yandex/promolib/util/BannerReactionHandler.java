/*
 * Turns user reactions to a displayed banner into campaign reports and sync requests. Each public
 * method builds a CampaignReport, and dispatchReport fills in the campaign id and display start
 * time from the controller before handing it to the controller's callback. Pops, closes and clicks
 * also start the synchronizing service with a cause bundle. The banner data is read once at
 * construction, while the activity, start time and callback are fetched from the controller on
 * every call.
 */
package com.yandex.promolib.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yandex.promolib.YPLBannerController;
import com.yandex.promolib.campaign.BannerInfo;
import com.yandex.promolib.report.CampaignReport;
import com.yandex.promolib.report.ReportCallback;

public class BannerReactionHandler {
    /**
     * Read once in the constructor, so the campaign id, order and timing values always come from
     * the banner the controller held at that moment.
     */
    private final BannerInfo bannerData;
    private YPLBannerController controller;

    public BannerReactionHandler(YPLBannerController bannerController){
        controller = bannerController;
        bannerData = bannerController.getBannerData();
    }

    /**
     * Pairs the cause with the campaign id, stored under SYNC_DATA, in the extras sent to the sync
     * service.
     */
    private Bundle createCauseBundle(String cause) {
        String campaignID = bannerData.getCampaignID();
        Bundle bundle = new Bundle();
        bundle.putString("CAUSE", cause);
        bundle.putString("SYNC_DATA", campaignID);
        return bundle;
    }

    /**
     * Shared by the pop, close and click paths; only the report type, finish time and exposure
     * number are set here, never an event type.
     */
    private void sendEvent(String reportType, long finishTime, int exposureNum){
        CampaignReport report = new CampaignReport();
        report.setReportType(reportType);
        report.setFinishTime(finishTime);
        report.setExposureNum(exposureNum);
        dispatchReport(report);
    }

    private void fillReport(CampaignReport report) {
        report.setCampaignId(bannerData.getCampaignID());
        report.setStartTime(controller.getStartTimeDisplaying());
    }

    private void sendCause(String cause) {
        Bundle bundle = createCauseBundle(cause);
        startSyncService(bundle);
    }

    /**
     * Display reports keep the banner's current order as the exposure number and start no sync,
     * whereas the reaction methods below report order + 1.
     */
    public void reportDisplayed() {
        CampaignReport report = new CampaignReport();
        report.setEventType("display");
        report.setReportType("NONE");
        report.setExposureNum(bannerData.getOrder());
        dispatchReport(report);
    }

    /**
     * Returns silently without an activity or bundle. The intent is restricted to the host's own
     * package, so only that package's service can receive the cause.
     */
    void startSyncService(Bundle bundle) {
        Context activity = controller.getActivity();
        if (activity == null || bundle == null) {
            return;
        }
        Intent intent = new Intent("com.yandex.promolib.intent.action.YPLSynchronizingAdsService");
        intent.setPackage(activity.getPackageName());
        intent.putExtras(bundle);
        activity.startService(intent);
    }

    /**
     * Every report path funnels through here; the report is filled in even when no callback is
     * set, and in that case it is then dropped.
     */
    void dispatchReport(CampaignReport report) {
        fillReport(report);
        ReportCallback<CampaignReport> reportCallback = controller.getReportableCallback();
        if (reportCallback != null) {
            reportCallback.report(report);
        }
    }

    /**
     * Exposure counts only if the banner stayed up at least getSufficientExposureTime seconds. For
     * a 5 s threshold, shown at 10000 ms and popped at 16000 ms, 6000 >= 5000, so the order is
     * bumped and a sync starts; otherwise the old order is reported and no sync occurs.
     */
    public void checkPopped(){
        long endTime = System.currentTimeMillis();
        int exposureNum = bannerData.getOrder();
        if (endTime - controller.getStartTimeDisplaying() >=  bannerData.getSufficientExposureTime() * 1000) {
            exposureNum++;
            Bundle bundle = createCauseBundle("CAUSE_BANNER_POPPED");
            startSyncService(bundle);
        }
        sendEvent("NONE", endTime, exposureNum);
    }

    public void reportPopped() {
        // The finish time is derived rather than read from the clock: a start of 20000 ms with a
        // timeout of 8 gives 28000 ms.
        sendEvent("NONE", controller.getStartTimeDisplaying() + bannerData.getTimeout() * 1000, bannerData.getOrder() + 1);
        sendCause("CAUSE_BANNER_POPPED");
    }

    /**
     * Close and click differ only in report type; both count an exposure and send the reacted
     * cause.
     */
    public void reportClosed() {
        sendEvent("CLOSE", System.currentTimeMillis(), bannerData.getOrder() + 1);
        sendCause("CAUSE_BANNER_REACTED");
    }

    public void reportClicked() {
        sendEvent("CLICK", System.currentTimeMillis(), bannerData.getOrder() + 1);
        sendCause("CAUSE_BANNER_REACTED");
    }
}
