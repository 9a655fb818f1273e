package com.zenrivio.http;

/**
 * Which networks SimpleHttpClient may use.
 */
public enum NetworkRestriction {
	Any, WifiOnly, NotRoaming
}
