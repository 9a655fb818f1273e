/*
 * Reads installed-package data through PackageManager and turns it into AppInfo records, APK and
 * dex SHA-256 hashes, and developer IDs hashed from signing-certificate public keys. One lazily
 * created instance holds the application context and a shared 8192-byte read buffer. open and
 * close count users and allocate or drop that buffer, and getDexHashes, getPackageSha256 and
 * getDeveloperIds return null while it is absent, so callers must call open first and close
 * afterwards. Those methods, open and close are synchronized on the instance, so the buffer is
 * used by one caller at a time. getAppInfo2 and toAppInfo do not touch the buffer.
 */
package com.zenrivio.cloudscan.sync;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.util.Log;

import com.zenrivio.debug.LoggerHolder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * This class is a singleton. It is used to obtain AppInfo objects.
 */
public class AppInfoGenerator {
    /**
     * Number of open calls not yet matched by close; it never goes below zero because close only
     * decrements a positive count.
     */
    private int refCount = 0;
    private Context context;
    /**
     * Shared read buffer, null until open and again after the last close; getDeveloperIds also
     * uses it as the output of hexToBytes.
     */
    private byte buffer[] = null;

    private AppInfoGenerator(Context context){
        // Keeps the application context, which lives as long as the process, rather than whatever
        // context the first caller passed.
        this.context = context.getApplicationContext();
    }

    /**
     * Returns the installed versionCode, or -1 when the package is not installed; flags 0 requests
     * no extra PackageInfo fields.
     */
    static int getVersionCode(Context context, String packageName) {
        PackageManager packageMgr = context.getPackageManager();
        int versionCode = -1;

        try{
            PackageInfo packageInfo = packageMgr.getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
        }catch(NameNotFoundException e){
            versionCode = -1;
        }

        return (versionCode);
    }

    /**
     * Parses pairs of hex digits into output and returns the number of bytes written, e.g. "0aff"
     * gives 0x0a, 0xff and 2. If output is shorter than half the input, nothing is written and 0
     * is returned. An odd trailing digit is ignored because the loop stops at length-1. A non-hex
     * pair makes parseInt throw NumberFormatException.
     */
    static private int hexToBytes(String input, byte[] output){
        int outLength = 0;
        // Holds the current two-digit pair; inserting at 0 and 1 and then deleting both characters
        // leaves it empty before the next pair.
        StringBuffer tmp = new StringBuffer(2);

        if(output.length >= input.length()/2){
            for(int i = 0 ; i < input.length()-1; i+=2){
                tmp.insert(0, input.charAt(i));
                tmp.insert(1, input.charAt(i+1));
                output[outLength++] = (byte)Integer.parseInt(tmp.toString(), 16);
                tmp.delete(0, 2);
            }
        }

        return outLength;
    }

    private static volatile AppInfoGenerator instance;

    /**
     * The volatile field and the second null check inside the class lock mean only one instance is
     * created; the context argument matters only on that first call.
     */
    public static AppInfoGenerator getInstance(Context context) {
        if(instance == null){
            synchronized (AppInfoGenerator.class) {
                if (instance == null) {
                    instance = new AppInfoGenerator(context);
                }
            }
        }

        return instance;
    }

    private int getAppType(PackageInfo packInfo){
        int appType;

        // 1 for system applications, 2 for the others
        if((packInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM){
            appType = 1;
        }else{
            appType = 2;
        }

        return appType;
    }

    /**
     * Retrieve SHA-256 result from the file.
     *
     * @param path, the file path
     * @return String, the SHA-256 string
     */
    private String sha256OfFile(String path) {
        // Result is 64 lowercase hex characters. Any exception, such as a missing or unreadable
        // file, yields null.
        String result = null;
        InputStream inputStream = null;

        try{
            int bytesRead;
            MessageDigest digester = MessageDigest.getInstance("SHA-256");
            inputStream = new FileInputStream(path);
            // read returns -1 at end of file, which ends the loop.
            while ((bytesRead = inputStream.read(buffer)) > 0){
                digester.update(buffer, 0, bytesRead);
            }

            //Get the hash's string result
            byte[] array = digester.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < array.length; i++) {
                // Adding 0x100 forces three hex digits so substring(1) keeps two with any leading
                // zero, e.g. byte 0x0a becomes "10a" and then "0a".
                hexString.append(Integer.toHexString(0x0100 + (array[i] & 0x00FF)).substring(1));
            }
            result = hexString.toString();
        }catch (Exception e){
            result = null;
        }
        finally{
            if(inputStream != null)
                try {
                    inputStream.close();
                } catch (Exception e) {}
        }

        return result;
    }

