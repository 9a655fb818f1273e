/*
 * Supplies instrumentation records to the instrumentation framework. The app id comes from layout
 * attributes, each getInfos call builds one new VsmInstrumentationInfo, and readiness depends on
 * the signature engine reporting a version.
 */
package com.zenrivio.vsm.cdw;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.instrumentation.InstrumentationInfo;
import com.zenrivio.instrumentation.InstrumentationSource;
import com.zenrivio.mcs.engine.EngineUpdater;
import com.zenrivio.res.Styleable;

import java.util.ArrayList;
import java.util.Collection;

public class VsmInstrumentationProvider implements InstrumentationSource {

	private static String TAG = "VsmInstrumentationProvider"; 
	Context mContext;
	String appId = null;
	
	public VsmInstrumentationProvider(Context context, AttributeSet attrs) {
		mContext = context;

		TypedArray a = context.obtainStyledAttributes(attrs,
				Styleable.VsmInstrumentationProvider);

		// Index 0 of the styled attributes is the app id; it may be null, which
		// VsmInstrumentationInfo turns into its default.
		appId = a.getString(0);
		a.recycle();		
	}

	@Override
	public Collection<InstrumentationInfo> getInfos() {
		Collection<InstrumentationInfo> ret = new ArrayList<InstrumentationInfo>();
		InstrumentationInfo report = new VsmInstrumentationInfo(mContext,appId);
		ret.add(report);
		return ret;
	}

	@Override
	public boolean isReady() {
		
		// False when there is no updater, the version is null or empty, or the lookup throws.
		boolean isReady = false;
		try {
			EngineUpdater eu = EngineUpdater.getInstance();
			String sdbVersion = null;
			
			if (null != eu) {
				sdbVersion = eu.getVersion();
				LoggerHolder.verbose(TAG, "sdb version: " + sdbVersion);				
			}

			isReady = ((null != sdbVersion) && (sdbVersion.length() > 0));
		} catch (Exception e) {
		}
		return isReady;
	}
}
