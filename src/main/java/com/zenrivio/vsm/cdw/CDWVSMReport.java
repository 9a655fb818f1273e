/*
 * Base for scan reports sent through the instrumentation uploader. The constructor adds a build
 * field and resolves a country code and a signature version, which subclasses add as fields after
 * their own summaries; report then sends the whole object.
 */
package com.zenrivio.vsm.cdw;

import android.content.Context;

import com.zenrivio.instrumentation.InstrumentationInfo;
import com.zenrivio.instrumentation.InstrumentationUploader;
import com.zenrivio.instrumentation.InstrumentationSystemInfo;
import com.zenrivio.mcs.engine.EngineUpdater;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CDWVSMReport extends InstrumentationInfo {
	private static final long serialVersionUID = -5537195211123476483L;

	protected Context mContext;
	String m_fipscode;
	String m_sdbVersion;

	public CDWVSMReport(Context ctx) {
		mContext = ctx;
		addField("vsobuild", "9999");

		m_fipscode = lookupFipsCode(ctx);
		m_sdbVersion = getSdbVersion();
	}

	/**
	 * Resolves the country code from the SIM country when one is present, otherwise from the
	 * default locale's country, and falls back to "US" when neither yields a non-empty code from
	 * getFipsCode.
	 */
	String lookupFipsCode(Context context) {
		String fips = null;
		String mcc = InstrumentationSystemInfo.getSimCountry(context);
		if (null != mcc && mcc.length() > 0) {
			fips = InstrumentationUploader.getFipsCode(mcc);
		} else {
			String country = Locale.getDefault().getCountry();
			if (null != country && country.length() > 0) {
				fips = InstrumentationUploader.getFipsCode(country);
			}
		}

		if (null == fips || fips.length() == 0) {
			fips = "US";
		}

		return fips;
	}

	void addScanSummary(int filesScanned, int threatsFound, int FilesDeleted,
			String virusName) {
		// Stamps local time in 12-hour form with an AM/PM marker, formatted with the US locale so
		// the marker text does not vary with the device language.
		addField("report_datetime",
				new SimpleDateFormat("yyyy/MM/dd hh:mm:ss aa", Locale.US)
						.format(new Date()));
		// Total files scanned
		addField("fileCount", filesScanned);
		// Total Threats found
		addField("infectedfiles", threatsFound);

		addField("sub_id", "3");
		addField("seq_num", "1");
		addField("virusType", "1");
		// number of files cleaned
		addField("cleanedFiles", "0");
		// number of files quarantined
		addField("quarantinedFiles", "0");
		// number of files deleted
		addField("deletedFiles", FilesDeleted);
		// list of trusted PUPs detected
		addField("trustedPups", "0");

		addField("hash_list", "0");
		addField("virusname", virusName);
	}

	/**
	 * Returns an empty string when there is no updater or the lookup throws.
	 */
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

	public void report() {
		InstrumentationUploader.getInstance(mContext).send(this);
	}
}
