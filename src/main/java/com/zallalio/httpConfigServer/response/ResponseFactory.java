package com.zallalio.httpConfigServer.response;

import android.util.Log;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base class for response factories.
 */
public abstract class ResponseFactory {

    /**
     * Respond to HTTP Request.
     *
     * @param request the HTTP request
     * @return the response.
     */
    public abstract Response respond(IHTTPSession request);

    /**
     * Utility to read string value of a stream.
     *
     * @param is input stream
     * @return full string value of the stream.
     */
    public String readStreamToString(InputStream is) {
        // Stays null and is returned as null if reading fails.
        String input = null;
        try {
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            int i;
            // Reads one byte at a time until end of stream, then decodes the whole buffer as
            // UTF-8; the stream is left open.
            i = is.read();
            while (i != -1) {
                result.write(i);
                i = is.read();
            }
            byte[] buf = result.toByteArray();
            result.close();
            input = new String(buf, "UTF-8");
        } catch (IOException e) {
            Log.e("Http-ResponseFactory", "Error when getStringFromAsset: " + e);
            e.printStackTrace();
        }
        return input;
    }
}
