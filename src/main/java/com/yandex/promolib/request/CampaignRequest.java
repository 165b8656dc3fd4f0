/*
 * GET request whose URL is built from the library configuration. The response body is parsed into
 * a CampaignConfig by CampaignXmlParser and then delivered to the listener.
 */
package com.yandex.promolib.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.yandex.promolib.YPLConfiguration;
import com.yandex.promolib.campaign.CampaignConfig;
import com.yandex.promolib.util.CampaignUrlBuilder;
import com.yandex.promolib.util.CampaignXmlParser;

public class CampaignRequest extends BaseRequest<CampaignConfig> {

    public CampaignRequest(YPLConfiguration conf, Listener<CampaignConfig> listener, ErrorListener errorListener) {
        super(CampaignUrlBuilder.buildCampaignUrl(conf), Method.GET, listener, errorListener);
    }

    @Override
    protected Response<CampaignConfig> parseNetworkResponse(NetworkResponse response) {
        // Volley calls parseNetworkResponse off the main thread, so the XML parsing is done before
        // the listener gets the config.
        CampaignConfig config = CampaignXmlParser.parseBytes(response.data);
        return Response.success(config, HttpHeaderParser.parseCacheHeaders(response));
    }
}
