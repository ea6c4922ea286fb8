package com.zallalio.httpConfigServer.response.file;

import android.content.Context;

import com.zallalio.httpConfigServer.response.ResponseFactory;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;

import java.util.HashMap;

/**
 * {@link ResponseFactory} to return static files saved in assets.
 *
 */
public class StaticFileFactory extends ResponseFactory {
    /**
     * Static, so shared by every instance; each create call replaces it with a fresh map.
     */
    private static HashMap<String, StaticFileFactory> handlers;

    /**
     * Create StaticFileFactory
     *
     * @param context the android context.
     */
    public static StaticFileFactory create(Context context) {
        StaticFileFactory factory = new StaticFileFactory();
        handlers = new HashMap<String, StaticFileFactory>();
        // Each extension maps to a subclass that serves the file, so respond here only dispatches.
        factory.register(".css", new CssFormat(context));
        factory.register(".ico", new ImageFormat(context));
        factory.register(".mp4", new Mp4Format(context));
        factory.register(".js", new JsFormat(context));
        factory.register(".min.js", new JsFormat(context));
        factory.register(".png", new ImageFormat(context));
        return factory;
    }

    @Override
    public Response respond(IHTTPSession request) {
        String uri = request.getUri();
        // Suffix from the first dot, matching UriRouter's rule; a URI without a dot makes
        // substring(-1) throw.
        String fileFormat = uri.substring(uri.indexOf("."));
        if (handlers.containsKey(fileFormat)) {
            StaticFileFactory h = handlers.get(fileFormat);
            return h.respond(request);
        }
        return null;
    }

    /**
     * Register a {@link StaticFileFactory} to respond file extension.
     *
     * @param extension such as ".js", ".css", etc
     * @param handler   the {@link StaticFileFactory} will respond to file with this extension.
     */
    public void register(String extension, StaticFileFactory handler) {
        // Writes into the shared static map, not one owned by this instance.
        handlers.put(extension, handler);
    }
}
