package com.octo.android.robospice.request.okhttp;

import com.octo.android.robospice.request.SpiceRequest;
import com.squareup.okhttp.OkHttpClient;

/**
 * A {@link SpiceRequest} that uses OkHttp client. Everyone can inherit from
 * this in order to add httpClient based requests.
 */
public abstract class OkHttpSpiceRequest<T> extends SpiceRequest<T> {

	/**
	 * The client returned by getOkHttpClient(); every request class shown here opens its connections through it.
	 */
	private OkHttpClient okHttpClient = new OkHttpClient();
	
    protected OkHttpSpiceRequest() {
        super(null);
    }

    /** Returns the OkHttp client used to open connections. */
    public OkHttpClient getOkHttpClient(){
    	return okHttpClient;
    }
}
