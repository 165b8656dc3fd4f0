/*
 * Turns a campaigns XML document into a CampaignConfig. parseXml builds a DOM and takes the first
 * campaigns element. It reads each nested campaign with its priority, exposure limit, hide and
 * show conditions and banner, then reads the interval attributes of the campaigns element. Helpers
 * read the first matching descendant's text or an attribute, and turn missing or non-numeric
 * values into null. Errors anywhere in the parse are swallowed, so callers always get a config,
 * possibly with nothing set.
 */
package com.yandex.promolib.util;

import android.support.annotation.NonNull;

import com.yandex.promolib.campaign.BannerInfo;
import com.yandex.promolib.campaign.Campaign;
import com.yandex.promolib.campaign.CampaignConfig;
import com.yandex.promolib.campaign.Restriction;
import com.yandex.promolib.campaign.InstallVisibility;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class CampaignXmlParser {
    private static final String TAG = CampaignXmlParser.class.getSimpleName();

    private CampaignXmlParser() {
    }

    @NonNull
    private static Restriction createRestriction(int i, Element element) {
        // A tag of 0 comes from hide_conditions and gives HIDE_IF_INSTALLED; any other value gives
        // SHOW_ONLY_IF_INSTALLED. The package name is the element's first child text, so an empty
        // package_installed element throws.
        Restriction restriction = new Restriction();
        restriction.setPackageName(element.getFirstChild().getNodeValue());
        restriction.setMinVersion(getIntAttribute(element, "version_min"));
        restriction.setMaxVersion(getIntAttribute(element, "version_max"));
        InstallVisibility restrictionType;
        if (i == 0) {
            restrictionType = InstallVisibility.HIDE_IF_INSTALLED;
        } else {
            restrictionType = InstallVisibility.SHOW_ONLY_IF_INSTALLED;
        }

        restriction.setType(restrictionType);
        return restriction;
    }

    public static CampaignConfig parseBytes(byte[] bytes) {
        // The bytes are decoded with the platform default charset.
        return parseXml(new String(bytes));
    }

    public static final String getTagValue(Element element, String tag) {
        // getElementsByTagName searches all descendants, so the first match may sit at any depth.
        // A title element holding Hi gives Hi and a missing tag gives null, but an empty element
        // throws because it has no first child.
        NodeList nodes = element.getElementsByTagName(tag);
        if (nodes != null && nodes.getLength() > 0) {
            return ((Element) nodes.item(0)).getFirstChild().getNodeValue();
        }
        return null;
    }

    public static final String getTagAttributeValue(Element element, String tag, String
            attributeName) {
        NodeList nodes = element.getElementsByTagName(tag);
        if (nodes != null && nodes.getLength() > 0) {
            return getAttributeValue((Element) nodes.item(0), attributeName);
        }

        return null;
    }

    private static List<Campaign> parseCampaigns(Element campaignsRoot) {
        List<Campaign> campaigns = new ArrayList<>();
        // Every campaign descendant counts, in document order, and each becomes one Campaign.
        NodeList campaignsList = campaignsRoot.getElementsByTagName("campaign");
        if (campaignsList != null && campaignsList.getLength() > 0) {
            int i = 0;
            while (i < campaignsList.getLength()) {
                Element campaignElement = (Element) campaignsList.item(i);
                Campaign campaign = new Campaign();
                // getAttribute returns an empty string, not null, when id is absent.
                campaign.setName(campaignElement.getAttribute("id"));
                campaign.setPriority(getIntTag(campaignElement, "priority"));
                campaign.setLimit(getIntTag(campaignElement, "max_exposures"));
                campaign.setRestrictions(parseRestrictions(campaignElement));
                campaign.setBanner(parseBanner(campaignElement));
                campaigns.add(campaign);
                i++;
            }
        }

        return campaigns;
    }

    public static final Document parseDocument(String string) throws IOException,
            ParserConfigurationException, SAXException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // Reject DOCTYPE declarations so no external entities get resolved
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // the platform parser does not support this feature
        }
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document doc = builder.parse(new InputSource(new StringReader(string)));
        return doc;
    }

    private static void applyBannerFields(BannerInfo bannerInfo, Element bannerNode) {
        bannerInfo.setTitle2(getTagValue(bannerNode, "title"));
        bannerInfo.setText2(getTagValue(bannerNode, "text"));
        bannerInfo.setSerpPosition(getIntTag(bannerNode, "serp_position"));
        bannerInfo.setConfirmBtnCaption(getTagValue(bannerNode, "confirm_button_caption"));
        // Alignment comes from the position attribute of the confirm_button_caption element, not
        // of the banner.
        bannerInfo.setAlignment(getTagAttributeValue(bannerNode, "confirm_button_caption",
                "position"));
        bannerInfo.setCancelBtnCaption2(getTagValue(bannerNode, "cancel_button_caption"));
    }

    private static void applyIntervals(CampaignConfig config, Element campaignsRelement) {
        // setRequestInterval takes the display_interval attribute and setDisplayInterval takes
        // empty_interval; each is null when missing or not a number.
        config.setRequestInterval(getIntAttribute(campaignsRelement, "display_interval"));
        config.setDisplayInterval(getIntAttribute(campaignsRelement, "empty_interval"));
    }

    private static boolean isTrue(Integer integer) {
        // Only exactly 1 is true; 0, 2 and a missing tag are all false.
        boolean isTrue = integer != null && integer.intValue() == 1;
        return isTrue;
    }

    public static CampaignConfig parseXml(String campaignsXml) {
        CampaignConfig config;
        config = new CampaignConfig();
        try {
            Document doc = parseDocument(campaignsXml);
            NodeList campaignsUbList = doc.getElementsByTagName("campaigns");
            // Only the first campaigns element is read; with none, the config keeps its defaults.
            if (campaignsUbList != null && campaignsUbList.getLength() > 0) {
                Element campaignsRelement = (Element) campaignsUbList.item(0);
                config.setCampaigns(parseCampaigns(campaignsRelement));
                applyIntervals(config, campaignsRelement);
            }
        } catch (Exception e) {

        }

        return config;
    }

    public static final Integer getIntTag(Element source, String name) {
        Integer result = null;

        try {
            // A missing tag makes getTagValue return null, and parseInt(null) throws
            // NumberFormatException, so both missing and non-numeric text give null; a priority
            // element holding 5 gives 5. An empty tag element makes getTagValue throw a
            // NullPointerException, which is not caught here.
            result = Integer.parseInt(getTagValue(source, name));
        } catch (NumberFormatException ignored) {

        }

        return result;
    }

    @NonNull
    private static List<Restriction> parseRestrictions(Element campaignElement) {
        List<Restriction> restrictions = new ArrayList<>();

        // Pass 0 reads hide_conditions and pass 1 reads show_conditions. Only the first element of
        // each is used, and every package_installed inside it becomes a restriction. For example,
        // a hide_conditions holding one package_installed with text a.b and version_min 3 gives
        // one restriction for a.b with min 3, max null and HIDE_IF_INSTALLED.
        for (int tag = 0; tag < 2; ++tag) {
            NodeList itemsList = campaignElement.getElementsByTagName(tag == 0 ?
                    "hide_conditions" : "show_conditions");

            if(itemsList != null && itemsList.getLength() != 0) {
                NodeList packages = ((Element) itemsList.item(0)).getElementsByTagName
                        ("package_installed");
                if (packages != null && packages.getLength() > 0) {
                    for (int i = 0; i < packages.getLength(); ++i) {
                        Element item = (Element) packages.item(i);
                        Restriction restriction = createRestriction(tag, item);
                        restrictions.add(restriction);
                    }
                }
            }
        }

        return restrictions;
    }

    private static void applyButtonFlags(BannerInfo bannerInfo, Element bannerNode) {
        // show_continue_button sets enabled, show_cancel_button sets dismissible, and
        // show_on_first_run sets auto close.
        bannerInfo.setEnabled(isTrue(getIntTag(bannerNode, "show_continue_button")));
        bannerInfo.setDismissible(isTrue(getIntTag(bannerNode, "show_cancel_button")));
        bannerInfo.setAutoClose(isTrue(getIntTag(bannerNode, "show_on_first_run")));
    }

    private static BannerInfo parseBanner(Element campaignElement) {
        BannerInfo bannerInfo = null;
        // A campaign without a banner element gets null. An exception partway through is
        // swallowed, and the partly filled BannerInfo is still returned.
        try {
            NodeList bannerList = campaignElement.getElementsByTagName("banner");
            if (bannerList != null && bannerList.getLength() > 0) {
                bannerInfo = new BannerInfo();
                Element bannerNode = (Element) bannerList.item(0);
                bannerInfo.setFormat2(bannerNode.getAttribute("type"));
                bannerInfo.setPosition2(bannerNode.getAttribute("position"));
                bannerInfo.setTimeout(getIntAttribute(bannerNode, "timeout"));
                bannerInfo.setSufficientExposureTime(getIntAttribute(bannerNode, "sufficient_exposure_time"));
                bannerInfo.setHrefUrl2(getTagValue(bannerNode, "href"));
                bannerInfo.setImageUrl2(getTagValue(bannerNode, "image"));
                bannerInfo.setIconUrl2(getTagValue(bannerNode, "icon"));
                applyBannerFields(bannerInfo, bannerNode);
                applyButtonFlags(bannerInfo, bannerNode);
            }
        } catch (Exception e1) {
        }

        return bannerInfo;
    }

    public static final Integer getIntAttribute(Element source, String name) {
        Integer result = null;

        // A missing attribute reads as an empty string and gives null without parsing. For
        // example, timeout="30" gives 30 and timeout="abc" gives null.
        if (source.getAttribute(name).length() != 0) {
            try {
                result = Integer.parseInt(source.getAttribute(name));
            } catch (NumberFormatException e) {
            }
        }

        return result;
    }

    public static final String getAttributeValue(Element element, String name) {
        // An absent attribute and an empty one both return null.
        if (element.getAttribute(name).length() == 0) {
            return null;
        }
        return element.getAttribute(name);
    }
}
