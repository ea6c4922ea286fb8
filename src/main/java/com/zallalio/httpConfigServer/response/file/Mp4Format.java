/*
 * Answers browser page requests for an .mp4 path with the video.html asset, its $videoPath
 * placeholder set to the requested file name; other requests get null.
 */
package com.zallalio.httpConfigServer.response.file;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class Mp4Format extends StaticFileFactory {

	private Context context;

	Mp4Format(Context ctx) {
		this.context = ctx;
	}

	@Override
	public Response respond(IHTTPSession request) {
		String uri = request.getUri();
		// Takes the last path segment, so "/media/clip.mp4" gives "clip.mp4".
		String videoFilename = uri.substring(uri.lastIndexOf("/") + 1);
                Map<String, String> headers = request.getHeaders();
		Log.d("Http-MP4Format", "header: " + headers);
		String range = headers.get("range");
		String userAgent = headers.get("user-agent");
		String accept = headers.get("accept");

		// Only requests whose Accept header mentions html get the page; NanoHTTPD stores header
		// names in lower case, hence "accept".
		if (accept!=null && accept.indexOf("html") >= 0) {
			try {
				InputStream io = this.context.getAssets().open("video.html");
				String htmlStr = readStreamToString(io);
				// HTML-encoding the file name keeps characters such as quotes or angle brackets
				// from breaking the page markup.
				htmlStr = htmlStr.replace("$videoPath", TextUtils.htmlEncode(videoFilename));
                                return NanoHTTPD.newFixedLengthResponse(htmlStr);
			} catch (IOException e) {
				Log.e("Http-MP4Format", "Error opening file: " + uri);
				e.printStackTrace();
			}
			return null;
		} else {
			return null;
		}

	}
}
