/*
 * Adapts the shared McsScanEngine singleton to the Scanner interface. scan() records each object
 * as pending, attaches a callback and engine config atoms as object properties, and submits the
 * object. Completion arrives asynchronously through McsScanCallback, which clears the pending
 * entry and maps engine infections to Threats through toThreat(). cancelPending() disables every
 * object still awaiting a callback.
 */
package com.zenrivio.dsf.scan.impl;

import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.ScanListener;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.ScanResult;
import com.zenrivio.dsf.scan.core.Scanner;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.scan.core.Threat$Type;
import com.zenrivio.engine.ConfigAtom;
import com.zenrivio.engine.Infection;
import com.zenrivio.mcs.engine.McsScanEngine;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class McsScanner implements Scanner {

	protected ScanListener listener = null;
	/**
	 * Guarded by its own monitor, because submitting threads and engine callback threads both
	 * modify it.
	 */
	final Set<ScanObj> pendingScans = new HashSet<ScanObj>();

	private final List<String> contentTypes = new LinkedList<String>();
	private final int scanType;
	private final int scanFlags;
	private boolean fullScan = true;

	private final McsScanEngine engine;
	/**
	 * One callback instance is shared by every submitted object, and each object carries it
	 * through the "McsScanEngine.ScanCB" property.
	 */
	private final com.zenrivio.mcs.engine.ScanListener scanCallback = new McsScanCallback(this);

	/**
	 * scanType is what getWeight() returns and scanFlags is what getPriority() returns. The
	 * content types list starts with every ContentType name.
	 */
	public McsScanner(int scanType, int scanFlags) {
		this.scanType = scanType;
		this.scanFlags = scanFlags;
		contentTypes.addAll(ContentType.getNames());

		engine = McsScanEngine.getInstance();
	}

	/**
	 * Maps engine infection codes 1 to 8 onto Threat types, and any other code becomes Other. For
	 * example, code 6 gives Trojan. The threat is stamped with this scanner's weight.
	 */
	Threat toThreat(ScanObj obj, Infection inf) {
		Threat$Type type;

		switch (inf.getType()) {
		case 1:
			type = Threat$Type.Malware;
			break;
		case 2:
			type = Threat$Type.Spam;
			break;
		case 3:
			type = Threat$Type.PUP;
			break;
		case 4:
			type = Threat$Type.Phishing;
			break;
		case 5:
			type = Threat$Type.Virus;
			break;
		case 6:
			type = Threat$Type.Trojan;
			break;
		case 7:
			type = Threat$Type.Exploit;
			break;
		case 8:
			type = Threat$Type.Suspicious;
			break;
		default:
			type = Threat$Type.Other;
			break;
		}

		return Threat.create(	obj.getScheme(),
								obj.getLocation(),
								type,
								inf.getName(),
								inf.getVariant(),
								inf.getPath(),
								getWeight(),
								obj.getDisplayName());
	}	//	end of toThreat()

	private void configureScan(ScanObj obj) {
		obj.setProperty("McsScanEngine.ScanCB", scanCallback);
		// ~0x0 is the int -1, and widening it to long sets all 64 bits.
		long scanFlag = ~0x0;

		// a partial scan clears the lowest flag bits for everything but apps
		if (!fullScan && !obj.getScheme().equals(ContentType.APP.getName())) {
			scanFlag = ~0x0;
			// Leaves every bit set except the lowest three. For example, the low byte goes from
			// 0xFF to 0xF8.
			scanFlag &= ~0x7;
		}

		// The callback removes these atoms and the callback property once the scan finishes.
		obj.setProperty("McsScanEngine.ConfigAtoms", new ConfigAtom[] {
		new ConfigAtom(3, 1),
				new ConfigAtom(4, 0),
				new ConfigAtom(10, scanFlag),
				new ConfigAtom(11, 10) });
	}	//	end of configureScan()


	@Override
	public void begin() {
	}

	@Override
	public void scan(ScanObj obj) {
		// Without an engine, the listener gets a failure and then a result marked incomplete, both
		// on the calling thread.
		if (engine != null) {
			// The object is added before submitScan, so a callback that arrives quickly still
			// finds it to remove.
			synchronized (pendingScans) {
				pendingScans.add(obj);
			}//				synchronized (pendingScans)

			configureScan(obj);
			engine.submitScan(obj);
		} else if (listener != null) {
			listener.onScanFailed(	this,
									obj,
									getName() + " : MCS Engine not ready.");
			listener.onScanResult(this, obj, null, false);
		}
	}	//	end of scan()

	protected void onScanFinished(ScanObj obj, ScanResult res) {
	}	//	end of onScanFinished()

	@Override
	public void setListener(ScanListener listener) {
		this.listener = listener;
	}

	@Override
	public void end() {
	}

	@Override
	public int getWeight() {
		return scanType;
	}

	@Override
	public int getPriority() {
		return scanFlags;
	}

	@Override
	public List<String> getTypes() {
		// Returns the live list rather than a copy.
		return contentTypes;
	}

	@Override
	public void flush() {
	}	//	end of flush()

	@Override
	public void cancelPending() {
		if (engine != null) {
			synchronized (pendingScans) {
				// Each pending object is disabled and then forgotten. A later callback for one of
				// them calls remove on an object no longer in the set, which has no effect.
				for (ScanObj obj : pendingScans) {
					obj.disable();
				}//				end of for

				pendingScans.clear();
			}//			synchronized (pendingScans)
		}	//		end of if
	}	//	end of cancelPending()

	@Override
	public boolean isReference() {
		return false;
	}

	@Override
	public boolean isOptional() {
		return true;
	}

	@Override
	public int getTimeout() {
		return 60;
	}

	@Override
	public String getName() {
		return "MCS-based Scanner";
	}

}	//	end of class McsScanner
