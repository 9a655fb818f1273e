/*
 * Moves infection records from an older SQLite database named INFECTIONDB into the threat manager,
 * then removes that database. migrate is the entry point: migrateLegacyDb reads each row's class,
 * obj and malware columns. threatFromRecord then picks a scan object builder by the stored class
 * name and parses the malware string, and buildThreat turns both into a Threat that is reported.
 * Rows that can't be converted are skipped, and an exception ends the run with nothing logged.
 * Every row is read and reported before the table is dropped and the file deleted.
 */
package com.zenrivio.vsm.infection;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.scan.core.Threat$Type;
import com.zenrivio.dsf.threat.ThreatManager;
import com.zenrivio.engine.Infection;

import java.io.File;

public final class LegacyInfectionDbMigrator {

    /**
     * Builds an app scan object from an obj value of the form "package" or "package:label". For
     * example, "com.a:Mail" gives package "com.a" and label "Mail". Returns null for a null obj or
     * if anything throws while splitting.
     */
    private static ScanObj packageScanObj(Context ctx, String obj) {
        if (null == obj) {
            return null;
        }
        
        try {
            String pkgName = null;
            String appLabel = null;
            
            final String field = ":";
            int index = obj.indexOf(field);
            if (index < 0) {
                pkgName = obj;
                // With no colon, the label comes from PackageManager, and falls back to the
                // package name when the lookup throws (for example, the app is no longer
                // installed).
                try {
                    PackageManager pm = ctx.getPackageManager();
                    PackageInfo pi = pm.getPackageInfo(pkgName, 0);
                    appLabel = (null != pi) ? pi.applicationInfo.loadLabel(pm).toString() : pkgName;
                } catch (Exception e) {
                    appLabel = pkgName;
                }
            } else {
                pkgName = obj.substring(0, index);
                appLabel = obj.substring(index + field.length());
            }
            
            return new LegacyScanObj(
                    ContentType.APP.getName(),
                    pkgName, 
                    appLabel);
        } catch(Exception e) {
        }
        
        return null;
    }
    
    /**
     * File records use the stored path as both the location and the display name.
     */
    private static ScanObj fileScanObj(Context ctx, String obj) {
        return new LegacyScanObj(
                ContentType.FILE.getName(),
                obj,
                obj);
    }
    
    /**
     * Only two stored class names are recognised, and any other is logged and yields null. An
     * unparsable malware string also yields null, and the caller skips null results.
     */
    private static Threat threatFromRecord(Context ctx, String scanObjClassName, String obj, String malware) {
        ScanObj scanObj;
        if (scanObjClassName.equals("com.zenrivio.vsmandroid.PackageScanObj")) {
            scanObj = packageScanObj(ctx, obj);
        } else if (scanObjClassName.equals("com.zenrivio.vsm.ext.extensions.partner.modules.scanner.FileBaseScanObj")) {
            scanObj = fileScanObj(ctx, obj);
        } else {
            LoggerHolder.warn("LegacyInfectionDbMigrator", "Infection Class not supported: " + scanObjClassName);
            scanObj = null;
        }
        
        if (null == scanObj) {
            return null;
        }
        
        Infection infection = parseInfection(malware);
        if (null == infection) {
            return null;
        }
        
        return buildThreat(scanObj, infection);
    }
    
    private static Threat buildThreat(ScanObj scanObj, Infection infection) {
        Threat$Type type;
        // Maps the legacy infection type codes to threat types
        switch (infection.getType()) {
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
        
        // The infection's path fills the sixth argument of Threat.create. Integer.MIN_VALUE fills
        // the argument that ThreatConverter fills with a recommendation.
        return Threat.create(
                scanObj.getScheme(),
                scanObj.getLocation(),
                type,
                infection.getName(),
                infection.getVariant(),
                infection.getPath(),
                Integer.MIN_VALUE,
                scanObj.getDisplayName());
    }
    
    /**
     * Parses "path:cure:version:type:name". For example, "/sdcard/x.apk:clean:3:1:Eicar" gives
     * path "/sdcard/x.apk", cure "clean", version 3, type 1 and name "Eicar". The name is
     * everything after the fourth colon. Fewer than four colons, or a non-integer type or version
     * (the NumberFormatException is caught), gives null.
     */
    private static Infection parseInfection(String malware) {
        if (null == malware) {
            return null;
        }
        
        try {
            final String field = ":";
            int index1 = malware.indexOf(field);
            if (index1 < 0) {
                return null;
            }
            String filePath = malware.substring(0, index1);
            
            int index2 = malware.indexOf(field, index1 + 1);
            if (index2 < 0) {
                return null;
            }
            // An empty cure field, as in "a::3:1:N", becomes null rather than "".
            String cure = (index2 > index1 + 1) ? malware.substring(index1 + 1, index2) : null;
            
            int index3 = malware.indexOf(field, index2 + 1);
            if (index3 < 0) {
                return null;
            }
            String version = malware.substring(index2 + 1, index3);
            
            int index4 = malware.indexOf(field, index3 + 1);
            if (index4 < 0) {
                return null;
            }
            String type = malware.substring(index3 + 1, index4);
            
            String name = malware.substring(index4 + 1);
            
            if (null != filePath && null != version && null != type) {
                Infection infection = new Infection(
                        name, 
                        filePath, 
                        cure,
                        Integer.parseInt(type),
                        Integer.parseInt(version));
                return infection;
            }
        } catch (Exception e) {
        }
        
        return null;
    }
    
    private static void migrateLegacyDb(Context ctx) {
        final String dbname = "INFECTIONDB";
        SQLiteDatabase db;
        
        // getDatabasePath resolves the name inside the app's database directory. No file means
        // there is nothing to migrate.
        File file = ctx.getDatabasePath(dbname);
        if (!file.exists()) {
            LoggerHolder.info("LegacyInfectionDbMigrator", "No legacy infection db found. No need to migrate.");
            return;
        }
        
        try {
            // The first open is read-only. If it fails, the method returns and leaves the file in
            // place.
            db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            return;
        }
        
        LoggerHolder.info("LegacyInfectionDbMigrator", "Legacy infection db found at " + file.getAbsolutePath());
        
        Cursor c = db.rawQuery("SELECT class,obj,malware FROM infection", null);
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop body
        // never runs.
        c.moveToFirst();
        while(!c.isAfterLast()) {
            Threat threat = threatFromRecord(
                    ctx, 
                    c.getString(c.getColumnIndex("class")),
                    c.getString(c.getColumnIndex("obj")),
                    c.getString(c.getColumnIndex("malware")));
            
            if (null != threat) {
                ThreatManager.getInstance().report(threat);
            }
            
            c.moveToNext();
        }
        c.close();
        db.close();
        
        try {
            // Reopens read-write only after the cursor and the read-only handle are closed. If
            // this open fails, the file is deleted without dropping the table.
            db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteException e) {
            SQLiteDatabase.deleteDatabase(file);
            return;
        }
        
        db.execSQL("DROP TABLE infection");
        db.close();
        
        try {
            // A failed delete is ignored, since the threats have already been reported.
            SQLiteDatabase.deleteDatabase(file);
        } catch (Exception e) {
        }
    }
    
    public static void migrate(Context ctx) {
        try {
            // Passes the application context down. Any exception from the migration, including a
            // missing table or column, is swallowed here.
            migrateLegacyDb(ctx.getApplicationContext());
        } catch (Exception e) {
        }
    }
    
}
