/*
 * Builds the XML body and HTTP POST for a cloud reputation query about a list of installed apps.
 * createRequest3 first asks buildRequestXml for the document. That method gathers device and
 * client values through ClientUtils, DeviceUtils and the settings from SettingsProvider, then
 * writes one app element per AppInfo and consults AppInfoCache to pick each app's time value.
 * createRequest3 then resolves the server URL and key from the stored schedule entry, builds the
 * POST through the inherited createPost and attaches the XML as a UTF-8 text/xml entity. A failure
 * in either step yields null rather than an exception.
 */
package com.zenrivio.cloudscan.sync;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.zenrivio.debug.LoggerHolder;

import java.io.StringWriter;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.xmlpull.v1.XmlSerializer;

/**
 * Utility class for generating application query requests for cloud.
 */
public class AppRequestGenerator extends RequestFactory {

    /**
     * Returns null when the XML could not be built or the entity could not be attached, so callers
     * must check for null before executing the request.
     */
    static HttpUriRequest createRequest3(Context context,
            List<AppInfo> apps, String locale) {
        HttpUriRequest request = null;
        String xml = buildRequestXml(context, apps, locale);
        if (xml == null)
            return request;
        // With no settings object a fresh ScheduleWindow is used instead, and the check below
        // fills in defaults if its URL or key is null.
        Preferences2 prefs = SettingsProvider.getSettings(context);
        ScheduleWindow config;
        if (prefs != null) {
            config = prefs.readEntry();
        } else {
            config = new ScheduleWindow();
        }
        // URL and key are replaced together: if either one is missing both are overwritten, so a
        // stored key is never paired with the default URL or the other way round.
        if (config.serverUrl == null || config.serverKey == null) {
            config.serverUrl = "https://appcloud.example/aa";
            config.serverKey = "APP_ID_PLACEHOLDER";
        }
        request = createPost(config, "X-McAfee-AA-APINAME", "APP", "X-McAfee-AA-API", "2");
        try {
            StringEntity entity = new StringEntity(xml, "UTF-8");
            entity.setContentType("text/xml");
            ((HttpPost) request).setEntity(entity);
            // The full XML, which carries the device id and the app list, is written to the log
            // only when the tag is loggable at DEBUG level.
            if (LoggerHolder.isLoggable("AppRequestGenerator", Log.DEBUG)) {
                LoggerHolder.verbose("AppRequestGenerator", "Request content is: \n");
                LoggerHolder.verbose("AppRequestGenerator", xml);
            }
        } catch (IllegalArgumentException exp) {
            // Logging and nulling the request here keeps failures surfacing only as a null return.
            LoggerHolder.info("AppRequestGenerator", "createRequest()", exp);
            request = null;
        }
        return request;
    }

