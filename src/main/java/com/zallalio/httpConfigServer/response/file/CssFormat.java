/*
 * Streams a stylesheet from the app's assets as a text/css chunked response, using the request
 * path as the asset name.
 */
package com.zallalio.httpConfigServer.response.file;

import android.content.Context;
import android.util.Log;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;

import java.io.IOException;
import java.io.InputStream;

public class CssFormat extends StaticFileFactory{
	
	private Context context;

	CssFormat(Context ctx) {
		this.context = ctx;
	}

	@Override
	public Response respond(IHTTPSession request) {
		String uri = request.getUri();
		try {
                    // Dropping the leading slash maps "/css/site.css" to asset "css/site.css"; a
                    // missing asset throws, and the method returns null.
                    InputStream io = this.context.getAssets().open(uri.substring(1));
                    return NanoHTTPD.newChunkedResponse(Response.Status.OK,
                            "text/css",                                 io);
		} catch (IOException e) {
			Log.e("Http-CssFormat", "Error opening file: " + uri);
			e.printStackTrace();
		}
		return null;
	}

}
