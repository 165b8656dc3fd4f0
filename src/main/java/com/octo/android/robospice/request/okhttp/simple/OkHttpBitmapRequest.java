package com.octo.android.robospice.request.okhttp.simple;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.octo.android.robospice.request.ProgressByteProcessor;
import com.octo.android.robospice.request.okhttp.OkHttpSpiceRequest;
import com.octo.android.robospice.request.simple.IBitmapRequest;
import com.squareup.okhttp.OkUrlFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.io.IOUtils;

import roboguice.util.temp.Ln;

/**
 * The class <code>OkHttpBitmapRequest</code> download a bitmap in a specified file.
 * 
 */
public class OkHttpBitmapRequest extends OkHttpSpiceRequest implements IBitmapRequest {

	/** stored url of download. */
	private String url;

	/** bitmap options. */
    private BitmapFactory.Options options;

    /** the file where result is stored. */
    private File cacheFile;
    
    /** required height of the bitmap */
    private int height;

    /** required width of the bitmap */
    private int width;

    /**
     * Delegates to h(), so it yields the decoded Bitmap.
     */
    @Override
	public Bitmap loadDataFromNetwork() throws IOException {
		return h();
	}

    @Override
    public File getCacheFile() {
        return cacheFile;
    }
	
	// ============================================================================================
    // DOWNLOAD
    // ============================================================================================

	@SuppressWarnings("resource")
	public Bitmap h() throws IOException {
        Bitmap bitmap = null;

        try {
            HttpURLConnection connection = new OkUrlFactory(getOkHttpClient()).open(new URL(url));
            // The whole body is written to cacheFile before any decoding; both decodes read the file,
            // not the network.
            processStream(connection.getContentLength(), connection.getInputStream());
            // A value of -1 in either required size skips sampling and decodes at full size with
            // the options, which stay null until a sampled decode has set them.
            if(this.width != -1 && height != -1){
            	options = new BitmapFactory.Options();
            	// The first pass only fills outWidth and outHeight; no pixels are allocated.
            	options.inJustDecodeBounds = true;
            	BitmapFactory.decodeFile(cacheFile.getAbsolutePath(), options);
            	options.inSampleSize = calculateInSampleSize(options, this.width, height);
            	// The second pass decodes the pixels at the computed sample size.
            	options.inJustDecodeBounds = false;
            	options.inPurgeable = true;
            	bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath(), options);
            }
            else{
            	bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath(), options);
            }
        } catch (MalformedURLException e) {
        	Ln.e(e,"Unable to create URL");
        	throw e;
        } catch (IOException e) {
        	Ln.e(e,"Unable to download binary");
        	throw e;
        }

        // Null when BitmapFactory cannot decode the stored file.
        return bitmap;
    }

    /**
     * Stores the inputStream in the target file. Progress notifications are sent through {@link #readBytes(InputStream, ProgressByteProcessor)}.
     * 
     * @param contentLength
     * 			contentLength an estimation of the stream's length. 
     * @param inputStream
     *            the stream to store.
     * @throws IOException
     *             if the stream can't be stored.
     */
    public void processStream(int contentLength, InputStream inputStream) throws IOException {

        FileOutputStream os = null;
        try {
        	// On a file that does not exist yet this returns false. That is only logged, and the
        	// download goes on.
        	if(!cacheFile.setLastModified(System.currentTimeMillis())){
        		Ln.w("Modification time of file %s could not be changed normally ",cacheFile.getAbsolutePath() );
        	}
        	os = new FileOutputStream(cacheFile);
        	readBytes(inputStream,new ProgressByteProcessor(this,os,contentLength));	 
        } finally {
            IOUtils.closeQuietly(os);
        }
    }

    /**
     * Copy the input stream into the provided ByteProcessor. As ByteProcessor notfies when the conversion progresses, this helps
     * having progress notifications. Copying stops early when the processor returns false.
     * 
     * @param inputStream
     *            the input stream to copy.
     * @param processor
     *            the byte processor that will get all bytes from the stream.
     * @throws IOException
     *             if the stream is corrupted or if the processor fails
     */
    protected void readBytes(InputStream inputStream, ProgressByteProcessor processor) throws IOException {
        // This is the same copy loop as in OkHttpBinaryRequest. Copying stops at end of stream or
        // when the processor returns false.
        byte[] byteArray = new byte[4096];
        int n = 0;
        try {
            do {
                n = inputStream.read(byteArray);
            } while (n != -1 && processor.processBytes(byteArray, 0, n));
        } finally {
            // Closed in every case, so the connection stream is never reused after storing.
            IOUtils.closeQuietly(inputStream);
        }
    }
    
    /*
     * Used to calculate the inSampleSize for a sampled bitmap load
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Example: a 2000x1000 image with a required 500x500 has width > height, so
        // round(1000/500) = 2 and it decodes to 1000x500. Images within both bounds keep 1.
        // BitmapFactory treats a result below 1 as 1.
        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float)height / (float)reqHeight);
            } else {
                inSampleSize = Math.round((float)width / (float)reqWidth);
            }
        }

        return inSampleSize;
    }

}
