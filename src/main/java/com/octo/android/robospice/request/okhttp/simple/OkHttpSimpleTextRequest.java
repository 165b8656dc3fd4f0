package com.octo.android.robospice.request.okhttp.simple;

import com.octo.android.robospice.request.okhttp.OkHttpSpiceRequest;
import com.squareup.okhttp.OkUrlFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.io.IOUtils;

import roboguice.util.temp.Ln;

/**
 * A simple request that will get a web page. It provides default mechanism to get input stream and to transform it to string.
 * Feel free to inherit to if you want to do some specific stuff with result.
 * 
 */
public class OkHttpSimpleTextRequest extends OkHttpSpiceRequest {

	private String url;

	@Override
	public Object loadDataFromNetwork() throws IOException {
		return h();
	}

	public String h() throws IOException {
		@SuppressWarnings("resource")
		InputStream inputStream = null;
		try {
			Ln.d("Call web service " + url);
			// The whole body is read into one String, so large pages are held fully in memory.
			inputStream = new OkUrlFactory(getOkHttpClient()).open(new URL(url)).getInputStream();
			return IOUtils.toString(inputStream);
		} catch (MalformedURLException e) {
			Ln.e(e, "Unable to create URL");
			throw e;
		} catch (IOException e) {
			Ln.e(e, "Unable to download content");
			throw e;
		}
	}
}
