/*
 * Builds the general instrumentation record, tagging it with an app id and a license-derived uid
 * at construction. The other getters query a fresh LicenseManagerDelegate on each call and
 * substitute fixed placeholders when values are missing.
 */
package com.zenrivio.vsm.cdw;

import android.content.Context;

import com.zenrivio.instrumentation.InstrumentationInfo;
import com.zenrivio.license.LicenseManager;
import com.zenrivio.license.LicenseManagerDelegate;
import com.zenrivio.mcs.engine.EngineUpdater;

public class VsmInstrumentationInfo extends InstrumentationInfo {

	private static final long serialVersionUID = -1093366099390816021L;

	protected Context mContext;

	public VsmInstrumentationInfo(Context ctx, String appId) {
		mContext = ctx;

		// A null or empty app id is recorded as "MMS".
		if ((null != appId) && (appId.length() != 0)) {
			addField("appid", appId);
		} else {
			addField("appid", "MMS");
		}

		addField("uid", getUid());
	}

	protected String getSdbVersion() {
		String sdbVer = "";
		try {
			EngineUpdater eu = EngineUpdater.getInstance();
			if (null != eu) {
				sdbVer = eu.getVersion();
			}
		} catch (Exception e) {
		}

		return sdbVer;
	}

	protected String getLicenseNumber() {
		String num = "0";
		LicenseManager licenseMgr = new LicenseManagerDelegate(mContext);
		if (null != licenseMgr) {
			num = "" + licenseMgr.getLicenseCount();
		}

		return num;
	}

	protected String getLicenseKey() {
		String sku = "0000";
		LicenseManager licenseMgr = new LicenseManagerDelegate(mContext);

		if (null != licenseMgr) {
			sku = licenseMgr.getSkuCode();
		}

		if ((null == sku) || sku.length() == 0) {
			sku = "0000";
		}

		return sku;
	}

	/**
	 * Drops only the first hyphen, and only when it is past the start: "ABC-12" gives "ABC12",
	 * "A-B-C" gives "AB-C" and "-12" gives "12". A string with no hyphen comes back whole through
	 * substring(0), and an empty or null type gives "0".
	 */
	protected String getProductVersion() {
		String prod = "0000";
		LicenseManager licenseMgr = new LicenseManagerDelegate(mContext);
		if (null != licenseMgr) {
			prod = licenseMgr.getLicenseType();
		}

		String version;

		if ((null == prod) || (prod.length() == 0)) {
			version = "0";
		} else {
			int pos = prod.indexOf('-');
			if (pos > 0) {
				String prefix = prod.substring(0, pos);
				String suffix = prod.substring(pos + 1);
				version = prefix + suffix;
			} else {
				version = prod.substring(pos + 1);
			}
		}

		return version;
	}

	/**
	 * Tildes in the license key become hyphens, so "ab~cd" becomes "ab-cd"; a null or empty key
	 * yields "000000".
	 */
	protected String getUid() {
		String uid = "0000";
		final char hyphen = '-';
		final char tilde = '~';

		LicenseManager licenseMgr = new LicenseManagerDelegate(mContext);

		if (null != licenseMgr) {
			uid = licenseMgr.getLicenseKey();
			if (null != uid && (uid.length() != 0)) {
				uid = uid.replace(tilde, hyphen);
			}
		}

		if ((null == uid) || uid.length() == 0) {
			uid = "000000";
		}

		return uid;

	}

}
