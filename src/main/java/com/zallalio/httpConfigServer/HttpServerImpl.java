/*
 * Runs a NanoHTTPD server on the given port. GET requests go to a UriRouter that builds pages and
 * asset responses. PUT and POST requests only have their URI checked and logged for a factory
 * reset. Every non-GET request is answered with a 200 text/plain "OK".
 */
package com.zallalio.httpConfigServer;

import android.content.Context;
import android.util.Log;

import fi.iki.elonen.NanoHTTPD;

import java.util.Map;

public class HttpServerImpl extends NanoHTTPD {
    private UriRouter router;
    private Context context;

    public HttpServerImpl(Context context, String ip, String port) {
        // Integer.valueOf throws NumberFormatException if port is null or not a decimal number.
        super(Integer.valueOf(port));
        this.context = context;
        // The router's pages are given port 9090, not the port this server listens on.
        this.router = UriRouter.create(this.context, ip, String.valueOf(9090));
    }

    private void handleAction(String uri, Map<String, String> header) {
        isFactoryResetUri(uri);
    }

    private boolean isFactoryResetUri(String uri) {
        if (uri.indexOf("factory_reset") != -1) {
            Log.d("HttpServerImpl",
                    "do HTTP_ACTION_FACTORY_RESET");
            return true;
        }
        return false;
    }

    private Response routeRequest(IHTTPSession request) {
        return this.router.route(request);
    }

    @Override
    public Response serve(IHTTPSession request) {
        String uri = request.getUri();
        Method method = request.getMethod();
        Map<String, String> headers = request.getHeaders();
        request.getParms();
        if (Method.PUT.equals(method) || Method.POST.equals(method)) {
            handleAction(uri, headers);
        } else if (Method.GET.equals(method)) {
            // This is null when the router has no handler for the path.
            return routeRequest(request);
        }
        return newFixedLengthResponse(Response.Status.OK, "text/plain", "OK");
    }
}
