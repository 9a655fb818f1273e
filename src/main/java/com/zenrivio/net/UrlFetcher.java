/*
 * Downloads a URL's body as a string, with connect and read timeouts taken from ConfigManager's
 * NET_REQUEST_TIMEOUT_SECS. A CancellationToken, created when none is given, is polled between
 * characters so a caller can stop the read early.
 */
package com.zenrivio.net;

import android.content.Context;

import com.zenrivio.wsstorage.ConfigManager;
import com.ixsarix.concurrent.CancellationToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;

public class UrlFetcher {
	Context context;
	ConfigManager config;
	int timeoutSecs;
	CancellationToken cancelToken;
	
	private static int defaultTimeoutMs = 20000;
	private HttpClient httpClient = null;
	private HttpRequestBase request = null;
	private HttpURLConnection connection = null;
	
	public UrlFetcher(Context context, CancellationToken cancelToken) {
		this.context = context;
		this.config = ConfigManager.getInstance(this.context);
		this.cancelToken = cancelToken;
		if ( this.cancelToken == null ) this.cancelToken = new CancellationToken();
		this.timeoutSecs = config.getIntConfig(ConfigManager.Configuration.NET_REQUEST_TIMEOUT_SECS);
	}
	
	public String fetch(String url) throws IOException {
		URL nurl = new URL(url);
		URLConnection connection = null;
		InputStream istream = null;
		StringBuffer sb = new StringBuffer(100);
		
		connection = nurl.openConnection();
		// The configured value is in seconds; for example, 15 becomes 15000 ms for each timeout,
		// and 0 leaves the connection with no timeout.
		connection.setConnectTimeout(timeoutSecs * 1000);
		connection.setReadTimeout(timeoutSecs * 1000);
		try {
			istream = connection.getInputStream();
			InputStreamReader reader = new InputStreamReader(istream, "UTF-8");
			int one;
			// The body is decoded as UTF-8, one char at a time. Cancelling
			// ends the loop and returns what was read so far.
			while (((one = reader.read()) != -1) && !cancelToken.isCancelled()) {
				sb.append((char) one);
			}
		}
		finally {
			// The stream is closed even when reading throws, and the exception still propagates to
			// the caller.
			if ( istream != null ) {
				istream.close();
			}
		}
		
		return sb.toString();
	}
}
