/*
 * Tally for one threat category while a scan report is built: construction counts the first
 * detection, increment counts each later one, and the deleted count is set once.
 */
package com.zenrivio.vsm.cdw;

class ThreatEntry
{
	final VsmInstrumentationScanReport report;
  String virusName = null;
  int infectedCount = 0;
  int deletedCount = 0;
  
  public ThreatEntry(VsmInstrumentationScanReport aThis,String refname)
  {
	this.report = aThis;
    virusName = refname;
    infectedCount = 1;
  }
  
  public void increment()
  {
    ++infectedCount;
  }
  
  public void setDeletedCount(int refcount)
  {
	this.deletedCount = refcount;
  }
  
  public String getVirusName()
  {
    return virusName;
  }
}
