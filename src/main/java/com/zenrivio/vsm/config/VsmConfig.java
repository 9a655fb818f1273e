/*
 * A process-wide singleton that reads and writes sectioned string settings through a ConfigStore
 * opened on vsmapp.cfg in the app data directory, first copying a bundled default file there when
 * needed. Typed getters parse the stored strings and fall back to a caller-supplied default, and
 * each successful putString notifies the registered ConfigChangeListeners. Higher-level methods
 * map schedule and on-demand scan settings to and from SETTINGS keys. upgradeDefaults rewrites
 * legacy keys into their current form before loadConfig loads a file, and getEnvAtoms builds the
 * ConfigEnvAtom array of paths and serial values for the engine package.
 */
package com.zenrivio.vsm.config;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.engine.ConfigAtom;
import com.zenrivio.engine.ConfigEnvAtom;
import com.zenrivio.res.Xml;
import com.zenrivio.utils.FileUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class VsmConfig {
   /**
    * Created lazily by getInstance under instanceLock.
    */
   private static VsmConfig instance = null;
   private static final Object instanceLock = new Object();

   /**
    * Holds the application context, so the singleton does not keep the caller's Context alive.
    */
   private Context appContext = null;
   private String baseDir = null;
   private ConfigStore configStore = null;
   /**
    * Guards the listeners list, and stays held while notifyListeners runs the callbacks.
    */
   private Object listenersLock = new Object();
   /**
    * Guards configStore reads and writes and the copy of the default file.
    */
   private Object storeLock = new Object();
   private List<ConfigChangeListener> listeners = new LinkedList<ConfigChangeListener>();

   /**
    * Order matters: baseDir must be set before getConfigFilePath is used, and the default file is
    * copied before createConfigStore opens the same path.
    */
   private VsmConfig(Context context) {
      this.appContext = context.getApplicationContext();
      this.baseDir = ConfigUtils.getDataDirPath(appContext);
      this.listeners = new LinkedList<ConfigChangeListener>();
      FileUtils f = new FileUtils(getConfigFilePath());
      // When exists2 does not report the config file, the bundled vsm_appcfg resource is copied in
      // first.
      if (!f.exists2()) {
         LoggerHolder.verbose("VsmConfig", "install default config.");
         installDefaultConfig(Xml.vsm_appcfg);
      }
      this.configStore = createConfigStore(appContext);
   }

   /**
    * The first non-null context creates the instance and later calls ignore their argument; a null
    * context before creation returns null.
    */
   public static VsmConfig getInstance(Context context) {
      synchronized (instanceLock) {
         if (instance == null) {
            if (context == null) {
               return null;
            }
            instance = new VsmConfig(context);
         }
         return instance;
      }
   }
   
   /**
    * Adds two atoms: MCSSERIALNBR from the device ID and MCS_URLM_CNBR from the subscriber ID,
    * each encrypted with hkeyDef and hex-encoded by ConfigUtils.encryptToHex.
    */
   private void addSerialAtoms(Context context, LinkedList<ConfigAtom> atoms) {     
      // default key
      byte[] hkeyDef = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
      // Setup MCSSERIALNBR from IMEI
      TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
      String imei = tm.getDeviceId();
      // A missing device ID is replaced by the text 000000, so an atom is still produced.
      if (imei == null) { imei = "000000"; }
      // The serial number gets a leading 0 before the hex text; the subscriber value below does
      // not.
      imei = "0" + ConfigUtils.encryptToHex(imei.getBytes(), hkeyDef);
         
      atoms.add(new ConfigEnvAtom("MCSSERIALNBR", imei));
      
      // Setup MCS_URLM_CNBR from the subscriber ID
      String simsn = tm.getSubscriberId();
      if (simsn == null) { simsn = "000000"; }
      simsn = ConfigUtils.encryptToHex(simsn.getBytes(), hkeyDef);
     
      atoms.add(new ConfigEnvAtom("MCS_URLM_CNBR", simsn));
   }

   private void notifyListeners(String key, String value) {
      synchronized (listenersLock) {
         // Iterating over a copy keeps the loop independent of the live list, although the lock
         // stays held while each callback runs.
         List<ConfigChangeListener> listenersCopy = new LinkedList<ConfigChangeListener>(this.listeners);
         Iterator<ConfigChangeListener> iter = listenersCopy.iterator();
         while (iter.hasNext()) {
            ConfigChangeListener listener = iter.next();
            listener.onSettingChanged(key, value);
         }
         listenersCopy.clear();
      }
   }

   private ConfigStore createConfigStore(Context context) {
      return new ConfigStore(this.baseDir + getConfigFileName());
   }
   
   /**
    * Accepts interval 1 to 3, triggerDate 1 to 7 and triggerTime 0 to 86399, all inclusive; a
    * freshly built ScheduleSettings fails because its triggerDate is 0.
    */
   private boolean isValidSchedule(ScheduleSettings s) {
      boolean bOk = true;
      bOk = bOk && (s.interval >= 1 && s.interval <= 3);
      bOk = bOk && (s.triggerDate >= 1 && s.triggerDate <= 7);
      bOk = bOk && (s.triggerTime >= 0 && s.triggerTime <=86399);
      return bOk;
   }

   /**
    * A missing or unparsable value returns defNumber: a stored 12 gives 12, while a stored abc
    * gives the default.
    */
   public int getInt(String section, String key, int defNumber) {
      String val = getString(section, key);
      if (val != null) {
         try {
            int i = Integer.parseInt(val);
            defNumber = i;
         } catch (NumberFormatException e) {
         }
      }
      return defNumber;
   }
   
   /**
    * Same rules as getInt, parsed as a long.
    */
   public long getLong(String section, String key, long defNumber) {
      String val = getString(section, key);
      if (val != null) {
         try {
            long i = Long.parseLong(val);
            defNumber = i;
         } catch (NumberFormatException e) {
         }
      }
      return defNumber;
   }   

   public String getConfigFileName() {
      return "vsmapp.cfg";
   }
   
   public String getString(String section, String key) {
      synchronized(this.storeLock) {
         return configStore.getValue(section, key);
      }
   }

   /**
    * A resid of 0 falls back to the bundled vsm_appcfg resource. The copy runs under storeLock, so
    * it does not interleave with reads or writes.
    */
   public void installDefaultConfig(int resid) {
      LoggerHolder.verbose("VsmConfig", "installDefaultConfig: " + resid);
      synchronized (this.storeLock) {
         if (resid != 0) {
            FileUtils.copyRawResource(this.appContext, this.baseDir, getConfigFileName(), resid);
         } else {
            FileUtils.copyRawResource(this.appContext, this.baseDir, getConfigFileName(), Xml.vsm_appcfg);
         }
      }
   }

   /**
    * upgradeDefaults runs against the current store before load reads the given path.
    */
   public void loadConfig(String configFilePath) {
      upgradeDefaults();
      configStore.load(configFilePath);
   }

   /**
    * Returns 0 when the OAS, OSS and OSU switches are all on, 2 when all are off and 1 for any
    * mix; missing switches count as on. Example: OAS on, OSS off, OSU on gives 1.
    */
   public int getProtectionLevel() {
      int level = 1;
      boolean bOAS = getBoolean("SETTINGS", "OasSwitch", true);
      boolean bOSS = getBoolean("SETTINGS", "OssSwitch", true);
      boolean bOSU = getBoolean("SETTINGS", "OsuSwitch", true);
      if (bOAS && bOSS && bOSU) {
         level = 0;
      } else if (!bOAS && !bOSS && !bOSU) {
         level = 2;
      }
      return level;
   }
   
   /**
    * Cached update URL; only a non-empty value is reused, so a null or empty result is looked up
    * again on the next call.
    */
   private String updateUrl = null;
   
   public String getUpdateUrl() {
      if (updateUrl != null && updateUrl.length() > 0) {
         return updateUrl;
      }      
      INI ini = new INI();
      try {
         ini.load(appContext.getResources().openRawResource(Xml.vsm_mcscfg));
      } catch (Exception ex) {
         LoggerHolder.verbose("VsmConfig", "*** get UpdateURL Exception ***", ex);
      }
      // If loading threw, the lookup still runs on the same INI object with a null default.
      updateUrl = ini.getValueOrDefault("default", "UpdateURL", null);
      LoggerHolder.verbose("VsmConfig", "Get UpdateURL: "+updateUrl);
      return updateUrl;
   }

   /**
    * Sets system properties for the libmcs.so path and the mcs home. It then returns the atoms in
    * a fixed order: XM_HOME, MCSMAKER, MCSMODEL, the two serial atoms, and AFFID only when the
    * customization provides one.
    */
   public ConfigAtom[] getEnvAtoms(Context context) {
      // Setup lib path and home dir for loading libmcs.so
      System.setProperty("com.zenrivio.mcs.libpath", ConfigUtils.getLibPath(context) + "libmcs.so");
      System.setProperty("com.zenrivio.mcs.home", ConfigUtils.getMcsDirPath(context));
      
      LinkedList<ConfigAtom> atoms = new LinkedList<ConfigAtom>();
      atoms.add(new ConfigEnvAtom("XM_HOME", ConfigUtils.getMcsDirPath(context)));
      atoms.add(new ConfigEnvAtom("MCSMAKER", Customization.getInstance(context).getString(Customization$CustomizedString.MCS_MAKER)));
      atoms.add(new ConfigEnvAtom("MCSMODEL", Customization.getInstance(context).getString(Customization$CustomizedString.MCS_MODEL)));

      // Add serial IDs
      addSerialAtoms(context, atoms);

      String affid = Customization.getInstance(context).getString(Customization$CustomizedString.MCS_AFFID);
      if (affid != null) {
         atoms.add(new ConfigEnvAtom("AFFID", affid));
      }
      
      ConfigAtom[] atoms0 = new ConfigAtom[atoms.size()];
      atoms0 = atoms.toArray(atoms0);
      return atoms0;
   }

   /**
    * Listeners are notified only when setValue reports success, and only after storeLock is
    * released.
    */
   public boolean putString(String section, String key, String value) {
      boolean result = false;
      synchronized (this.storeLock) {
         result = configStore.setValue(section, key, value);
      }
      if (result) {
         notifyListeners(key, value);
      }
      return result;
   }

   /**
    * The return value reflects only the OdsType write. For type 2 with non-null options, the six
    * option keys are also written and their results are ignored.
    */
   public boolean setOnDemandType(int type, OnDemandOptions options) {
      boolean result = false;
      result = putString("SETTINGS", "OdsType", Integer.toString(type));
      if (type == 2 && options != null) {
         putString("SETTINGS", "OdsPackageScan", Boolean.toString(options.packageScan));
         putString("SETTINGS", "OdsMessageScan", Boolean.toString(options.messageScan));
         putString("SETTINGS", "OdsScanPathIndex", Integer.toString(options.scanPathIndex));
         putString("SETTINGS", "OdsScanPathReal", options.scanPathReal);
         putString("SETTINGS", "OdsScanCompress", Boolean.toString(options.compress));
         putString("SETTINGS", "OdsCloudScan", Boolean.toString(options.cloudScan));
      }
      return result;
   }

   /**
    * Nothing is written when validation fails. After that, each write runs only if the previous
    * one succeeded, so a failure can leave earlier keys updated and later ones untouched.
    */
   public boolean saveOssSettings(ScheduleSettings settings) {
      boolean result = false;      
      result = isValidSchedule(settings);
      if (result) {
         result = putString("SETTINGS", "OssSwitch", Boolean.toString(settings.switchOn));
         result = result && putString("SETTINGS", "OssInterval", Integer.toString(settings.interval));
         result = result && putString("SETTINGS", "OssTriggerDate", Integer.toString(settings.triggerDate));
         result = result && putString("SETTINGS", "OssTriggerTime", Integer.toString(settings.triggerTime));
      }
      return result;
   }

   /**
    * Same rules as saveOssSettings, applied to the Osu keys.
    */
   public boolean saveOsuSettings(ScheduleSettings settings) {
      boolean result = false;
      result = isValidSchedule(settings);
      if (result) {
         result = putString("SETTINGS", "OsuSwitch", Boolean.toString(settings.switchOn));
         result = result && putString("SETTINGS", "OsuInterval", Integer.toString(settings.interval));
         result = result && putString("SETTINGS", "OsuTriggerDate", Integer.toString(settings.triggerDate));
         result = result && putString("SETTINGS", "OsuTriggerTime", Integer.toString(settings.triggerTime));
      }
      return result;
   }

   /**
    * Missing or non-numeric keys give switch on, interval 2, triggerDate 6 and triggerTime 0, and
    * these defaults pass isValidSchedule.
    */
   public ScheduleSettings getOssSettings() {
      ScheduleSettings ss = new ScheduleSettings(this);
      ss.switchOn = getBoolean("SETTINGS", "OssSwitch", true);
      ss.interval = getInt("SETTINGS", "OssInterval", 2);
      ss.triggerDate = getInt("SETTINGS", "OssTriggerDate", 6);
      ss.triggerTime = getInt("SETTINGS", "OssTriggerTime", 0);
      return ss;
   }

   public ScheduleSettings getOsuSettings() {
      ScheduleSettings ss = new ScheduleSettings(this);
      ss.switchOn = getBoolean("SETTINGS", "OsuSwitch", true);
      ss.interval = getInt("SETTINGS", "OsuInterval", 2);
      ss.triggerDate = getInt("SETTINGS", "OsuTriggerDate", 6);
      ss.triggerTime = getInt("SETTINGS", "OsuTriggerTime", 0);
      return ss;
   }
   
   public int getOdsType() {
      return getInt("SETTINGS", "OdsType", OdsTypes.DEFAULT);
   }

   /**
    * DEFAULT and PACKAGE_ONLY use fixed choices and ignore the stored option keys. CUSTOM reads
    * those keys, using / as the path when none is stored. Any other type keeps the constructor
    * defaults: both scans off and path index 3. compress and cloudScan always come from the
    * constructor.
    */
   public OnDemandOptions getOnDemandOptions() {
      OnDemandOptions options = null;
      int type = getOdsType();
      options = new OnDemandOptions(this, this.appContext);
      if (OdsTypes.DEFAULT == type) {
         options.packageScan = true;
         options.messageScan = true;
         options.scanPathIndex = 3;
      } else if (OdsTypes.PACKAGE_ONLY == type) {
         options.packageScan = true;
         options.messageScan = false;
         options.scanPathIndex = 0;
      } else if (OdsTypes.CUSTOM == type) {
         options.packageScan = getBoolean("SETTINGS", "OdsPackageScan", true);
         options.messageScan = getBoolean("SETTINGS", "OdsMessageScan", true);
         options.scanPathIndex = getInt("SETTINGS", "OdsScanPathIndex", 3);
         options.scanPathReal = getStringOrDefault("SETTINGS", "OdsScanPathReal", "/");
      }
      return options;
   }
   
   public boolean isCloudScanSupported() {
      return Customization.getInstance(appContext).isFeatureEnabled(Customization$CustomizedFeature.FEATURE_SUPPORT_CLOUD_SCAN);
   }
   
   public boolean isSettingsReadonly() {
      return getBoolean("SETTINGS", "SettingsReadonly", false);
   }

   /**
    * Boolean.parseBoolean gives true only for true in any letter case, so a stored yes or 1 reads
    * as false rather than as the default.
    */
   public boolean getBoolean(String section, String key, boolean defValue) {
      boolean result = defValue;
      String val = getString(section, key);
      if (val != null) {
         try {
            result = Boolean.parseBoolean(val);
         } catch (NumberFormatException e) {
         }
      }
      return result;
   }

   public String getConfigFilePath() {
      return this.baseDir + getConfigFileName();
   }

   public String getStringOrDefault(String section, String key, String defaultValue) {
      String value = getString(section, key);
      if (value == null) {
         value = defaultValue;
      }
      return value;
   }

   /**
    * A duplicate, judged by equals, is rejected and the method returns false.
    */
   public boolean addListener(ConfigChangeListener listener) {
      synchronized (this.listenersLock) {
         if (this.listeners.contains(listener)) {
            return false;
         }
         this.listeners.add(listener);
         return true;
      }
   }

   public boolean removeListener(ConfigChangeListener listener) {
      synchronized (this.listenersLock) {
         return this.listeners.remove(listener);
      }
   }

   /**
    * Migrates legacy keys in place. Each step depends on an absent key or on a marker value, so
    * running it again leaves migrated settings alone; the exceptions are OasScanCompress and
    * OssScanCompress, which are set to true on every call.
    */
   public void upgradeDefaults() {
      String oasMediaScan = getString("SETTINGS", "OdsMediaScan");
      // OdsMediaScan is folded into the path index once and then marked obsoleted. Example:
      // OdsMediaScan true with index 0 becomes index 2, and any value with index 2 becomes 3; a
      // missing index reads as 2 and is therefore written as 3.
      if (oasMediaScan != null && !oasMediaScan.equals("obsoleted")) {
         int odsPathIndex = getInt("SETTINGS", "OdsScanPathIndex", 2);
         if (oasMediaScan.equals("true") && odsPathIndex == 0) {
            putString("SETTINGS", "OdsScanPathIndex", "2");
         } else if (odsPathIndex == 2) {
            putString("SETTINGS", "OdsScanPathIndex", "3");
         }
         putString("SETTINGS", "OdsMediaScan", "obsoleted");
      }
      // convert old "OdsType"
      String odsType = getString("SETTINGS", "OdsType");
      // Infers OdsType from the old flags. Compression off with both scans on and index 0 gives 0;
      // both scans on with index 3 gives 1; anything else gives 2. Cases 1 and 2 also force
      // OdsScanCompress to true, while case 0 leaves it unchanged.
      if (odsType == null) {
         boolean odsMessageScan = getBoolean("SETTINGS", "OdsMessageScan", true);
         boolean odsPackageScan = getBoolean("SETTINGS", "OdsPackageScan", true);
         boolean odsScanCompress = getBoolean("SETTINGS", "OdsScanCompress", true);
         int odsScanPathIndex = getInt("SETTINGS", "OdsScanPathIndex", 3);
         if (!odsScanCompress && 
               odsMessageScan && odsPackageScan &&
               odsScanPathIndex == 0) {
            odsType = Integer.toString(0);
         } else if (odsMessageScan && odsPackageScan &&
               odsScanPathIndex == 3) {
            odsType = Integer.toString(1);            
            putString("SETTINGS", "OdsScanCompress", "true");
         } else {
            odsType = Integer.toString(2);
            putString("SETTINGS", "OdsScanCompress", "true");
         }
         putString("SETTINGS", "OdsType", odsType);
      }
      // derive "OasSwitch" from the old on-access options
      if (getString("SETTINGS", "OasSwitch") == null) {
         String oasSwitch = "false";
         if (getBoolean("SETTINGS", "OasMessageScan", false)) {
            oasSwitch = "true";
         } else if (getBoolean("SETTINGS", "OasOninsertionScan", false)) {
            oasSwitch = "true";
         } else if (getBoolean("SETTINGS", "OasScanSDCardOnBoot", false)) {
            oasSwitch = "true";
         } else if (getBoolean("SETTINGS", "OasPackageScan", false)) {
            oasSwitch = "true";
         }
         putString("SETTINGS", "OasSwitch", oasSwitch);
      }
      putString("SETTINGS", "OasScanCompress", "true");
      if (getString("SETTINGS", "OasPupScan") == null) {
         // old PUPScan
         String ss = getString("SETTINGS", "pupDetection");
         if (ss == null)
            ss = "true";
         putString("SETTINGS", "OasPupScan", ss);
         putString("SETTINGS", "pupDetection", "true");
      }
      
      // upgrade "OssInterval" to "OssSwitch"
      if (getString("SETTINGS", "OssSwitch") == null) {
         // A missing interval, or an interval of 1, gives false and any other number gives true; a
         // non-numeric interval makes parseInt throw. Example: OssInterval 2 gives OssSwitch true.
         String oss = getString("SETTINGS", "OssInterval");
         if (oss != null && Integer.parseInt(oss) != 1)
            oss = "true";
         else
            oss = "false";
         putString("SETTINGS", "OssSwitch", oss);
      }
      
      putString("SETTINGS", "OssScanCompress", "true");
      
      // upgrade "OsuInterval" to "OsuSwitch"
      if (getString("SETTINGS", "OsuSwitch") == null) {
         // Same mapping as for OssSwitch, taken from OsuInterval.
         String osu = getString("SETTINGS", "OsuInterval");
         if (osu != null && Integer.parseInt(osu) != 1)
            osu = "true";
         else
            osu = "false";
         putString("SETTINGS", "OsuSwitch", osu);
      }
      // convert old ods/oas/oss scan actions to the new scan action
      odsType = getString("SETTINGS", "ScanAction");
      if (null == odsType) {
         odsType = getString("SETTINGS", "OdsScanAction");
         if (null == odsType) {
            odsType = Integer.toString(0);
         } else {
            // do/while(false) serves as a block that can be left with break. OdsScanAction is kept
            // only when OasScanAction and OssScanAction both exist and equal it; otherwise the
            // action resets to 0.
            do {
               String oasScanAction = getString("SETTINGS", "OasScanAction");
               if (null != oasScanAction && odsType.equals(oasScanAction)) {
                  String ossScanAction = getString("SETTINGS", "OssScanAction");
                  if (null != ossScanAction && odsType.equals(ossScanAction)) {
                     // all old actions agree, keep it
                     break;
                  }
               }
               odsType = Integer.toString(0);
            } while (false);
         }
         putString("SETTINGS", "ScanAction", odsType);
      }
      // default quarantine option
      odsType = getString("SETTINGS", "Quarantine");
      // Quarantine defaults to true only when the key is absent, so a stored false is kept.
      if (null == odsType) {
         putString("SETTINGS", "Quarantine", Boolean.toString(true));
      }
   }
}
