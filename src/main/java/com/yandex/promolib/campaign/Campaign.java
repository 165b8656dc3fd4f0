/*
 * Groups one campaign's name, priority, show limit, restrictions and banner. The setters that take
 * a boxed Integer or a String skip null, so the defaults stay in place: name "", priority 0 and
 * limit -1. The restriction list is returned and replaced by reference, so a caller that edits it
 * changes the campaign.
 */
package com.yandex.promolib.campaign;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Campaign {

    private long id = -1;

    private String name = "";

    private int priority = 0;

    private int limit = -1;

    private List<Restriction> restrictions = new ArrayList<>();

    // Stays null until setBanner is called, so callers of getBanner must handle null.
    private BannerInfo banner;

    public Campaign() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        if (name != null) {
            this.name = name;
        }
    }

    public int getPriority() {
        return priority;
    }

    // Null is ignored, so priority stays at its last value, which starts at 0.
    public void setPriority(Integer priority) {
        if (priority != null) {
            this.priority = priority;
        }
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        if (limit != null) {
            this.limit = limit;
        }
    }

    public List<Restriction> getRestrictions() {
        return restrictions;
    }

    public void setRestrictions(List<Restriction> restrictions) {
        this.restrictions = restrictions;
    }

    public BannerInfo getBanner() {
        return banner;
    }

    // An int argument picks this overload, which always assigns.
    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setBanner(BannerInfo banner) {
        this.banner = banner;
    }
}