    /**
     * Remove all leading symbols of the string till we reach first alphabetical or numerical
     * characters or the string is exhausted.
     *
     * @param str , input string to be trimmed.
     * @return String, result string.
     */
    private String trimLeadingSymbols(String str) {
        // Skips non-alphanumeric characters and returns the rest, e.g. "=00ab" gives "00ab". The
        // last character is never tested, so ":a" and any one-character string give "". An empty
        // string makes charAt throw StringIndexOutOfBoundsException.
        String result = "";
        int pos = 0;
        int len = str.length() - 1;

        do {
            if (pos == len)
                break;

            char c = str.charAt(pos);
            if (Character.isLetterOrDigit(c)){
                break;
            }
            pos++;
        } while (true);

        if (pos < len){
            result = str.substring(pos, len + 1);
        }

        return result;
    }

    /**
     * Cut the string at its first character that is neither alphabetical nor numerical.
     * The last character is not checked.
     *
     * @param str , input string to be trimmed.
     * @return String, result string.
     */
    private String trimTrailingSymbols(String str) {
        // If no cut point is found, the input is returned whole, e.g. "abc)" stays "abc)" while
        // "ab,cd" gives "ab". An empty string throws like trimLeadingSymbols.
        String result = str;
        int pos = 0;
        int len = str.length() - 1;

        do {
            if (pos == len){
                break;
            }
            char c = str.charAt(pos);
            if (!Character.isLetterOrDigit(c)){
                result = str.substring(0, pos);
                break;
            }
            pos++;
        }while(true);

        return result;
    }

    /**
     * Returns an AppInfo object based on package info.
     *
     * @param packInfo
     * @return appInfo
     */
    AppInfo toAppInfo(PackageInfo packInfo){
        // size is the APK file length at sourceDir, read through getFileSize2, so it is 0 when
        // that file cannot be read.
        AppInfo appInfo = new AppInfo();

        appInfo.packageName = packInfo.packageName;
        appInfo.size = getFileSize2(packInfo.applicationInfo.sourceDir);
        appInfo.versionCode = packInfo.versionCode;
        appInfo.version = packInfo.versionName;
        appInfo.type = getAppType(packInfo);

        return appInfo;
    }

    /**
     * Returns a list of DexHash objects based on package name.
     *
     * @param packageName
     * @return LinkedList, or null.
     */
    synchronized LinkedList<AppInfo.DexHash> getDexHashes(String packageName) {
        // Returns null when the buffer is not open, the name is empty or the package is missing.
        // Otherwise it returns one (entry name, SHA-256 hex) pair per classes*.dex zip entry, in
        // zip order. A read error is only logged, so the list may be partial or empty.
        LinkedList<AppInfo.DexHash> dexhash = null;
        PackageManager pm = null;
        boolean entryFoundFlag = false;

        if((context == null) || (packageName == null) || (packageName.length() == 0) || (this.buffer == null)) {
            return null;
        }

        // 1. create the linked list
        dexhash = new LinkedList<AppInfo.DexHash>();

        // 1.1 get the package info
        PackageInfo packInfo = null;
        try {
            pm = context.getPackageManager();
            if (pm == null) {
                // can not get pm
                return null;
            }

            packInfo = pm.getPackageInfo(packageName, 0);
        } catch(Exception ex) {
            if (LoggerHolder.isLoggable("AppInfoGenerator", Log.ERROR))
                LoggerHolder.error("AppInfoGenerator", "Looking for package <" + packageName + "> exception.", ex);
            packInfo = null;

        }

        if(packInfo == null) {
            if(LoggerHolder.isLoggable("AppInfoGenerator", Log.DEBUG)){
                LoggerHolder.verbose("AppInfoGenerator", "1.1. Can not get packageInfo for: " + packageName);
            }
            return null;
        }

        if(LoggerHolder.isLoggable("AppInfoGenerator", Log.DEBUG)) {
            // 2. find package apk file
            LoggerHolder.verbose("AppInfoGenerator",
                    "2. package path " + packInfo.applicationInfo.sourceDir);
        }

        // 2.1. parse the classes*.dex in the apk file
        // header format is: classes(numbers).dex
        ZipInputStream zip = null;
        try {
            zip = new ZipInputStream(new FileInputStream(packInfo.applicationInfo.sourceDir));

            for(;;) {
                ZipEntry entry = zip.getNextEntry();
                if (entry == null)
                    break;

                String entryName = entry.getName();

                // Matches names such as classes.dex and classes2.dex.
                if((entryName.startsWith("classes") && entryName.endsWith(".dex"))) {

                    MessageDigest digester = MessageDigest.getInstance("SHA-256");

                    int bytesRead;
                    // zip.read yields only the current entry's data and returns -1 at its end, so
                    // each digest covers exactly one dex entry.
                    while ((bytesRead = zip.read(buffer)) > 0){
                        digester.update(buffer, 0, bytesRead);
                    }

                    //Get the hash's string result
                    byte[] array = digester.digest();
                    // BigInteger(1, ...) treats the digest as positive; the width 64 (32 bytes
                    // times 2) pads leading zeros, giving the same form as sha256OfFile.
                    String dexResult = String.format("%0" + (array.length * 2) + "x", new BigInteger(1, array));

                    // 3. add this dex to the link list.
                    dexhash.add(new AppInfo.DexHash(entryName, dexResult));
                    // The flag is only logged; callers tell "no dex found" from the empty list.
                    entryFoundFlag = true;
                }
            }

        }
        catch(Exception e) {
            if (LoggerHolder.isLoggable("AppInfoGenerator", Log.ERROR)){
                LoggerHolder.error("AppInfoGenerator", "3.1 exception...", e);
            }
        }
        finally {
            // close the zip.
            if (zip != null) {
                try {
                    zip.close();
                }
                catch(Exception e) {
                    if (LoggerHolder.isLoggable("AppInfoGenerator", Log.ERROR)){
                        LoggerHolder.error("AppInfoGenerator", "3.2 zip.close() exception...", e);
                    }
                }
            }
        }

        if(LoggerHolder.isLoggable("AppInfoGenerator", Log.DEBUG)) {
            LoggerHolder.verbose("AppInfoGenerator", "4. entryFoundFlag: " + entryFoundFlag);
        }

        return dexhash;
    }

