package com.zallalio.httpConfigServer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class HttpServerImpl extends c.a.a.b_2 {
    private UriRouter router;
    private Context context;

    public HttpServerImpl(Context context, String ip, String port) {
        // The listen port comes from the port string; a non-numeric value throws
        // NumberFormatException.
        super(Integer.valueOf(port));
        this.context = context;
        // Pages are always built with port 9090, whatever port the server listens on.
        this.router = UriRouter.create(this.context, ip, String.valueOf(9090));
    }

    private void handleAction(String uri, Map<String, String> header) {
        // The result is not used; a matching URI is only logged.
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

    private c.a.a.b_2.n routeRequest(c.a.a.b_2.l request) {
        return this.router.route(request);
    }

    @Override
    public c.a.a.b_2.n a(c.a.a.b_2.l request) {
        String uri = request.getUri();
        m method = request.getMethod();
        Map<String, String> headers = request.a();
        request.b();
        // PUT and POST only run the action check and get 200 "OK"; GET goes to the router and may
        // return null; any other method also gets "OK".
        if (m.PUT.equals(method) || m.POST.equals(method)) {
            handleAction(uri, headers);
        } else if (m.GET.equals(method)) {
            return routeRequest(request);
        }
        return a(n.c_2.OK, "text/plain", "OK");
    }
}
