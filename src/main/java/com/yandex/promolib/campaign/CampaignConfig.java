/*
 * Holds the list of campaigns and two intervals. An interval that was never set is resolved only
 * when it is read.
 */
package com.yandex.promolib.campaign;

import java.util.ArrayList;
import java.util.List;

public class CampaignConfig {

    private List<Campaign> campaigns = new ArrayList<>();

    /**
     * Interval between sending subsequent request
     */
    private Integer requestInterval;

    /**
     * Interval between banner displays; falls back to the request interval
     */
    private Integer displayInterval;

    public CampaignConfig() {
    }

    /**
     * Stores the reference as given; passing null makes getCampaigns return null instead of the
     * starting empty list.
     */
    public void setCampaigns(List<Campaign> campaigns) {
        this.campaigns = campaigns;
    }

    public void setDisplayInterval(Integer displayInterval) {
        this.displayInterval = displayInterval;
    }

    public void setRequestInterval(Integer interval) {
        this.requestInterval = interval;
    }

    public List<Campaign> getCampaigns() {
        return campaigns;
    }

    public int getRequestInterval() {
        return requestInterval != null ? requestInterval : 60;
    }

    public int getDisplayInterval() {
        // Worked through: with neither interval set this gives 60; with only the request interval
        // at 120 it gives 120; with the display interval at 30 it gives 30 whatever the request
        // interval is.
        return displayInterval != null ? displayInterval : getRequestInterval();
    }
}