    /**
     * Calculate the SHA-256 result of the provided application.
     *
     * @param packageName, package name to be queried.
     */
    synchronized String getPackageSha256(String packageName) {
        // Hashes the whole APK at sourceDir; returns null if the buffer is not open, the name is
        // empty, the package is missing or the file cannot be read.
        String result = null;
        PackageManager pMgr = null;

        if ((context == null) || (packageName == null) || (packageName.length() == 0)
                || (this.buffer == null))
            return result;

        try {
            pMgr = this.context.getPackageManager();
            PackageInfo pInfo = pMgr.getPackageInfo(packageName, 0);
            result = sha256OfFile(pInfo.applicationInfo.sourceDir);
        } catch (Exception ex) {
            result = null;
        }

        return result;
    }

    /**
     * Has to be called before using the object. Each call increments the
     * reference count and allocates the shared buffer if needed.
     */
    public synchronized void open() {
        // Each open needs a matching close; the buffer stays allocated until the count returns to
        // zero.
        refCount++;
        // If buffer hasn't been allocated, allocate it
        if (buffer == null) {
            this.buffer = new byte[8192];
        }
        LoggerHolder.verbose("AppInfoGenerator", "open mBufCount = " + refCount);
    }

    /**
     * Has to be called after using the object. Decrements the reference count
     * and releases the shared buffer when the count reaches zero.
     */
    synchronized void close() {
        // A close at count zero leaves it at zero, and the buffer is set to null again.
        if(refCount > 0){
            refCount--;
        }
        LoggerHolder.verbose("AppInfoGenerator", "close mBufCount = " + refCount);
        if (refCount == 0) {
            this.buffer = null;
        }
    }

