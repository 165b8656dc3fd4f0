package com.octo.android.robospice.request.okhttp.simple;

import com.octo.android.robospice.request.ProgressByteProcessor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An OkHttpSpiceRequest that downloads binary. The data is stored in an in memory buffer ! Beware if you store big binaries: you
 * will be quickly out of memory.
 * 
 */
public class OkHttpSmallBinaryRequest extends OkHttpBinaryRequest {

   @Override
    public InputStream processStream(int contentLength, InputStream inputStream) throws IOException {
        // The whole body stays in memory, and toByteArray copies it again, so peak use is about
        // twice the body size.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        readBytes(inputStream, new ProgressByteProcessor(this,os,contentLength));
        
        // wrap the downloaded bytes in an input stream
        byte[] result = os.toByteArray();
        // This stream holds no system resource, so closing it is optional.
        return new ByteArrayInputStream(result);
        
        
    }
}
