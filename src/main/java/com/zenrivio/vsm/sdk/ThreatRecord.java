/*
 * Immutable pairing of an Action, held in the field named threat, with an int state.
 */
package com.zenrivio.vsm.sdk;

import com.zenrivio.dsf.threat.Action;

public class ThreatRecord {
  public final Action threat;
  public final int state;

  public ThreatRecord(Action threat, int state) {
    this.threat = threat;
    this.state = state;
  }
}
