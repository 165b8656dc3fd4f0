/*
 * Stores a downloaded body in cacheFile and returns a new stream that reads it back from disk, so
 * large binaries are not held in memory. The superclass opens the connection and hands the body
 * stream and content length to processStream. readBytes then copies the body through a progress
 * processor into the file before the file is reopened for reading.
 */
package com.octo.android.robospice.request.okhttp.simple;

import com.octo.android.robospice.request.ProgressByteProcessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

import roboguice.util.temp.Ln;

/**
 * An OkHttpSpiceRequest that downloads binary and store it as a file.
 * 
 */
public class OkHttpBigBinaryRequest extends OkHttpBinaryRequest {
    /** the file where result is stored. */
    protected File cacheFile;

    @Override
    public InputStream processStream(int contentLength, InputStream inputStream) throws IOException {

        FileOutputStream os = null;
        try {
            // If the timestamp cannot be updated, that is only logged and the download still goes
            // on.
            if (!cacheFile.setLastModified(System.currentTimeMillis())) {
            	Ln.w("Modification time of file %s could not be changed normally ", cacheFile.getAbsolutePath());
            }
            // Opening the output stream truncates any earlier content, so the file holds only this
            // download.
            os = new FileOutputStream(cacheFile);
            readBytes(inputStream, new ProgressByteProcessor(this, os, contentLength));
            // The reader is opened only after readBytes has returned, and the finally block still
            // closes the writer.
            return new FileInputStream(cacheFile);
        } finally {
            IOUtils.closeQuietly(os);
        }
    }
}
