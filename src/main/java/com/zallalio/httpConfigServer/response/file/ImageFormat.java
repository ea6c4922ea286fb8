/*
 * Streams a PNG or icon asset named by the request path, choosing the content type from the file
 * extension.
 */
package com.zallalio.httpConfigServer.response.file;

import android.content.Context;
import android.util.Log;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;

import java.io.IOException;
import java.io.InputStream;

public class ImageFormat extends StaticFileFactory {
	
	private Context context;

	ImageFormat(Context ctx) {
		this.context = ctx;
	}

	@Override
	public Response respond(IHTTPSession request) {
		String uri = request.getUri();
		try {
			// The extension starts at the first dot, so "/a.png" gives ".png" but "/a.b.png" gives
			// ".b.png", which matches neither branch and yields null; a path with no dot throws
			// StringIndexOutOfBoundsException.
			String extension = uri.substring(uri.indexOf("."));
			if(extension.equals(".png")){
				InputStream io = this.context.getAssets().open(uri.substring(1));
	                   return NanoHTTPD.newChunkedResponse(Response.Status.OK,
	                    "image/png", io);
			}else if (extension.equals(".ico")){
				InputStream io = this.context.getAssets().open(uri.substring(1));
	             return NanoHTTPD.newChunkedResponse(Response.Status.OK,
                    "image/x-icon", io);
			}
		} catch (IOException e) {
			Log.e("Http-ImageFormat", "Error opening file: " + uri);
			e.printStackTrace();
		}
		return null;
	}

}
