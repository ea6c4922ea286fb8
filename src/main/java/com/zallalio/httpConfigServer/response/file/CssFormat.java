package com.zallalio.httpConfigServer.response.file;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class CssFormat extends StaticFileFactory{
	
	private Context context;

	CssFormat(Context ctx) {
		this.context = ctx;
	}

	@Override
	public c.a.a.b_2.n respond(c.a.a.b_2.l request) {
		String uri = request.getUri();
		try {
                    // The asset path is the URI without its leading slash, e.g. "/css/a.css" opens
                    // "css/a.css"; a missing asset returns null.
                    InputStream io = this.context.getAssets().open(uri.substring(1));
                    return c.a.a.b_2.a(c.a.a.b_2.n.c_2.OK,
                            "text/css",                                 io);
		} catch (IOException e) {
			Log.e("Http-CssFormat", "Error opening file: " + uri);
			e.printStackTrace();
		}
		return null;
	}

}
