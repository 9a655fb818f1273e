/*
 * Receives scanner callbacks for one DeviceScan and folds them into that scan's shared state.
 * Objects whose "DeviceScan.SeqNum" differs from the current scan sequence number are only logged.
 * Results update the reporter, the object's pending count, the threat map merged by the scheme's
 * policy, and the owner's inline, pending and deferred counters. A parked scan thread is then
 * woken.
 */
package com.zenrivio.dsf.scan.core;

import com.zenrivio.debug.LoggerHolder;

import java.util.concurrent.atomic.AtomicInteger;

class DeviceScanCallback implements ScanListener {
	final DeviceScan owner;
	
	DeviceScanCallback(DeviceScan owner) {
		this.owner = owner;
	}

	/**
	 * @see ScanListener#onScanResult()
	 */
	@Override
	public synchronized void onScanResult(
			Scanner scanner, ScanObj object, ScanResult sr, boolean finished)
	{
		// The object carries both the run id and the pending count, so null is rejected before any
		// state is read.
		if (null == object) throw new IllegalArgumentException();

		if (owner.scanState != DeviceScan.ScanState.STOPPED) {
			Integer runId = (Integer) object.getAttribute("DeviceScan.SeqNum");
			if (null != runId && runId.intValue() == owner.scanSeqNum.intValue()) {
	            // Update scan status
	            owner.reporter.onThreatFound(sr);
	            
	            // the object is complete only when no pending scans remain on it
	            boolean scanComplete = true;
	            // Locking the object makes the decrement and the zero check atomic against other
	            // scanners of the same object. Only optional scanners count down.
	            synchronized (object) {
	                final AtomicInteger pendingScanCount = 
	                        (AtomicInteger) object.getAttribute("DeviceScan.PendingScans");
	                if (null != pendingScanCount) {
	                    if (scanner.isOptional()) {
	                        pendingScanCount.decrementAndGet();
	                    }
	                    
	                    if (pendingScanCount.get() != 0) {
	                        scanComplete = false;
	                    }
	                }
	            }
	            
	            // Only an optional, non-reference scanner that leaves the count at zero, or finds
	            // no count, reports the item finished.
	            if (scanComplete && scanner.isOptional() && !scanner.isReference()) {
	                owner.reporter.onItemFinished(object);
	            }
	    		
	            if (finished) {
		            // scan was finished with this object
	            	if (null == sr || null == sr.getThreats()) {
	            		// A result without threats still raises the object's threat level to the
	            		// scanner weight. The default policy keeps a lone result only if its count
	            		// exceeds that level.
	            		object.raiseThreatLevel(scanner.getWeight());
	            	}
	            	
		    		ScanDispatcher policy = owner.policyFor(object.getScheme());
		    		// The previous result is removed and the merged one is put back under one
		    		// lock, so concurrent callbacks cannot drop a result. A null merge leaves no
		    		// entry.
		    		synchronized (owner.threatsByObject) {
						ScanResult result = policy.mergeResults(
									owner.threatsByObject.remove(object), sr);
		    			
		    			if (result != null) {
		    				owner.threatsByObject.put(object, result);
							LoggerHolder.warn( "DeviceScan:ScanCB",
									"["+scanner.getName()+"] "+object.getDisplayName()+" : threat detected");
		    				owner.notifyThreat(result);
		    			} else {
							if (sr != null) {
								LoggerHolder.warn( "DeviceScan:ScanCB",
									"["+scanner.getName()+"] "+object.getDisplayName()+" : threat detected, but ignored by scan policy");
							}
		    				owner.notifyObjectDone(object, scanner.getWeight());
		    			}
		    		}
	            }

	            // keep track of number of pending scans; counted down (and the parked scan thread
	            // woken) only once the result is recorded, so the scan cannot finish without it
				if (scanner.isOptional()) {
	                // Reference scans count down inlineScans. Other optional scans free a dispatch
	                // slot and wake waitForSlot once pending drops below lowWaterMark (20 by
	                // default).
	                if (scanner.isReference()) {
	                    owner.inlineScans.decrementAndGet();
	                } else if (owner.pendingScans.decrementAndGet() < owner.lowWaterMark) {
						owner.signalSlot();
					}
	            } else {
	                owner.deferredScans.decrementAndGet();
	            }
				// Notifying while PARKING lets the waiting scan thread recheck the counters after
				// each recorded result.
				synchronized (owner.stateLock) {
					if (owner.scanState == DeviceScan.ScanState.PARKING) {
						owner.stateLock.notifyAll();
					}
				}
			} else {
				LoggerHolder.info( "DeviceScan:ScanCB", "Scanner (" +
						scanner.getName() + ") finished for object (" +
						object.getDisplayName() + ") that I do not own.");
			}
		}
	}

	/**
	 * @see ScanListener#onScanStarted()
	 */
	@Override
	public void onScanStarted(Scanner scanner, ScanObj object, String message)
	{
		if (owner.scanState != DeviceScan.ScanState.STOPPED) {
			Integer runId = (Integer) object.getAttribute("DeviceScan.SeqNum");
			if (null != runId && runId.intValue() == owner.scanSeqNum.intValue()) {
				owner.reporter.onScanning(object, message);
			} else {
				LoggerHolder.info( "DeviceScan:ScanCB", "Scanner (" +
			                       scanner.getName() + ") finished for object (" +
			                       object.getDisplayName() + ") that I do not own.");
			}
		}
	}
	
	@Override
	public void onScanFailed(Scanner scanner, ScanObj object, String message) {
		LoggerHolder.error("DeviceScan:ScanCB", "["+scanner.getName()+"] "+
				((object!= null) ? object.getDisplayName(): "Unknown Object") 
				+" : error " + message);

	    if (owner.scanState != DeviceScan.ScanState.STOPPED) {
	    	// A null object has no run id, so it is reported skipped without the ownership check.
	    	if (null == object) {
	    		owner.reporter.onSkipped(object, message);
	    	} else {
		        Integer runId = (Integer) object.getAttribute("DeviceScan.SeqNum");
		    	if (null == runId || runId.intValue() != owner.scanSeqNum.intValue()) {
					LoggerHolder.info( "DeviceScan:ScanCB", "Scanner (" +
				                       scanner.getName() + ") finished for object (" +
				                       object.getDisplayName() + ") that I do not own.");
	            } else {
	                owner.reporter.onSkipped(object, message);
			    }
	        }
	    }
	}
}
