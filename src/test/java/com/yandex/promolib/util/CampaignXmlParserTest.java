/*
 * Checks CampaignXmlParser.parseXml on one complete answer and on a cut-off one. The first test
 * reads back every part of a single campaign: the root intervals, priority and exposure limit, the
 * show and hide package conditions, and the banner's attributes and child texts. The second test
 * shows that broken XML yields a config with an empty campaign list and no exception.
 */
package com.yandex.promolib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yandex.promolib.campaign.BannerInfo;
import com.yandex.promolib.campaign.Campaign;
import com.yandex.promolib.campaign.CampaignConfig;
import com.yandex.promolib.campaign.InstallVisibility;
import com.yandex.promolib.campaign.Restriction;

import org.junit.Test;

public class CampaignXmlParserTest {

    @Test
    public void readsCampaignsTheirConditionsAndBanner() {
        CampaignConfig config = CampaignXmlParser.parseXml("<campaigns display_interval=\"30\" empty_interval=\"5\">"
                + "<campaign id=\"c1\"><priority>2</priority><max_exposures>7</max_exposures>"
                + "<show_conditions><package_installed version_min=\"10\" version_max=\"20\">com.a</package_installed>"
                + "</show_conditions><hide_conditions><package_installed>com.b</package_installed></hide_conditions>"
                + "<banner type=\"text\" position=\"top\" timeout=\"15\" sufficient_exposure_time=\"3\">"
                + "<href>http://x/y</href><title>T</title><text>X</text>"
                + "<confirm_button_caption position=\"right\">Open</confirm_button_caption>"
                + "<cancel_button_caption>Close</cancel_button_caption><show_cancel_button>1</show_cancel_button>"
                + "<show_on_first_run>0</show_on_first_run></banner></campaign></campaigns>");
        // display_interval comes back through getRequestInterval and empty_interval through
        // getDisplayInterval, so the getter names do not match the attribute names.
        assertEquals(30, config.getRequestInterval());
        assertEquals(5, config.getDisplayInterval());
        Campaign campaign = config.getCampaigns().get(0);
        assertEquals("c1", campaign.getName());
        assertEquals(2, campaign.getPriority());
        // max_exposures is read back as the limit.
        assertEquals(7, campaign.getLimit());
        // The restrictions list the hide condition first, even though show_conditions comes first
        // in the XML.
        Restriction hide = campaign.getRestrictions().get(0);
        Restriction show = campaign.getRestrictions().get(1);
        assertEquals(InstallVisibility.HIDE_IF_INSTALLED, hide.getType());
        assertEquals("com.b", hide.getPackageName());
        assertEquals(InstallVisibility.SHOW_ONLY_IF_INSTALLED, show.getType());
        // Both version bounds of the show condition are kept; the bounds of the hide condition,
        // which has none, are not checked.
        assertEquals("com.a 10-20", show.getPackageName() + " " + show.getMinVersion() + "-" + show.getMaxVersion());
        BannerInfo banner = campaign.getBanner();
        assertTrue(banner.isText());
        assertEquals("top", banner.getPosition());
        assertEquals(15, banner.getTimeout());
        assertEquals(3, banner.getSufficientExposureTime());
        // The confirm button's position attribute comes back as getAlignment, and the banner's own
        // position as getPosition.
        assertEquals("http://x/y T X Open Close right", banner.getHrefUrl() + " " + banner.getTitle() + " "
                + banner.getText() + " " + banner.getConfirmBtnCaption() + " " + banner.getCancelBtnCaption() + " "
                + banner.getAlignment());
        assertTrue(banner.isDismissible());
        assertEquals(false, banner.isAutoClose());
    }

    @Test
    public void anUnreadableAnswerGivesNoCampaigns() {
        // The answer stops inside an open campaign tag; parseXml still returns a config, and its
        // campaign list is empty.
        assertTrue(CampaignXmlParser.parseXml("<campaigns><campaign").getCampaigns().isEmpty());
    }
}
