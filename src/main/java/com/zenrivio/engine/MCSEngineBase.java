/*
 * Wraps a native scanning engine loaded from the mcseng library. The constructor opens a library
 * handle and then a scan handle from it, and each instance method passes those handles to a
 * private static native call. The public operations are synchronized on the instance, so scans,
 * updates, config access, enumeration and close on one engine run one at a time. Results come back
 * as Infection arrays, and progress is reported through the nested callback interfaces. close
 * releases the scan and then the library and zeroes both handles; finalize calls the same two
 * close functions on whatever handles remain.
 */
package com.zenrivio.engine;

/**
 * Native ENGINE methods
 *
 */
public class MCSEngineBase
{
    public static final String ENV_MCS_MAKER = "MCSMAKER";
    public static final String ENV_MCS_MODEL = "MCSMODEL";
    public static final String ENV_MCS_SUBMODEL = "MCSSUBMODEL";
    public static final String ENV_MCS_SERIALNBR = "MCSSERIALNBR";
    public static final String ENV_MCS_PHONENBR = "MCSPHONENBR";
    public static final String ENV_MCS_SOFTVER = "MCSSOFTVER";
    public static final String ENV_MCS_PGM_PAGES = "MCS_PGM_PAGES";
    public static final String ENV_MCS_PGM_PAGESIZE = "MCS_PGM_PAGESIZE";
    public static final String ENV_MCS_PGM_SWAPDIR = "MCS_PGM_SWAPDIR";
    public static final String ENV_MCS_PGM_SWAPPAGES = "MCS_PGM_SWAPPAGES";
    public static final String ENV_XM_HOME = "XM_HOME";
    public static final String ENV_XM_NET_CONN = "XM_NET_CONN";
    public static final String ENV_XM_NET_FORCECONN = "XM_NET_FORCECONN";
    public static final String ENV_XM_NET_RELMODE = "XM_NET_RELMODE";
    public static final String ENV_XM_NET_CONNTIMEO = "XM_NET_CONNTIMEO";
    public static final String ENV_XM_NET_SENDTIMEO = "XM_NET_SENDTIMEO";
    public static final String ENV_XM_NET_RECVTIMEO = "XM_NET_RECVTIMEO";

    public static final int JPRM_SETENV	= 1001;
    /**
     * These are atom names that scanUpdate looks for; in one call only one of them may carry a
     * non-null value.
     */
    public static final int UPDATEURL = 2001;
    public static final int UPDATEFILE	= 9;
    public static final int SCAN_ACTION = 3;
    public static final int SCAN_VDMASK	= 10;


    /**
     * JPRM parameter types
     */
    public static final int DATA_TYPE = 4;


    /**
     * VDM feature mask flags
     */
    public static final int MCS_VDMF_ARCHIVE = 1;
    /**
     * Each flag is a distinct power of two, so a mask combines flags with OR and tests them with
     * AND; for example, ARCHIVE | EXE gives 9.
     */
    public static final int MCS_VDMF_COMPRESSED = 2;
    public static final int MCS_VDMF_MAYBE_COMPRESSED = 4;
    public static final int MCS_VDMF_EXE = 8;

    /**
     * Data types
     */
    public static final int MCS_DTYPE_UNKNOWN = 0;
    /**
     * The data type codes run from 0 to 16 without gaps, with 0 reserved for unknown data.
     */
    public static final int MCS_DTYPE_HTML = 1;
    public static final int MCS_DTYPE_URL = 2;
    public static final int MCS_DTYPE_EMAIL	= 3;
    public static final int MCS_DTYPE_PHONE	= 4;
    public static final int MCS_DTYPE_JAVA = 5;
    public static final int MCS_DTYPE_JAVAS = 6;
    public static final int MCS_DTYPE_TEXT	= 7;
    public static final int MCS_DTYPE_ELF_TEXT = 8;
    public static final int MCS_DTYPE_PE_TEXT = 9;
    public static final int MCS_DTYPE_E32_TEXT = 10;
    public static final int MCS_DTYPE_VBA = 11;
    public static final int MCS_DTYPE_WM6MAC = 12;
    public static final int MCS_DTYPE_PPT = 13;
    public static final int MCS_DTYPE_DOC = 14;
    public static final int MCS_DTYPE_VBAMAC = 15;
    public static final int MCS_DTYPE_VBASRP = 16;

    public static final int MAX_DEC_NESTING = 11;

    /**
     * Maximum number of ENGINE registers
     */
    public static final int MCS_ENG_MAXREGS = 16;

    /**
     * Supported scan actions
     */
    public static final int MCS_SA_SCANONLY = 1;
    public static final int MCS_SA_SCANREPAIR = 2;

