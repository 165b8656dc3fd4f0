package com.octo.android.robospice.request.okhttp.simple;

import com.octo.android.robospice.request.ProgressByteProcessor;
import com.octo.android.robospice.request.okhttp.OkHttpSpiceRequest;
import com.squareup.okhttp.OkUrlFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.io.IOUtils;

import roboguice.util.temp.Ln;

/**
 * Downloads a binary and hands the received stream to {@link #processStream(int, InputStream)}, which stores it and returns a stream
 * over the stored data.
 * 
 */
public abstract class OkHttpBinaryRequest extends OkHttpSpiceRequest {

	/** stored url of download. */
	protected String url;

	/**
	 * Delegates to h(), so it yields the stream returned by the subclass's processStream(int, InputStream).
	 */
	@Override
	public Object loadDataFromNetwork() throws IOException {
		return h();
	}

	// ============================================================================================
	// DOWNLOAD
	// ============================================================================================

	@SuppressWarnings("resource")
	public final InputStream h() throws IOException {
		try {
			// getContentLength is -1 when the length is unknown; it is passed on unchanged, only
			// for progress.
			HttpURLConnection connection = new OkUrlFactory(getOkHttpClient()).open(new URL(url));
			return processStream(connection.getContentLength(), connection.getInputStream());
		} catch (MalformedURLException exception) {
			Ln.e(exception, "Unable to create URL");
			throw exception;
		} catch (IOException exception) {
			Ln.e(exception, "Unable to download binary");
			throw exception;
		}
	}

	/**
	 * Stores the inputStream. Must be implemented. In order to get progress notifications, one can copy the stream with
	 * {@link #readBytes(InputStream, ProgressByteProcessor)}.
	 * 
	 * @param contentLength an estimation of the stream's length. 
	 * @param inputStream
	 *            the stream to store.
	 * @return a stream over the stored data.
	 * @throws IOException
	 *             if the stream can't be stored.
	 */
	public abstract InputStream processStream(int contentLength, InputStream inputStream) throws IOException;

	/**
	 * Copy the input stream into the provided ByteProcessor. As ByteProcessor notfies when the conversion progresses, this
	 * helps having progress notifications. Copying stops early when the processor returns false.
	 * 
	 * @param inputStream
	 *            the input stream to copy.
	 * @param processor
	 *            the byte processor that will get all bytes from the stream.
	 * @throws IOException
	 *             if the stream is corrupted or if the processor fails
	 */
	protected void readBytes(InputStream inputStream, ProgressByteProcessor processor) throws IOException {
		// A non-empty buffer makes read return at least 1 byte, or -1 at end, so the processor
		// never sees n == -1 or n == 0.
		byte[] byteArray = new byte[4096];
		int n = 0;
		try {
			do {
				n = inputStream.read(byteArray);
			} while (n != -1 && processor.processBytes(byteArray, 0, n));
		} finally {
			// The input is closed here in every case, also on early stop or an exception, so
			// callers must not rely on it staying open.
			IOUtils.closeQuietly(inputStream);
		}
	}
}
