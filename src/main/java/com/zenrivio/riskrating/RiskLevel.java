package com.zenrivio.riskrating;

/**
 * Risk levels in rising severity; the ordinal indexes level-list drawables.
 */
public enum RiskLevel {
	Safe, Info, Reminding, Risk
}
