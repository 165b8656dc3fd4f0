/*
 * Narrows a server campaign list to those that may be shown. Each campaign is matched by name
 * against exposure records read from the app's content provider, then checked against
 * install-based restrictions, then against banner content and width for the library API level, and
 * finally sorted by priority. prepare() must run before getResults(). It shares RequestState with
 * BannerLoader and returns false if cancelled before or during the work. Each surviving campaign
 * is paired with a Boolean telling whether a stored record existed, and its limit is overwritten
 * with the stored exposure count.
 */
package com.yandex.promolib.request2;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.yandex.promolib.cache.CampaignDao;
import com.yandex.promolib.campaign.BannerInfo;
import com.yandex.promolib.campaign.Campaign;
import com.yandex.promolib.campaign.CampaignLite;
import com.yandex.promolib.campaign.Restriction;
import com.yandex.promolib.campaign.InstallVisibility;
import com.yandex.promolib.contentprovider.YPLContentProvider;
import com.yandex.promolib.service.BoundApp;
import com.yandex.promolib.util.BannerValidator;
import com.yandex.promolib.util.CursorCloser;
import com.yandex.promolib.util.Logger;
import com.yandex.promolib.util.PackageHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CampaignFilter extends RequestBase {

    private static final String TAG = CampaignFilter.class.getSimpleName();

    private final List<Campaign> campaigns;
    /**
     * Stays null until prepare() runs past its first cancellation check.
     */
    List<Pair<Campaign, Boolean>> results = null;

    public CampaignFilter(RequestState state, List<Campaign> campaigns, BoundApp serviceContext) {
        super(state, serviceContext);
        this.campaigns = campaigns;
    }

    private List<Pair<Campaign, Boolean>> filterByRestrictions(List<Pair<Campaign, Boolean>> campaigns) {
        List<Pair<Campaign, Boolean>> results = new ArrayList<>();
        for(Pair<Campaign, Boolean> c: campaigns)
            if(passesRestrictions(c.first))
                results.add(c);
        return results;
    }

    /**
     * HIDE_IF_INSTALLED passes only when the package check does not match, and
     * SHOW_ONLY_IF_INSTALLED passes only when it does. Other restriction types leave the previous
     * outcome unchanged. The loop stops at the first failing restriction, and a campaign with no
     * restrictions passes.
     */
    private boolean passesRestrictions(Campaign campaign) {
        boolean found = true;
        for (Restriction restriction : campaign.getRestrictions()) {

            if (InstallVisibility.HIDE_IF_INSTALLED == restriction.getType()) {
                if (!PackageHelper.matchesRestriction(serviceContext.getContext(), restriction))
                    found = true;
                else
                    found = false;
            }
            else if (InstallVisibility.SHOW_ONLY_IF_INSTALLED == restriction.getType())
                found = PackageHelper.matchesRestriction(serviceContext.getContext(), restriction);

            if(!found)
                break;
        }

        return found;
    }

    private boolean isWithinLimit(@NonNull Campaign campaignInfo, @NonNull CampaignLite campaignLite) {
        // With a limit of 3, stored exposures of 0, 1 or 2 pass, while 3 or any negative count
        // fails.
        return (campaignLite.getExposures() >= 0) && (campaignLite.getExposures() < campaignInfo.getLimit());
    }

    private List<Pair<Campaign, Boolean>> filterByApiLevel(List<Pair<Campaign, Boolean>> campaigns) {
        List<Pair<Campaign, Boolean>> results = new ArrayList<>();
        Integer apiLevel = serviceContext.getConfiguration().getLibraryApiLevel();
        for(Pair<Campaign, Boolean> c: campaigns) {
            BannerInfo campaign = c.first.getBanner();
            if(BannerValidator.isContentValid(campaign) && BannerValidator.isWidthAllowed(campaign, apiLevel))
                results.add(c);
        }
        return results;
    }

    /**
     * Campaigns with a limit of 0 or less are dropped. An unstored campaign is kept with limit 0
     * and false. A stored one is kept with its exposure count as the new limit and true, but only
     * while under its limit: a limit of 4 with 1 exposure becomes limit 1. This mutates the
     * caller's Campaign objects.
     */
    private List<Pair<Campaign, Boolean>> matchWithServer(List<Campaign> campaigns) {
        List<CampaignLite> cached = queryCampaignsInfo();
        // Stored records are keyed by their ID, which is looked up by campaign name; if IDs
        // repeat, the last record read wins.
        Map<String, CampaignLite> md5Map = new HashMap<>();
        for(CampaignLite c : cached)
            md5Map.put(c.getID(), c);

        List<Pair<Campaign, Boolean>> results = new ArrayList<>();
        for (Campaign campaignInfo : campaigns) {
            if(campaignInfo.getLimit() > 0) {
                CampaignLite campaignLite = md5Map.get(campaignInfo.getName());
                if (campaignLite == null) {
                    campaignInfo.setLimit(0);
                    results.add(new Pair<>(campaignInfo, false));
                }
                else if (isWithinLimit(campaignInfo, campaignLite)) {
                    campaignInfo.setLimit(campaignLite.getExposures());
                    results.add(new Pair<>(campaignInfo, true));
                }
            }
        }
        return results;
    }

    //============================================================================================
    public boolean prepare() {
        boolean result = false;
        if(!isFinished()) {
            List<Pair<Campaign, Boolean>> initial = filterByRestrictions(matchWithServer(campaigns));
            List<Pair<Campaign, Boolean>> filtered = filterByApiLevel(initial);
            // Collections.sort is stable, so campaigns with equal priority keep their server
            // order.
            Collections.sort(filtered, new PriorityComparator());
            results = filtered;
            // Checked again because cancellation may arrive during the provider queries; results
            // are kept even when false is returned.
            result = !isFinished();
        }
        return result;
    }

    public List<Pair<Campaign, Boolean>> getResults() {
        return results;
    }

    @NonNull
    List<CampaignLite> queryCampaignsInfo() {
        // The authority is the package name, a dot and YPLContentProvider.AUTHORITY. If no client
        // can be acquired, the list is empty and every campaign is treated as unstored. Only the
        // first row of each per-campaign query is read. Failed queries are skipped, and each
        // cursor is closed in finally.
        String packageName = serviceContext.getContext().getPackageName();
        ContentResolver resolver = serviceContext.getContext().getContentResolver();
        String prefix = "content://" + packageName +"."+ YPLContentProvider.AUTHORITY;

        ContentProviderClient client = null;
        try {
            client =  resolver.acquireContentProviderClient(Uri.parse(prefix));
        }
        catch (SecurityException e) {
            //NOP
        }
        catch (Exception e) {
            Logger.logWarning(TAG, "> Smth was wrong while interacting with some resolver");
            client = null;
        }

        List<CampaignLite> results = new ArrayList<>();
        if(client != null) {

            for(Campaign campaignInfo : campaigns) {
                String actionUri = prefix + "/campaignsinfo/" + campaignInfo.getName();
                Cursor cursor = null;
                try {
                    cursor = client.query(Uri.parse(actionUri), null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        results.add(CampaignDao.readCampaign(cursor));
                    }
                } catch (Exception e) {
                    // NOP
                } finally {
                    CursorCloser.closeCursor(cursor);
                }
            }
            // Released once after all queries have run, since a single client serves the whole
            // loop.
            client.release();
        }

        return results;
    }

}