    /**
     * Retrieve developer ID from the developer
     *
     * @param packageName
     * @return ArrayList
     */
    synchronized ArrayList<String> getDeveloperIds(String packageName) {
        // For each signing certificate, takes the hex key digits from the public key's toString
        // text, converts them to bytes in the shared buffer and adds the SHA-256 hex of those
        // bytes. Returns null only when not opened or the name is empty. An unknown package yields
        // an empty list, and a certificate that fails to parse, lacks the expected marker or has
        // non-hex text is skipped.
        StringBuffer bufSha256 = null;
        ArrayList<String> developerIds = null;

        if (context == null || packageName == null || packageName.length() == 0 || this.buffer == null){
            return developerIds;
        }

        bufSha256 = new StringBuffer();
        developerIds = new ArrayList<String>();

        PackageManager pkgManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // GET_SIGNATURES is required for packageInfo.signatures to be filled.
            packageInfo = pkgManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (NameNotFoundException e) {
            LoggerHolder.info("AppInfoGenerator", "getDeveloperId()", e);
            return developerIds;
        }

        Signature[] certificates = packageInfo.signatures;
        String trimmedKey;
        for (int i = 0; i < certificates.length; i++) {

            byte[] rawCert = (certificates[i]).toByteArray();
            InputStream certStream = new ByteArrayInputStream(rawCert);

            X509Certificate x509Cert = null;
            try {
                CertificateFactory certFactory = CertificateFactory.getInstance("X509");
                x509Cert = (X509Certificate) certFactory.generateCertificate(certStream);
            } catch (CertificateException e) {
                LoggerHolder.info("AppInfoGenerator", "getDeveloperId()", e);
                continue;
            }

            String key = x509Cert.getPublicKey().toString();
            String sigAlgName = x509Cert.getSigAlgName().toUpperCase();
            boolean isDsa = sigAlgName.contains("DSA");
            int pos = -1;

            // DSA key text starts after the first '=' when it contains '{', otherwise after the
            // first ':'. Other keys start after the word "modulus". The increment skips the
            // separator itself.
            if (isDsa == true) {
                if(key.contains("{"))
                    pos = key.indexOf("=");
                else
                    pos = key.indexOf(":");
                if (pos != -1) {
                    pos++;
                }
            } else {
                pos = key.indexOf("modulus");
                if (pos != -1) {
                    pos += "modulus".length();
                }
            }

            if (pos == -1) {
                LoggerHolder.info("AppInfoGenerator", "getDeveloperId() invalid format fullKey" + key);
                continue;
            } else {
                trimmedKey = key.substring(pos);
            }

            // E.g. a remainder "=00ab12, publicExponent=10001}" loses the leading '=' and is cut
            // at the comma, leaving "00ab12", which hexToBytes turns into 3 bytes.
            trimmedKey = trimLeadingSymbols(trimmedKey);
            trimmedKey = trimTrailingSymbols(trimmedKey);
            LoggerHolder.info("AppInfoGenerator", "Get devId for: Package: " + packageName + ". SigAlg: "
                    + x509Cert.getSigAlgName());

            int keyLength;
            try {
                // keyLength is 0 when the buffer is too small for the key, and the digest then
                // covers zero bytes.
                keyLength = hexToBytes(trimmedKey, this.buffer);
            } catch (NumberFormatException e) {
                LoggerHolder.info("AppInfoGenerator", "getDeveloperId()", e);
                continue;
            }

            try {
                MessageDigest msgDigest = MessageDigest.getInstance("SHA-256");
                // Only the first keyLength bytes are hashed; later bytes in the buffer are left
                // over from earlier reads.
                msgDigest.update(buffer, 0, keyLength);
                byte[] digest = msgDigest.digest();
                // Resets the builder so each certificate's hex string starts empty.
                bufSha256.setLength(0);
                for (int offs = 0; offs < digest.length; offs++) {
                    bufSha256.append(Integer.toHexString(0x0100 + (digest[offs] & 0x00FF)).substring(1));
                }

                developerIds.add(bufSha256.toString());
            } catch (NoSuchAlgorithmException e) {
                LoggerHolder.info("AppInfoGenerator", "getDeveloperId()", e);
                continue;
            }
        }
        return developerIds;
    }

    /**
     * Returns null when the package is not installed; it needs no prior open.
     */
    public AppInfo getAppInfo2(String packageName){
        AppInfo result = null;
        PackageInfo packInfo = null;
        PackageManager pm = null;

        pm = this.context.getPackageManager();
        try{
            packInfo = pm.getPackageInfo(packageName, 0);
            result = toAppInfo(packInfo);
        }catch(NameNotFoundException e){
            LoggerHolder.info("AppInfoGenerator", "getAppInfo()", e);
            result = null;
        }

        return (result);
    }

    /**
     * File.length gives 0 for a missing file, and any exception, such as a null path, also yields
     * 0.
     */
    long getFileSize2(String path){
        long size = 0;

        try{
            File file = new File(path);
            size = file.length();
        }catch(Exception e){
            LoggerHolder.info("AppInfoGenerator", "getFileSize()", e);
            size = 0;
        }

        return size;
    }

}
