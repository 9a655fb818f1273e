package com.zenrivio.engine.android;

import com.zenrivio.engine.ConfigAtom;
import com.zenrivio.engine.ConfigEnvAtom;
import com.zenrivio.engine.EngineException;
import com.zenrivio.engine.Infection;
import com.zenrivio.engine.MCSEngineBase;
import com.zenrivio.engine.MCSVersion;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Stand-in for the native scan engine (libmcseng/libmcs behind MCSEngine), written in Java.
 *
 * Definitions are a text file, XM_HOME/sdb.dat, in the same format as an update (DRU) file:
 * <pre>
 * VERSION &lt;n&gt;
 * SIG &lt;name&gt; &lt;variant&gt; &lt;vtype 1..8&gt; &lt;hex byte pattern&gt;
 * </pre>
 * Lines starting with '#' are comments. Each pattern is searched for in the bytes of a file, in
 * the entries of a zip/APK (when the VD mask allows archives, up to the nesting limit) and in
 * message data. An update replaces the definitions when its VERSION is higher. Without sdb.dat
 * the SDB version is "0".
 */
public class MCSEngine
{
    private static final int ERR_IO = 0x03000001;
    private static final int ERR_ABORTED = 0x03000002;
    private static final int ERR_FORMAT = 0x03000003;

    private final File sdbFile;
    private long sdbStamp = -1;
    private String sdbVersion = "0";
    private final List<Object[]> signatures = new ArrayList<Object[]>();
    private String updateUrl;

    public MCSEngine(ConfigAtom[] configAtoms) throws EngineException
    {
        String home = null;
        if (configAtoms != null) {
            for (ConfigAtom atom : configAtoms) {
                if (atom instanceof ConfigEnvAtom
                        && MCSEngineBase.ENV_XM_HOME.equals(((ConfigEnvAtom) atom).getEnvName())) {
                    home = (String) atom.getValue();
                }
            }
        }
        if (home == null) {
            throw new EngineException(ERR_IO, "XM_HOME not set");
        }
        sdbFile = new File(home, "sdb.dat");
        loadSdb();
    }

    public synchronized void close() throws EngineException
    {
        signatures.clear();
    }

    public synchronized MCSVersion getVersion()
    {
        try {
            loadSdb();
        } catch (EngineException e) {
            // keep the definitions loaded before
        }
        return new MCSVersion("1.0", "1", "0", sdbVersion);
    }

    public synchronized Infection[] scanFile(String fname, ConfigAtom[] cAtoms, MCSEngineBase.ScanCB scanCB)
            throws EngineException
    {
        byte[] data;
        try {
            data = readAll(new FileInputStream(fname));
        } catch (IOException e) {
            throw new EngineException(ERR_IO, "Cannot read " + fname);
        }
        return scan(fname, data, cAtoms, scanCB);
    }

    public synchronized Infection[] scanData(byte[] data, ConfigAtom[] cAtoms, MCSEngineBase.ScanCB scanCB)
            throws EngineException
    {
        return scan("", data, cAtoms, scanCB);
    }

    /**
     * UPDATEFILE (9) names a definition file to apply; UPDATEURL (2001), or the URL kept from an
     * earlier update, is downloaded with the current SDB version as "sdb" query parameter. An
     * answer without content means nothing newer is available. Returns 0 when the update was
     * applied or nothing was newer.
     */
    public synchronized int scanUpdate(ConfigAtom[] cAtoms, MCSEngineBase.UpdateCB updateCB)
            throws EngineException
    {
        String file = null;
        if (cAtoms != null) {
            for (ConfigAtom atom : cAtoms) {
                if (atom == null) continue;
                if (atom.getName() == MCSEngineBase.UPDATEFILE) file = (String) atom.getValue();
                if (atom.getName() == MCSEngineBase.UPDATEURL) updateUrl = (String) atom.getValue();
            }
        }
        loadSdb();
        byte[] dru;
        try {
            if (file != null) {
                dru = readAll(new FileInputStream(file));
            } else if (updateUrl != null) {
                dru = download(updateUrl, updateCB);
            } else {
                throw new EngineException(ERR_IO, "No update source");
            }
        } catch (IOException e) {
            throw new EngineException(ERR_IO, "Update failed: " + e.getMessage());
        }
        if (updateCB != null && updateCB.reportCancel() == -1) {
            throw new EngineException(ERR_ABORTED, "Update canceled");
        }
        if (dru == null || dru.length == 0) {
            return 0;
        }
        List<Object[]> sigs = new ArrayList<Object[]>();
        String version = parse(new String(dru, StandardCharsets.UTF_8), sigs);
        if (Long.parseLong(version) > Long.parseLong(sdbVersion)) {
            try {
                sdbFile.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(sdbFile);
                try {
                    out.write(dru);
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                throw new EngineException(ERR_IO, "Cannot install definitions");
            }
            sdbStamp = -1;
            loadSdb();
        }
        return 0;
    }

    private byte[] download(String url, MCSEngineBase.UpdateCB updateCB) throws IOException, EngineException
    {
        String sep = url.indexOf('?') < 0 ? "?" : "&";
        HttpURLConnection conn = (HttpURLConnection) new URL(url + sep + "sdb=" + sdbVersion).openConnection();
        try {
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_NO_CONTENT) {
                return null;
            }
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            int total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                if (updateCB != null) {
                    if (updateCB.reportCancel() == -1) {
                        throw new EngineException(ERR_ABORTED, "Update canceled");
                    }
                    updateCB.reportStatus(out.size(), total);
                }
            }
            in.close();
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }

