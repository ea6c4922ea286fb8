package com.zallalio.httpConfigServer;

import android.content.Context;

import com.zallalio.httpConfigServer.response.ResponseFactory;
import com.zallalio.httpConfigServer.response.file.StaticFileFactory;
import com.zallalio.httpConfigServer.response.html.H264HtmlFactory;
import com.zallalio.httpConfigServer.response.html.WebSocketHtmlFactory;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;

import java.util.HashMap;

/**
 * Router to map HTTP paths or file extensions to {@link ResponseFactory} to handle them.
 *
 */
public class UriRouter {

    /**
     * Keys are either exact request paths such as "/" or extension suffixes starting with a dot
     * such as ".css".
     */
    private final HashMap<String, ResponseFactory> handlers;
    private Context context;

    private UriRouter(Context context) {
        this.context = context;
        this.handlers = new HashMap<String, ResponseFactory>();
    }

    /**
     * Create an {@link UriRouter} with default settings.
     *
     * @return the default router.
     */
    public static UriRouter create(Context context, String ip, String port) {
        // Every StaticFileFactory.create call replaces that class's shared extension map, so all
        // six entries end up using the map from the last call.
        UriRouter router = new UriRouter(context);
        router.addHandler("/", new H264HtmlFactory(context, ip, port));
        router.addHandler("/h264.html", new H264HtmlFactory(context, ip, port));
        router.addHandler("/websocket.html", new WebSocketHtmlFactory(context));
        router.addHandler(".css", StaticFileFactory.create(context));
        router.addHandler(".ico", StaticFileFactory.create(context));
        router.addHandler(".js", StaticFileFactory.create(context));
        // Needed because the suffix is cut at the first dot, so "/lib/x.min.js" looks up
        // ".min.js", never ".js".
        router.addHandler(".min.js", StaticFileFactory.create(context));
        router.addHandler(".mp4", StaticFileFactory.create(context));
        router.addHandler(".png", StaticFileFactory.create(context));
        return router;
    }

    /**
     * Parse HTTP request and respond to it.
     *
     * @param request the HTTP request.
     * @return the response if it's implemented otherwise null.
     */
    public Response route(IHTTPSession request) {
        String handlerUrl = request.getUri();
        // An exact path match wins; otherwise the URI from its first dot is tried, e.g.
        // "/a.b/c.js" becomes ".b/c.js" and matches nothing. No dot, or no match, returns null.
        if (!this.handlers.containsKey(handlerUrl)) {
            if (handlerUrl.indexOf(".") != -1) {
                handlerUrl = handlerUrl.substring(handlerUrl.indexOf("."));
            } else {
                handlerUrl = null;
            }
            if (!this.handlers.containsKey(handlerUrl)) {
                return null;
            }
        }
        ResponseFactory handler = this.handlers.get(handlerUrl);
        return handler.respond(request);
    }

    public void addHandler(String uriKey, ResponseFactory responseFactory) {
        // A repeated key replaces the earlier handler.
        this.handlers.put(uriKey, responseFactory);
    }

}
