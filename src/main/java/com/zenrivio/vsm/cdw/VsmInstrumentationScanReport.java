/*
 * Turns a full-scan result into report fields. Detections are grouped by threat category, each
 * group adds one scan summary with its detection and deletion counts, and the country code and
 * signature version are added last.
 */
package com.zenrivio.vsm.cdw;

import android.content.Context;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.scan.core.ScanResult;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.res.StringIds;
import com.zenrivio.vsm.mss.commands.ThreatRecord;

import java.util.ArrayList;
import java.util.List;

public class VsmInstrumentationScanReport extends CDWVSMReport {

	private static final long serialVersionUID = -1610977356523113846L;

	private static String TAG = "VsmInstrumentationScanReport";

	public VsmInstrumentationScanReport(Context ctx, int filesScanned,
			int threatsFound, int filesDeleted, List<ScanResult> lstScanResult,List<ThreatRecord> lstRecords) {
		super(ctx);
		
		// Without scan results, a single summary named "None" is added with the caller's totals.
		if (null == lstScanResult || lstScanResult.size() <= 0)
		 addScanSummary(filesScanned, threatsFound, filesDeleted, "None");
		else
		{
		  ArrayList<ThreatEntry>lTEntryList = new ArrayList<ThreatEntry>();
		  
		  ThreatEntry objThreatEntry = null;
		  for(ScanResult sr:lstScanResult){
			  Threat[] threats = sr.getThreats();
			  for(Threat threat:threats){
				  String refName = threat.getCategory();
				  if((refName == null) || (refName.length() == 0))
					  refName = ctx.getString(StringIds.vsm_str_empty_value);
				  
				  // The deleted count is the number of records with this category's text and type
				  // "1". It is kept only when the category's entry is first created, so repeat
				  // detections just add to the infected count.
				  int delcount =0;
				  for (ThreatRecord record : lstRecords)
					{
					   // count the records of this threat
					   if (record.text.equals(refName) && record.type.equals("1"))
					    	++delcount;
					}
				 
				  ThreatEntry refentry  = findThreat(lTEntryList,refName);
				  if(null == refentry)
				  {
					  objThreatEntry = new ThreatEntry(this,refName);
					  objThreatEntry.setDeletedCount(delcount);
					  lTEntryList.add(objThreatEntry);
				  }
				  else
					refentry.increment();
			  }
		  }
		
		// At most 20 groups are summarized, in the order first seen; with 25 categories the last 5
		// are left out.
		int cntr = 0;
		for(ThreatEntry thntry : lTEntryList)
		{			
	        addScanSummary(filesScanned, thntry.infectedCount, thntry.deletedCount, thntry.virusName);
	        LoggerHolder.verbose(TAG, "objectScanned, Detected, Deleted, VirusName: = " + String.valueOf(filesScanned) + "," + 
	        										String.valueOf(thntry.infectedCount) + "," + String.valueOf(thntry.deletedCount) + "," +
	        										thntry.virusName);
			++cntr;
			if(cntr >= 20 )//restrict the report to 20 records only.
				break;
		}
		}
		addField("fips_code", m_fipscode);
		addField("vsm_dat_version", m_sdbVersion);
		
	}
	
	/**
	 * Linear search by exact name, returning the first match or null.
	 */
	ThreatEntry findThreat(ArrayList<ThreatEntry>lTEntryList,String refname)
	{
		 for (ThreatEntry tentry : lTEntryList) {			 
			if(tentry.getVirusName().equals(refname))
				return tentry;
		}
		return null;				
	}

}
