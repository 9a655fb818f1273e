/*
 * Parses an Android resource directory name into a folder type and a list of configuration
 * qualifiers, rejecting names whose type or any qualifier is unknown or needs a newer platform.
 * Each qualifier's key is merged into one composite key that orders folders and decides equality,
 * and the qualifiers together compute a bit mask of how well the folder fits a Configuration.
 * Folders without screen size or density qualifiers get default ones.
 */
package com.zenrivio.resources;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Build;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

@SuppressLint("InlinedApi")
final class ResourceFolder implements Comparable {
    /**
     * Map resource type to aliases (drawable-hdpi to drawable, etc.)
     */
    private final static HashMap<String, String> folderAliases = new HashMap<String, String>();

    static {
        // Only these types are accepted, and each maps to itself, so the folder name is the
        // lowercased part before the first dash.
        folderAliases.put("drawable", "drawable");
        folderAliases.put("layout", "layout");
        folderAliases.put("xml", "xml");
        folderAliases.put("menu", "menu");
        folderAliases.put("raw", "raw");
        folderAliases.put("anim", "anim");
        folderAliases.put("animator", "animator");
        folderAliases.put("values", "values");
    }

    /**
     * Sentinel for qualifiers the running platform cannot use; parse returns null as soon as it
     * meets it.
     */
    private final static Qualifier noQualifier = new Qualifier(new ConfigKey(0, 0, 0));
    private final static HashMap<String, Qualifier> qualifiers = new HashMap<String, Qualifier>();

    static {
        // Qualifiers gated on a platform level map to noQualifier below it, so for example
        // drawable-xxhdpi is rejected on SDK 15.
        qualifiers.put("ldltr", (Build.VERSION.SDK_INT >= 17) ? new LayoutDirectionQualifier(0x40) : noQualifier);
        qualifiers.put("ldrtl", (Build.VERSION.SDK_INT >= 17) ? new LayoutDirectionQualifier(0x80) : noQualifier);
        qualifiers.put("small", new ScreenSizeQualifier(1));
        qualifiers.put("normal", new ScreenSizeQualifier(2));
        qualifiers.put("large", new ScreenSizeQualifier(3));
        qualifiers.put("xlarge", new ScreenSizeQualifier(4));

        qualifiers.put("long", new ScreenLongQualifier(32));
        qualifiers.put("notlong", new ScreenLongQualifier(16));

        qualifiers.put("port", new OrientationQualifier(1));
        qualifiers.put("land", new OrientationQualifier(2));

        qualifiers.put("ldpi", new DensityQualifier(120));
        qualifiers.put("mdpi", new DensityQualifier(160));
        qualifiers.put("tvdpi", (Build.VERSION.SDK_INT >= 13) ? new DensityQualifier(213) : noQualifier);
        qualifiers.put("hdpi", new DensityQualifier(240));
        qualifiers.put("xhdpi", (Build.VERSION.SDK_INT >= 9) ? new DensityQualifier(320) : noQualifier);
        qualifiers.put("xxhdpi", (Build.VERSION.SDK_INT >= 16) ? new DensityQualifier(480) : noQualifier);
        qualifiers.put("nodpi", new DensityQualifier(0));
    }

    private final String folderName;
    private int density = 0;
    /**
     * Composite key accumulating each added qualifier's key; compareVersion, equals and
     * equalsVersion all go through it.
     */
    private final ConfigKey version = new ConfigKey(0, 0, 0);
    private final List<Qualifier> qualifierList = new LinkedList<Qualifier>();

    private ResourceFolder(String type) {
        folderName = type;
    }

    /**
     * Reads decimal digits from start up to the first non-digit; no digits give 0, and ("sw600dp",
     * 2) gives 600.
     */
    private final static int parseDecimal(String str, int start) {
        int n = 0, l = str.length();
        while (start < l) {
            int digit = Character.digit(str.charAt(start++), 10);
            if (digit == -1) break;
            n = n * 10 + digit;
        }
        return n;
    }