    private Infection[] scan(String name, byte[] data, ConfigAtom[] cAtoms, MCSEngineBase.ScanCB scanCB)
            throws EngineException
    {
        loadSdb();
        long mask = ~0L;
        int nesting = 10;
        if (cAtoms != null) {
            for (ConfigAtom atom : cAtoms) {
                if (atom == null) continue;
                if (atom.getName() == MCSEngineBase.SCAN_VDMASK) mask = ((Number) atom.getValue()).longValue();
                if (atom.getName() == MCSEngineBase.MAX_DEC_NESTING) nesting = ((Number) atom.getValue()).intValue();
            }
        }
        List<Infection> found = new ArrayList<Infection>();
        scanObject(name, name, data, mask, nesting, scanCB, found);
        return found.toArray(new Infection[found.size()]);
    }

    private void scanObject(String path, String name, byte[] data, long mask, int nesting,
            MCSEngineBase.ScanCB scanCB, List<Infection> found) throws EngineException
    {
        if (scanCB != null && scanCB.reportScanning(name) == -1) {
            throw new EngineException(ERR_ABORTED, "Scan aborted");
        }
        for (Object[] sig : signatures) {
            if (indexOf(data, (byte[]) sig[3]) >= 0) {
                Infection infection = new Infection(path, (String) sig[0], (String) sig[1],
                        MCSEngineBase.MCS_SA_SCANONLY, (Integer) sig[2]);
                found.add(infection);
                if (scanCB != null && scanCB.reportDetected(infection) == -1) {
                    throw new EngineException(ERR_ABORTED, "Scan aborted");
                }
            }
        }
        if ((mask & MCSEngineBase.MCS_VDMF_ARCHIVE) == 0 || nesting <= 0
                || data.length < 4 || data[0] != 'P' || data[1] != 'K' || data[2] != 3 || data[3] != 4) {
            if (scanCB != null) scanCB.reportCleanData(data);
            return;
        }
        try {
            ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data));
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (!entry.isDirectory()) {
                    scanObject(path, name + "/" + entry.getName(), readAll(zip), mask, nesting - 1, scanCB, found);
                }
            }
        } catch (IOException e) {
            // a damaged archive is scanned as plain bytes only
        }
    }

    private void loadSdb() throws EngineException
    {
        long stamp = sdbFile.exists() ? sdbFile.lastModified() + sdbFile.length() : 0;
        if (stamp == sdbStamp) {
            return;
        }
        signatures.clear();
        sdbVersion = "0";
        if (stamp != 0) {
            try {
                sdbVersion = parse(new String(readAll(new FileInputStream(sdbFile)), StandardCharsets.UTF_8), signatures);
            } catch (IOException e) {
                throw new EngineException(ERR_IO, "Cannot read definitions");
            }
        }
        sdbStamp = stamp;
    }

    /** Parses a definition text into sigs ({name, variant, vtype, pattern}); returns its VERSION. */
    private static String parse(String text, List<Object[]> sigs) throws EngineException
    {
        String version = null;
        try {
            for (String line : text.split("\r?\n")) {
                String[] f = line.trim().split("\\s+");
                if (f[0].equals("VERSION") && f.length == 2) {
                    version = Long.toString(Long.parseLong(f[1]));
                } else if (f[0].equals("SIG") && f.length == 5) {
                    byte[] pattern = new byte[f[4].length() / 2];
                    for (int i = 0; i < pattern.length; i++) {
                        pattern[i] = (byte) Integer.parseInt(f[4].substring(2 * i, 2 * i + 2), 16);
                    }
                    sigs.add(new Object[] { f[1], f[2], Integer.valueOf(f[3]), pattern });
                } else if (f[0].length() > 0 && !f[0].startsWith("#")) {
                    throw new NumberFormatException(line);
                }
            }
        } catch (NumberFormatException e) {
            throw new EngineException(ERR_FORMAT, "Bad definition line: " + e.getMessage());
        }
        if (version == null) {
            throw new EngineException(ERR_FORMAT, "Definitions without VERSION");
        }
        return version;
    }

    private static int indexOf(byte[] data, byte[] pattern)
    {
        outer:
        for (int i = 0; i + pattern.length <= data.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        if (!(in instanceof ZipInputStream)) {
            in.close();
        }
        return out.toByteArray();
    }
}