    /**
     * Virus types
     */
    public static final int MCS_VTYPE_MALWARE = 1;
    public static final int MCS_VTYPE_SPAM = 2;
    public static final int MCS_VTYPE_PUP = 3;
    public static final int MCS_VTYPE_PHISHING = 4;
    public static final int MCS_VTYPE_VIRUS = 5;
    public static final int MCS_VTYPE_TROJAN = 6;
    public static final int MCS_VTYPE_EXPLOIT = 7;
    public static final int MCS_VTYPE_SUSPICIOUS = 8;

    /**
     * The library must be opened first because mcsOpenScan takes the library handle it returns.
     * The same initAtoms array goes to both calls.
     */
    protected MCSEngineBase (ConfigAtom [] initAtoms, ConfigEnvAtom [] cEnvAtoms)
    {
        libraryHandle = mcsOpenLibrary (initAtoms, cEnvAtoms);
        scanHandle = mcsOpenScan (libraryHandle, initAtoms);
    }

    /**
     * Converts an integer register index to a floating point register index.
     * @param reg integer register index
     * @return floating point register index
     */
    public static int floatReg (int reg)
    {
        // Adds a fixed offset without checking the range; for example, register 3 becomes 0x1003,
        // which is 4099.
        return reg + 0x1000;
    }


    /**
     * Retrieves error status details
     * @param errcode error code
     * @return error code component
     */
    public static int getErrorCode (int errcode)
    {
        // Keeps the low 24 bits; for example, 0x05000012 gives 0x12.
        return errcode & 0xFFFFFF;
    }


    /**
     * Retrieves error status details
     * @param errcode error code
     * @return error module component
     */
    public static int getErrorModule (int errcode)
    {
        // The mask runs after the arithmetic shift so that a set sign bit cannot leak through:
        // 0xFF000001 >> 24 is -1, and -1 & 0xFF is 255. For 0x05000012 the result is 5.
        return (errcode >> 24) & 0xFF;
    }


    /**
     * Converts an integer register index to a long int register index.
     * @param reg integer register index
     * @return long int register index
     */
    public static int longReg (int reg)
    {
        // Adds a fixed offset without checking the range; for example, register 3 becomes 0x803,
        // which is 2051.
        return reg + 0x800;
    }


    /**
     * These raw entry points take the native handles directly. Apart from the SWI functions below,
     * each is reached through a synchronized instance method that supplies the current handles.
     */
    private static native void mcsCloseLibrary (long libraryHandle);
    private static native void mcsCloseScan (long scanHandle);
    private static native String mcsConfigGet (long libraryHandle, String name);
    private static native void mcsConfigSet (long libraryHandle, String name, String value);
    private static native void mcsEnumDB (long libraryHandle, long scanHandle, DbEnumCB dbCB);
    private static native MCSVersion mcsGetVersion (long libraryHandle, long scanHandle);
    private static native long mcsOpenLibrary (ConfigAtom [] initAtoms, ConfigEnvAtom [] cEnvAtoms);
    private static native long mcsOpenScan (long libraryHandle, ConfigAtom [] cAtoms);
    private static native Infection [] mcsScanData (long libraryHandle, long scanHandle,
                                                    byte [] data,
                                                    ConfigAtom [] cAtoms,
                                                    ScanCB scanCB);
    private static native Infection [] mcsScanFile (long libraryHandle, long scanHandle,
                                                    String fname,
                                                    ConfigAtom [] cAtoms,
                                                    ScanCB scanCB);
    private static native int mcsScanUpdate (long libraryHandle, long scanHandle,
                                             ConfigAtom [] cAtoms,
                                             UpdateCB updateCB);

    /**
     * These SWI accessors are package-private and need a vm handle in addition to the library and
     * scan handles. The register value is passed as a Number, so a single call can carry integer
     * or floating-point values.
     */
    static native Number mcsSwiRegisterGet (long libraryHandle, long scanHandle,
                                            long vm,
                                            int reg);
    static native void mcsSwiRegisterSet (long libraryHandle, long scanHandle,
                                          long vm,
                                          int reg, Number value);
    static native byte [] mcsSwiVmRead (long libraryHandle, long scanHandle,
                                        long vm,
                                        int address, int size);
    /**
     * Writes size bytes of data, starting at index start, to the given VM address.
     */
    static native void mcsSwiVmWrite (long libraryHandle, long scanHandle,
                                      long vm,
                                      int address, byte[] data, int start, int size);

    /**
     * The scan is closed before the library because it was opened from the library handle. Zeroing
     * each handle marks it as released for later native calls, including those made by finalize.
     */
    public synchronized void close ()
    {
        mcsCloseScan (scanHandle);
        scanHandle = 0;

        mcsCloseLibrary (libraryHandle);
        libraryHandle = 0;

        return;
    }


