/*
 * Sends HTTP requests through one Apache client, refusing them when the current network breaks the
 * restriction given at construction. A network monitor exists only for restrictions other than Any
 * and is consulted before each execute. release stops that monitor and shuts the connection
 * manager down, so it belongs at the end of the client's use.
 */
package com.zenrivio.http;

import android.content.Context;

import com.zenrivio.network.NetworkStateMonitor;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;

public class SimpleHttpClient {

	protected final NetworkStateMonitor networkMonitor;
	protected final NetworkRestriction restriction;
	protected final DefaultHttpClient httpClient = new DefaultHttpClient();

	public SimpleHttpClient(Context context, NetworkRestriction restriction) {
		this.restriction = restriction;
		// With Any no monitor exists, so isNetworkAllowed goes straight to its default branch and
		// never dereferences the null monitor.
		this.networkMonitor = NetworkRestriction.Any == this.restriction ? null : new NetworkStateMonitor(context);
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		if (isNetworkAllowed())
			return httpClient.execute(request);
		else
			throw new IllegalStateException("Network is unavailable.");
	}

	public void release() {
		if (null != networkMonitor) networkMonitor.stop();
		httpClient.getConnectionManager().shutdown();
	}

	protected boolean isNetworkAllowed() {
		if (null != networkMonitor && !networkMonitor.isConnected())
			return false;
		else {
			switch (restriction) {
			case WifiOnly:
				return networkMonitor.isWifi();
			case NotRoaming:
				return !networkMonitor.isRoaming();
			default:
				return true;
			}
		}
	}

}
