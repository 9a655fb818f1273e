package com.zenrivio.vsm.sdk;

/**
 * Fields are public and mutable; the constructor stores both values as given, null included.
 */
public class TrustedThreat {

  /* Name of trusted threat */
  public String name;
  /* Signature of trusted threat */
  public String signature;

  public TrustedThreat(String name, String signature) {
    this.name = name;
    this.signature = signature;
  }
}