    /**
     * configGet and configSet use only the library handle; the scan handle is not involved.
     */
    public synchronized String configGet(String name)
    {
        return mcsConfigGet(libraryHandle, name);
    }


    public synchronized void configSet(String name, String value)
    {
        mcsConfigSet(libraryHandle, name, value);
    }


    public synchronized void enumDB(DbEnumCB cb)
    {
        MCSEngineBase.mcsEnumDB(libraryHandle, scanHandle, cb);
    }


    /**
     * Because super.finalize is in a finally block, it runs even if a native close call throws.
     */
    protected void finalize() throws Throwable
    {
        try
        {
            mcsCloseScan(scanHandle);
            mcsCloseLibrary(libraryHandle);
        }
        finally
        {
            super.finalize();
        }
    }


    public synchronized MCSVersion getVersion()
    {
        return MCSEngineBase.mcsGetVersion(libraryHandle, scanHandle);
    }


    /**
     * Scans an in-memory buffer. scanFile does the same for a named file. Detections come back as
     * the returned array, and the callback is also passed on to the native scan.
     */
    public synchronized Infection[] scanData(byte[] data, ConfigAtom[] cAtoms, ScanCB scanCB)
    {
        return MCSEngineBase.mcsScanData(libraryHandle, scanHandle, data, cAtoms, scanCB);
    }


    public synchronized Infection[] scanFile(String fname, ConfigAtom[] cAtoms, ScanCB scanCB)
    {
        return MCSEngineBase.mcsScanFile(libraryHandle, scanHandle, fname, cAtoms, scanCB);
    }

    /**
     * Checks the atoms before running the native update. An UPDATEURL atom is moved into the
     * library config, and an UPDATEFILE atom is only noted. If both are present, EngineException
     * is thrown. A null cAtoms skips every check.
     */
    public synchronized int scanUpdate(ConfigAtom[] cAtoms, UpdateCB updateCB)
        throws EngineException
    {
        int i;
        boolean foundUpdateURL = false;
        boolean foundUpdateFile = false;
        if (cAtoms != null)
        {
            for (i = 0; i < cAtoms.length; i++)
            {
                // Null slots are skipped. This includes slots cleared by an earlier update call on
                // the same array.
                if (cAtoms[i] != null)
                {
                    // Atom names are int codes, so == compares them by value.
                    if (cAtoms[i].getName() == UPDATEURL)
                    {
                        foundUpdateURL = true;
                        // The value must be a String, or the cast throws ClassCastException. A
                        // null URL is rejected at once.
                        String url = (String) cAtoms[i].getValue();
                        if (url == null) throw new EngineException(50331659,
                                                                   "Illegal update URL");
                        // The URL goes into the library config as "UpdateURL", and its slot in the
                        // caller's array is set to null, so the native update receives the array
                        // without that atom.
                        mcsConfigSet (libraryHandle, "UpdateURL", url);
                        cAtoms[i] = null;
                    }
                    else if (cAtoms[i].getName() == UPDATEFILE)
                    {
                        String file = (String) cAtoms[i].getValue();
                        // The flag is assigned rather than accumulated, so the last UPDATEFILE
                        // atom decides it, and a null file counts as absent.
                        foundUpdateFile = file != null;
                    }
                }
            }
            // This check runs only after the loop, so UpdateURL has already been written to the
            // config when the conflict exception is thrown.
            if (foundUpdateURL && foundUpdateFile)
            {
                throw new EngineException(50331659,
                                          "Both update URL and file are specified");
            }
        }
        return MCSEngineBase.mcsScanUpdate(libraryHandle, scanHandle, cAtoms, updateCB);
    }

    /**
     * Scan progress and detections. reportScanning and reportDetected return 0 to continue and -1
     * to abort the scan.
     */
    public interface ScanCB
    {
        int reportScanning(String name);
        void reportCleanData(byte[] data);
        int reportDetected(Infection infection);
        int reportSWI(SwiCtx ctx, int why);
    }

    /**
     * Update progress. reportCancel returns -1 to cancel the update.
     */
    public interface UpdateCB
    {
        int reportCancel();
        int reportStatus(int current, int total);
    }

    /**
     * Script (SWI) context handed to ScanCB.reportSWI.
     */
    public interface SwiCtx
    {
    }

    /**
     * Signature database enumeration callback for enumDB.
     */
    public interface DbEnumCB
    {
    }

    /**
     * Native handles opened in the constructor; each is 0 after close.
     */
    private long libraryHandle;
    private long scanHandle;

    /**
     * The library is loaded when the class is initialized, before any native method can run. An
     * Exception thrown by the load is printed to stderr and not rethrown.
     */
    static
    {
        try
        {
            System.loadLibrary("mcseng");
        }
        catch (Exception e)
        {
            System.err.println(e.toString());
        }
    }
}