    /**
     * Writes the request with Android's XmlSerializer into a string. On any exception the partial
     * output is discarded, the error is logged and null is returned. The result is a request
     * element with a locale attribute, a series of prop name/value elements, then one app element
     * per entry of apps in list order. An empty list still yields a complete request holding only
     * the props.
     */
    private static String buildRequestXml(Context context,
            List<AppInfo> apps, String locale) {
        String request = null;
        XmlSerializer xs = Xml.newSerializer();
        StringWriter text = new StringWriter();
        try {
            xs.setOutput(text);
            xs.startDocument("UTF-8", true);
            xs.startTag("", "request");
            xs.attribute("", "locale", locale);
            // the UUID is unique to device
            xs.startTag("", "prop");
            xs.attribute("", "name", "uuid");
            xs.text(ClientUtils.getClientUuid(context));
            xs.endTag("", "prop");
            // the hardcode of "os" does not change
            xs.startTag("", "prop");
            xs.attribute("", "name", "os");
            xs.text(ClientUtils.getOsName());
            xs.endTag("", "prop");
            // the version of OS
            xs.startTag("", "prop");
            xs.attribute("", "name", "os_ver");
            xs.text(ClientUtils.getOsVersion());
            xs.endTag("", "prop");
            // the package name
            xs.startTag("", "prop");
            xs.attribute("", "name", "client_name");
            xs.text(ClientUtils.getPackageName(context));
            xs.endTag("", "prop");
            // the app version
            xs.startTag("", "prop");
            xs.attribute("", "name", "client_ver");
            xs.text(ClientUtils.getAppVersion(context));
            xs.endTag("", "prop");

            // add more properties
            CloudConfigImpl config = (CloudConfigImpl) SettingsProvider.getSettings(context);
            // the AffId
            xs.startTag("", "prop");
            xs.attribute("", "name", "aff_id");
            xs.text(config.getAffId());
            xs.endTag("", "prop");
            // the CountryCode
            xs.startTag("", "prop");
            xs.attribute("", "name", "c_code");
            String mcc = DeviceUtils.getMcc(context);
            // A leading plus sign is stripped, so "+310" is sent as "310"; a null code is written
            // as empty text rather than leaving the prop out.
            if (mcc != null && mcc.length() > 0 && mcc.charAt(0) == '+')
                mcc = mcc.substring(1);
            xs.text(mcc != null ? mcc : "");
            xs.endTag("", "prop");

            // if this is cloudscan enhance request
            if (config.isCloudScanEnhanceEnabled()) {
                // the DeviceMake
                xs.startTag("", "prop");
                xs.attribute("", "name", "device_make");
                xs.text(DeviceUtils.getManufacturer());
                xs.endTag("", "prop");
                // the DeviceModel
                xs.startTag("", "prop");
                xs.attribute("", "name", "device_model");
                xs.text(DeviceUtils.getModel());
                xs.endTag("", "prop");
                // the MNC
                String mnc = DeviceUtils.getMnc(context);
                if (!TextUtils.isEmpty(mnc)) {
                    xs.startTag("", "prop");
                    xs.attribute("", "name", "mnc");
                    xs.text(mnc);
                    xs.endTag("", "prop");
                }
            }

            // Child order per app is size, name, ver, time and type, then the optional hash,
            // devId, dexHash and source elements; numbers become text through string
            // concatenation.
            for (AppInfo app : apps) {
                xs.startTag("", "app");
                xs.startTag("", "size");
                xs.text("" + app.size);
                xs.endTag("", "size");
                xs.startTag("", "name");
                xs.text(app.packageName);
                xs.endTag("", "name");
                xs.startTag("", "ver");
                xs.text("" + app.versionCode);
                xs.endTag("", "ver");
                xs.startTag("", "time");
                // if the cache entry is not in concordance with the
                // current locale, we reset the update time to -1.
                AppInfoCache cache = AppInfoCache.getInstance(context);
                ScanResult2 cached = cache.getInfo(app.packageName, 15);
                // Because && binds tighter than ||, this reads as: cached entry present and
                // (package-key locale differs or developer-key locale differs), compared ignoring
                // case. Example: request locale "en_US" with a cached package key in "fr_FR" sends
                // time -1, while a cached "EN_us" counts as matching and sends app.rputVersion.
                if (cached != null &&
                        (cached.packageKey != null &&
                        !locale.equalsIgnoreCase(cached.packageKey.locale) ||
                        cached.devKey != null &&
                        !locale.equalsIgnoreCase(cached.devKey.locale))) {
                    xs.text(DateUtils.formatTime(-1L));
                } else {
                    xs.text(DateUtils.formatTime(app.rputVersion));
                }
                xs.endTag("", "time");
                xs.startTag("", "type");
                xs.text("" + app.type);
                xs.endTag("", "type");
                if (app.appHash != null) {
                    xs.startTag("", "hash");
                    xs.text(app.appHash);
                    xs.endTag("", "hash");
                }
                // Null entries in devIds are skipped, so a list holding only nulls produces no
                // devId elements.
                if (app.devIds != null && app.devIds.size() > 0) {
                    for (String devId : app.devIds) {
                        if (devId == null)
                            continue;
                        xs.startTag("", "devId");
                        xs.text(devId);
                        xs.endTag("", "devId");
                    }
                }
                // Dex hashes are sent only when the settings enable them, and only for entries
                // that have both a name and a hash.
                if (config.isDexEnabled() &&
                        app.dexHashes != null &&
                        app.dexHashes.size() > 0) {
                    for (AppInfo.DexHash dex : app.dexHashes) {
                        if (dex.name == null || dex.hash == null)
                            continue;
                        xs.startTag("", "dexHash");
                        xs.attribute("", "name", dex.name);
                        xs.text(dex.hash);
                        xs.endTag("", "dexHash");
                    }
                }
                String source;
                // A failing installer lookup is treated like an unknown installer: source stays
                // null and the source element is left out.
                try {
                    PackageManager packageManager = context.getPackageManager();
                    source = packageManager.getInstallerPackageName(
                            app.packageName);
                } catch (Exception e) {
                    source = null;
                }
                if (source != null) {
                    xs.startTag("", "source");
                    xs.text(source);
                    xs.endTag("", "source");
                }
                LoggerHolder.verbose("AppRequestGenerator", app.packageName + " source = " + source);
                xs.endTag("", "app");
            }
            xs.endTag("", "request");
            xs.endDocument();
            request = text.toString();
        } catch (Exception exp) {
            LoggerHolder.verbose("AppRequestGenerator", "Exception creating request XML: ", exp);
        }
        return request;
    }

}
