/*
 * Serves the h264.html asset as text/html after writing the server's ip and port into the lines
 * that mention main.js.
 */
package com.zallalio.httpConfigServer.response.html;

import android.content.Context;
import android.util.Log;

import com.zallalio.httpConfigServer.response.ResponseFactory;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class H264HtmlFactory extends ResponseFactory {
    private String ip;
    private String port;

    public H264HtmlFactory(Context context, String ip, String port) {
        this.context = context;
        this.ip = ip;
        this.port = port;
    }

    private Context context;

    /**
     * Reads the template line by line; on a read error it logs and returns whatever was built so
     * far, so a partial page may be sent.
     */
    private StringBuilder fillTemplate(BufferedReader reader) {
        StringBuilder out = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("main.js")) {
                    // Only lines containing "main.js" are changed: "_IP" then "_PORT" are
                    // replaced, so "_IP:_PORT" becomes the ip and port values joined by the colon.
                    // String.replace throws on a null ip or port.
                    line = line.replace("_IP", ip).replace("_PORT", port);
                }
                // readLine strips each line break, so one is added back.
                out.append(line).append('\n');
            }
            reader.close();
        } catch (IOException e) {
            Log.e("Http-H264Html", "Error opening asset h264.html");
        }
        return out;
    }

    @Override
    public Response respond(IHTTPSession request) {
        try {
            InputStream io = this.context.getAssets().open("h264.html");
            StringBuilder data = fillTemplate(new BufferedReader(new InputStreamReader(io, StandardCharsets.UTF_8)));
            // A fixed-length response is used since the whole filled page is already held in
            // memory.
            return NanoHTTPD.newFixedLengthResponse(Response.Status.OK, "text/html", data.toString());
        } catch (IOException e) {
            Log.e("Http-H264Html", "Error opening file h264.html");
            e.printStackTrace();
        }
        return null;
    }

}
