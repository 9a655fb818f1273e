/*
 * Keeps base and override string tables parsed from two XML resources and serves lookups from the
 * base tables, into which the overrides are merged. Merging swaps each overridden base value into
 * the override table, so a second merge restores both tables; load relies on this to undo old
 * overrides before replacing whichever file changed. Converted String[] arrays are cached until a
 * load that reads a file, or clearCache.
 */
package com.zenrivio.resources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.util.SparseArray;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.res.Raw;

class ExternalStrings {

	private SparseArray<CharSequence> baseStrings = new SparseArray<CharSequence>();
	private SparseArray<CharSequence[]> baseStringArrays = new SparseArray<CharSequence[]>();
	private SparseArray<CharSequence> overrideStrings = new SparseArray<CharSequence>();
	private SparseArray<CharSequence[]> overrideStringArrays = new SparseArray<CharSequence[]>();
	private final SparseArray<String[]> stringArrayCache = new SparseArray<String[]>();
	/**
	 * Signatures of the last parsed files; the matchers compare new files against them so
	 * unchanged files are skipped.
	 */
	String baseSignature = null;
	String overrideSignature = null;
	private final SignatureMatcher baseMatcher = new BaseSignatureMatcher(this);
	private final SignatureMatcher overrideMatcher = new OverrideSignatureMatcher(this);
	private final Context context;

	public ExternalStrings(Context context) {
		this.context = context;
	}

	protected Resources getResources() {
		return context.getResources();
	}

	/**
	 * For each source key the target takes the source value, a null value removing an existing
	 * key, and the source keeps what the target held before, or null. Example: base {1:"A"} with
	 * override {1:"B",2:"C"} gives base {1:"B",2:"C"} and override {1:"A",2:null}; merging again
	 * returns both to the start.
	 */
	@SuppressLint("NewApi")
	private static <E> void mergeSparseArrays(SparseArray<E> target, SparseArray<E> source) {
		for (int index = source.size() - 1; index >= 0; --index) {
			int key = source.keyAt(index);
			E value = source.valueAt(index);
			int previousIndex = target.indexOfKey(key);
			if (previousIndex >= 0) {
				source.setValueAt(index, target.valueAt(previousIndex));
				if (null != value) {
					target.setValueAt(previousIndex, value);
				} else if (Build.VERSION.SDK_INT >= 11) {
					target.removeAt(previousIndex);
				} else {
					target.delete(key);
				}
			} else {
				source.setValueAt(index, null);
				target.put(key, value);
			}
		}
	}

	public synchronized CharSequence getString(int resId) {
		return baseStrings.get(resId);
	}

	public synchronized void load() {
		Resources res = getResources();
		StringResourceParser baseParser = new StringResourceParser(context);
		XmlResourceParser xpp = res.getXml(Raw.compressed_strings);
		boolean baseStringLoaded = true;
		try {
			baseStringLoaded = baseParser.parse(xpp, baseMatcher);
		} catch (Exception ex) {
			baseStringLoaded = false;
			LoggerHolder.warn("ExternalStrings", "load base strings", ex);
		}
		xpp.close();

		StringResourceParser overrideParser = new StringResourceParser(context);
		xpp = res.getXml(Raw.string_overrides);
		boolean overrideStringLoaded = true;
		try {
			overrideStringLoaded = overrideParser.parse(xpp, overrideMatcher);
		} catch (Exception ex) {
			overrideStringLoaded = false;
			LoggerHolder.warn("ExternalStrings", "load override strings", ex);
		}
		xpp.close();
		// A parser returns false both on failure and when its file's signature is unchanged; if
		// neither file was read, nothing changes.
		if (baseStringLoaded || overrideStringLoaded) {

			// When only one file is replaced, the earlier merge is undone first so the kept table
			// returns to its unmerged content before the merge below.
			if (!baseStringLoaded || !overrideStringLoaded) {
				mergeSparseArrays(baseStrings, overrideStrings);
				mergeSparseArrays(baseStringArrays, overrideStringArrays);
			}

			if (baseStringLoaded) {
				baseSignature = baseParser.getSignature();
				baseStrings = baseParser.getStrings();
				baseStringArrays = baseParser.getStringArrays();
			}

			if (overrideStringLoaded) {
				overrideSignature = overrideParser.getSignature();
				overrideStrings = overrideParser.getStrings();
				overrideStringArrays = overrideParser.getStringArrays();
			}

			mergeSparseArrays(baseStrings, overrideStrings);
			mergeSparseArrays(baseStringArrays, overrideStringArrays);
			stringArrayCache.clear();
		}
	}

	public synchronized CharSequence[] getCharSequenceArray(int resId) {
		return baseStringArrays.get(resId);
	}

	public synchronized void clearCache() {
		stringArrayCache.clear();
	}

	/**
	 * Returns the cached array itself, so every caller for the same id shares one instance; a
	 * missing id yields null and is not cached.
	 */
	public synchronized String[] getStringArray(int resId) {
		String[] strings = stringArrayCache.get(resId);
		if (null == strings) {
			CharSequence[] tempVal = baseStringArrays.get(resId);
			if (null != tempVal) {
				strings = new String[tempVal.length];
				final int l = tempVal.length;
				for (int i = 0, j = 0; i < l; ++i, ++j)
					strings[j] = tempVal[i].toString();
				stringArrayCache.put(resId, strings);
			}
		}
		return strings;
	}

}
