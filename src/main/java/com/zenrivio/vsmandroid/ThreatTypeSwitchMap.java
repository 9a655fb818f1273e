/*
 * Maps each Threat$Type constant's ordinal to a case number from 1 to 8, so that a switch can
 * branch on an int instead of the enum. The array is sized to the enum's constant count at run
 * time, and any slot that is not assigned stays 0.
 */
package com.zenrivio.vsmandroid;

import com.zenrivio.dsf.scan.core.Threat$Type;

// Ordinal lookup table for switches over Threat.Type
class ThreatTypeSwitchMap {
    /**
     * For example, if Spam had ordinal 4, slot 4 would hold 2; any type not assigned below reads 0
     * and so matches none of the numbered cases.
     */
    static final int[] $SwitchMap$com$mcafee$dsf$scan$core$Threat$Type = new int[Threat$Type.values().length];

    static {
        try {
            // Each assignment is guarded on its own: if a constant is missing from the enum at run
            // time, the NoSuchFieldError is swallowed and the remaining entries are still filled.
            $SwitchMap$com$mcafee$dsf$scan$core$Threat$Type[Threat$Type.Malware.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mcafee$dsf$scan$core$Threat$Type[Threat$Type.Spam.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mcafee$dsf$scan$core$Threat$Type[Threat$Type.PUP.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mcafee$dsf$scan$core$Threat$Type[Threat$Type.Phishing.ordinal()] = 4;
        }
        catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mcafee$dsf$scan$core$Threat$Type[Threat$Type.Virus.ordinal()] = 5;
        }
        catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mcafee$dsf$scan$core$Threat$Type[Threat$Type.Trojan.ordinal()] = 6;
        }
        catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mcafee$dsf$scan$core$Threat$Type[Threat$Type.Exploit.ordinal()] = 7;
        }
        catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mcafee$dsf$scan$core$Threat$Type[Threat$Type.Suspicious.ordinal()] = 8;
        }
        catch (NoSuchFieldError e) {
        }
    }
}
