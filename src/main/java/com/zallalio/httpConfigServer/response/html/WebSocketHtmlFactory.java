/*
 * Serves the websocket.html asset unchanged as a text/html chunked response, whatever the request
 * path or headers.
 */
package com.zallalio.httpConfigServer.response.html;

import android.content.Context;
import android.util.Log;

import com.zallalio.httpConfigServer.response.ResponseFactory;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;

import java.io.IOException;
import java.io.InputStream;

public class WebSocketHtmlFactory extends ResponseFactory {

    private Context context;

    public WebSocketHtmlFactory(Context ctx) {
        this.context = ctx;
    }

    @Override
    public Response respond(IHTTPSession request) {
        try {
            InputStream io = this.context.getAssets().open("websocket.html");
            // The chunked response streams the open asset, so the file is not read into memory
            // first; if opening fails, the method logs it and returns null, which UriRouter passes
            // back as is.
            return NanoHTTPD.newChunkedResponse(Response.Status.OK, "text/html", io);
        } catch (IOException e) {
            Log.e("Http-WebSocketHtml", "Error opening file WebSocket.html");
            e.printStackTrace();
        }
        return null;
    }
}
