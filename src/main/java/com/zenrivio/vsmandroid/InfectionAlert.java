package com.zenrivio.vsmandroid;

/**
 * Lists every threat the threat manager holds, with Remove and Keep for the selected ones. It is
 * opened by the infection notification and by the dashboard's threat row.
 */
public class InfectionAlert extends AbstractThreatListActivity {
}
