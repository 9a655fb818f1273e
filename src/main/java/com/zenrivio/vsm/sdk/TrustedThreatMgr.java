package com.zenrivio.vsm.sdk;

import java.util.List;

/**
 * isTrusted and removeThreat take a String key, while addThreat takes a whole entry; getThreats
 * lists the current entries.
 */
public interface TrustedThreatMgr {

  // Return true if name is trusted
  public abstract boolean isTrusted(String paramString);

  // Add a threat to trusted list
  public abstract boolean addThreat(TrustedThreat paramThreat);

  // Remove a trusted threat
  public abstract boolean removeThreat(String paramString);

  //Retrieve threat list
  public abstract List<TrustedThreat> getThreats();

  //Add an observer
  public abstract void addObserver(TrustedThreatObserver paramTrustedThreatObserver);

  //Remove an observer
  public abstract void removeObserver(TrustedThreatObserver paramTrustedThreatObserver);
}