    public final static ResourceFolder parse(String folder) {
        // Parse directory name.
        String[] entries = folder.toLowerCase(Locale.ENGLISH).split("-");

        // Check if it can be mapped to a aliases folder name.
        String mappedFolder = folderAliases.get(entries[0]);
        if (null == mappedFolder) return null;

        ResourceFolder resFolder = new ResourceFolder(mappedFolder);
        Qualifier qualifier;
        String qualifierStr;
        boolean hasDensityQualifier = false;
        boolean hasScreenSizeQualifier = false;
        for (int index = 1; index < entries.length; ++index) {
            qualifierStr = entries[index];
            // Names outside the table are matched by pattern in this order: sw plus number, w or h
            // plus number, mcc or mnc plus number, three characters starting with r as a region, v
            // plus digits as a platform level, any other two characters as a language; anything
            // else rejects the folder. Example: values-en-rUS yields language "en" and region
            // "us".
            if (null == (qualifier = qualifiers.get(qualifierStr))) {
                int len = qualifierStr.length();
                if (len >= 5 && qualifierStr.startsWith("sw"))
                    qualifier = (Build.VERSION.SDK_INT >= 13) ? //
                            new SmallestWidthQualifier(parseDecimal(qualifierStr, 2)) : noQualifier;
                else if (len >= 4 && 'w' == qualifierStr.charAt(0))
                    qualifier = (Build.VERSION.SDK_INT >= 13) ? //
                            new ScreenWidthQualifier(parseDecimal(qualifierStr, 1)) : noQualifier;
                else if (len >= 4 && 'h' == qualifierStr.charAt(0))
                    qualifier = (Build.VERSION.SDK_INT >= 13) ? //
                            new ScreenHeightQualifier(parseDecimal(qualifierStr, 1)) : noQualifier;
                else if (len >= 4 && qualifierStr.startsWith("mcc"))
                    qualifier = new MccQualifier(parseDecimal(qualifierStr, 3));
                else if (len >= 4 && qualifierStr.startsWith("mnc"))
                    qualifier = new MncQualifier(parseDecimal(qualifierStr, 3));

                else if (3 == len && 'r' == qualifierStr.charAt(0))
                    qualifier = new LocaleRegionQualifier(qualifierStr.substring(1));
                else if (len >= 2 && 'v' == qualifierStr.charAt(0) && Character.isDigit(qualifierStr.charAt(1))) {
                    // A platform level above the running SDK rejects the folder, e.g. v14 on SDK
                    // 10.
                    int flagVersion = parseDecimal(qualifierStr, 1);
                    qualifier = (Build.VERSION.SDK_INT >= flagVersion) ? new ExtraFlagQualifier(flagVersion)
                            : noQualifier;
                } else if (2 == len) qualifier = new LocaleLanguageQualifier(qualifierStr);
                else qualifier = noQualifier;
            }
            // Specified qualifier is unknown or unsupported on current Android SDK.
            if (noQualifier == qualifier) return null;
            // Tracks whether the defaults are still needed; if several densities are named, the
            // last one sets density.
            if (qualifier instanceof ScreenSizeQualifier) hasScreenSizeQualifier = true;
            else if (qualifier instanceof DensityQualifier) hasDensityQualifier = true;
            resFolder.addQualifier(qualifier);
        }
        // Use default screen size and density qualifier if not specified.
        if (!hasScreenSizeQualifier) resFolder.addQualifier(ScreenSizeQualifier.DEFAULT);
        if (!hasDensityQualifier) resFolder.addQualifier(DensityQualifier.DEFAULT);
        return resFolder;
    }

    private void addQualifier(Qualifier q) {
        qualifierList.add(q);
        version.merge(q.key);
        if (q instanceof DensityQualifier) {
            density = ((DensityQualifier) q).density;
            // A density qualifier of 0, as from nodpi, is recorded as 0xFFFF rather than 0.
            if (0 == density) density = 0xFFFF;
        }
    }

    /**
     * Starts from 0xFF and ANDs in each qualifier's result, stopping at the first zero; results
     * 0x0F then 0x03 leave 0x03, and any 0 makes the whole mask 0.
     */
    public int getMatchMask(Configuration config, int minSupportedVersion) {
        int mask = 0xFF;
        for (Qualifier qualifier : qualifierList)
            if (0 == (mask &= qualifier.matches(config, minSupportedVersion))) break;
        return mask;
    }

    public int compareVersion(ResourceFolder to) {
        return version.compareKey(to.version);
    }

    public String getFolderName() {
        return folderName;
    }

    public int getDensity() {
        return density;
    }

    public boolean equalsVersion(ResourceFolder to) {
        return version.compareKeyMasked(to.version) == 0;
    }

    /**
     * Orders folders by their composite qualifier key; the argument must be a ResourceFolder or a
     * ClassCastException follows.
     */
    @Override
    public int compareTo(Object rhs) {
        return compareVersion((ResourceFolder) rhs);
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends on the qualifier key alone, so folders of different types with the same
        // qualifiers are equal; the argument must be a ResourceFolder.
        return this == o || compareVersion((ResourceFolder) o) == 0;
    }
}
