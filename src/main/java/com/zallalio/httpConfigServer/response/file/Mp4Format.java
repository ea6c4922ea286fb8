package com.zallalio.httpConfigServer.response.file;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class Mp4Format extends StaticFileFactory {

	private Context context;

	Mp4Format(Context ctx) {
		this.context = ctx;
	}

	@Override
	public c.a.a.b_2.n respond(c.a.a.b_2.l request) {
		String uri = request.getUri();
		// Keeps only the last path segment, e.g. "/v/clip.mp4" gives "clip.mp4".
		String videoFilename = uri.substring(uri.lastIndexOf("/") + 1);
                Map<String, String> headers = request.a();
		Log.d("Http-MP4Format", "header: " + headers);
		// Header names are looked up in lower case.
		String range = headers.get("range");
		String userAgent = headers.get("user-agent");
		String accept = headers.get("accept");

		// Only requests whose Accept header mentions "html" get a page: video.html with $videoPath
		// replaced by the HTML-escaped file name. All others get null.
		if (accept!=null && accept.indexOf("html") >= 0) {
			try {
				InputStream io = this.context.getAssets().open("video.html");
				String htmlStr = readStreamToString(io);
				htmlStr = htmlStr.replace("$videoPath", TextUtils.htmlEncode(videoFilename));
                                return c.a.a.b_2.b(htmlStr);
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
