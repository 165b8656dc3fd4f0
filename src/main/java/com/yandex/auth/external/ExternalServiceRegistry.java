/*
 * Static registry that maps integer service keys to icon resources and builds the provider lists
 * for sign-in. The static block fills the icon map first, then the short codes, country codes and
 * domain ids. Lookups fall back to key 0. getMailProviders returns a fixed list of mail providers.
 * getSocialProviders chooses which social service keys to offer from the domain id and the locale
 * country, and wraps each key in a SocialProvider with its short code.
 */
package com.yandex.auth.external;

import com.yandex.auth.R;
import com.yandex.auth.external.mail.DefaultMailProvider;
import com.yandex.auth.external.mail.GmailProvider;
import com.yandex.auth.external.mail.MailRuProvider;
import com.yandex.auth.external.mail.OutlookProvider;
import com.yandex.auth.external.mail.YahooProvider;
import com.yandex.auth.external.social.SocialProvider;
import com.yandex.auth.social.SocialAuthFlow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class ExternalServiceRegistry {
    /**
     * Lowercase country codes; a locale whose country is in this set gets the longer social list.
     */
    private static final Set<String> countryCodes = new HashSet();
    /**
     * Filled from domainCodes in initRegistry so the domain check is a plain set lookup.
     */
    private static final Set<Integer> domainIds = new HashSet();
    private static final int[] domainCodes = new int[]{400, 283, 257, 282, 401, 437, 259, 250, 436, 434, 255};
    /**
     * Service keys of the longer social list in display order; each key has a short code in
     * shortNames.
     */
    private static final int[] mailIds = new int[]{1, 6, 3, 9, 7, 8};
    private static final Map<Integer, ServiceIcons> services = new HashMap();
    private static final Map<Integer, String> shortNames = new HashMap();
    /**
     * Service keys of the shorter default social list.
     */
    private static final int[] socialIds = new int[]{1, 7, 8};

    static {
        // The field initializers above run before this block, so the maps already exist here. Key
        // 4 is stored directly because it is the only entry with a title resource.
        register(0, R.drawable.ui_kit_logo_light_en);
        register(1, R.drawable.am_ic_social_google);
        register(3, R.drawable.am_ic_social_mailru);
        register(6, R.drawable.am_ic_social_vk);
        register(7, R.drawable.am_ic_social_fb);
        register(8, R.drawable.am_ic_social_twitter);
        register(9, R.drawable.am_ic_social_ok);
        register(5, R.drawable.am_ic_mail_outlook);
        services.put(Integer.valueOf(4), new ServiceIcons(4, R.drawable.am_ic_mail_rambler, R.drawable.am_ic_mail_rambler_title));
        register(2, R.drawable.am_ic_mail_yahoo);
        register(10, R.drawable.am_ic_mail_mailru);
        register(11, R.drawable.am_ic_mail_gmail);
        register(12, R.drawable.am_ic_mail_more);
        // initRegistry runs last and reads domainCodes, which is already set because it is
        // declared above.
        initRegistry();
    }

    private static void initRegistry() {
        shortNames.put(Integer.valueOf(9), "ok");
        shortNames.put(Integer.valueOf(8), "tw");
        shortNames.put(Integer.valueOf(7), "fb");
        shortNames.put(Integer.valueOf(6), "vk");
        shortNames.put(Integer.valueOf(3), "mr");
        shortNames.put(Integer.valueOf(1), "gg");
        countryCodes.add("ru");
        countryCodes.add("kz");
        countryCodes.add("be");
        countryCodes.add("ua");
        for (int i = 0; i < domainCodes.length; i++) {
            domainIds.add(Integer.valueOf(domainCodes[i]));
        }
    }

    /**
     * Stores an entry with titleRes 0, meaning no title; a repeated key replaces the earlier
     * entry.
     */
    private static final void register(int key, int res) {
        services.put(Integer.valueOf(key), new ServiceIcons(key, res));
    }

    // Falls back to the default entry (key 0) for unknown keys.
    public static ServiceIcons getService(int key) {
        // For example, key 13 is not registered, so the key 0 entry is returned; while key 0 stays
        // registered the result is never null.
        return services.containsKey(Integer.valueOf(key)) ? services.get(Integer.valueOf(key)) : services.get(Integer.valueOf(0));
    }

    /**
     * Builds new provider objects on each call. Keys 4 and 12 both use DefaultMailProvider, which
     * passes its service key to the flow instead of a short code.
     */
    public static List<ExternalProvider> getMailProviders(SocialAuthFlow helper) {
        List<ExternalProvider> providers = new ArrayList();
        providers.add(new GmailProvider(getService(11), helper));
        providers.add(new DefaultMailProvider(getService(4), helper));
        providers.add(new MailRuProvider(getService(10), helper));
        providers.add(new YahooProvider(getService(2), helper));
        providers.add(new OutlookProvider(getService(5), helper));
        providers.add(new DefaultMailProvider(getService(12), helper));
        return providers;
    }

    // Listed domains and countries get the full provider list, others the short one.
    public static List<ExternalProvider> getSocialProviders(SocialAuthFlow helper, int domainId, Locale locale) {
        // getCountry can be empty for a language-only locale; that matches no entry and leaves
        // isRu false.
        boolean isRu = countryCodes.contains(locale.getCountry().toLowerCase());
        int[] providersIds = socialIds;
        // A domain id in domainIds, or a country such as "KZ" (lowercased to "kz"), selects the
        // six keys 1, 6, 3, 9, 7, 8 with codes gg, vk, mr, ok, fb, tw. Otherwise only 1, 7, 8 with
        // gg, fb, tw are used.
        if (domainIds.contains(Integer.valueOf(domainId))) {
            providersIds = mailIds;
        } else if (isRu) {
            providersIds = mailIds;
        }
        List<ExternalProvider> providers = new ArrayList();
        // Each int is boxed to an Integer so it can key both maps directly.
        for (Integer serviceId : providersIds) {
            providers.add(new SocialProvider(getService(serviceId.intValue()), helper, shortNames.get(serviceId)));
        }
        return providers;
    }
}
