package com.zenrivio.dsf.scan.impl;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.filter.PathFilter;
import com.zenrivio.dsf.filter.PathFilterImpl;
import com.zenrivio.dsf.scan.core.ContentEnumerator;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.utils.FileStat;
import com.zenrivio.utils.FileUtils;
import com.zenrivio.utils.JniHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * Depth-first walk that yields FileScanObj for regular files under the root paths. Progress is a
 * weight share: each root gets 1/rootCount, split evenly among each directory's children.
 */
public class FileEnumerator implements ContentEnumerator {
	/**
	 * Holds expanded root directories and resolved link targets, so links into trees already
	 * walked are not followed again.
	 */
	private PathFilter visitedCache = null;
	private PathStack pathStack = null;
	private ScanObj pendingObj = null;	
	private int scanSequence;
	private float weight = 1.0f;
	private float processedWeight = 0.0f;
	private Context context = null;
	/**
	 * Set whenever a root is popped and cleared by the next directory expansion, so only that
	 * directory is added to visitedCache.
	 */
	private boolean addToCache = true;	
	private ArrayList<String> rootPaths = null;
	/**
	 * A path equal to an entry, or below it, is skipped along with its whole weight.
	 */
	private ArrayList<String> excludedPaths = new ArrayList<String>() {

		private static final long serialVersionUID = 1L;

		{
			this.add(new String("/sys"));
			this.add(new String("/proc"));
			this.add(new String("/dev"));
			this.add(new String("/data/app"));
			this.add(new String("/system/app"));
			this.add(new String("/mnt/asec"));
		}
	};
	private PathFilter storageCache = null;		

	/**
	 * Constructs a new file enumerator which walks every entry under
	 * the given root directory.
	 *  
	 * @param rootPath: Specifies the root directory for file enumeration.
	 * @param context: Specifies the client application execution context.
	 */
	public FileEnumerator(Context context, String rootPath) {
		this.context = (context != null) ? context.getApplicationContext() : null;
		// A null or empty root leaves rootPaths null; open() then builds nothing, and hasNext is
		// false.
		rootPath = (!TextUtils.isEmpty(rootPath)) ? canonicalPath(rootPath) : null;
		if (rootPath != null) {
			rootPaths = new ArrayList<String>();
			rootPaths.add(rootPath);
		}        
	}
	
	/**
	 * Opens the file enumerator to prepare for subsequent enumeration of scanning
	 * for files under the given root directory. 
	 */
	@Override
	public void open() {
		initStack();
	}
	
	/**
	 * Closes the file enumerator. Call requeue() to re-open and reuse the file
	 * enumerator object.
	 */
	@Override
	public void close() {
		if (pathStack != null) {
			pathStack.clear();
		}
		if (visitedCache != null) {
			visitedCache.clear();
			visitedCache = null;
		}
		if (storageCache != null) {
			storageCache.clear();
			storageCache = null;
		}
		pendingObj = null;
		processedWeight = 0;
	}
	
	/**
	 * Resets the file enumerator so it can be reused.
	 */
	@Override
	public void requeue() {
		close();
		open();
	}
	
	/**
	 * Returns the human-readable name of the file enumerator. 
	 * 
	 * @return the human-readable name.
	 */
	@Override
	public String getDisplayName() {
		return this.getClass().getName();
	}
	
	/**
	 * Method getContentType. Returns the supported content type of 
	 * this enumerator
	 * @return String 
	 */
	@Override
	public String getType() {
		return ContentType.FILE.getName();
	}
	
	/**
	 * Method getWeight. Returns the weight number of this enumerator.
	 * @return float
	 */
	@Override
	public float getWeight() {
		return weight;
	}
	
	/**
	 * Returns true if the enumerator has one or more objects to present;
	 * otherwise, returns false.
	 * 
	 * @return true if the enumerator has one or more objects to present
	 */
	@Override
	public boolean hasNext() {
		// Fetches ahead and keeps the object so the following next() returns it without advancing
		// again.
		if (pendingObj == null) {
			pendingObj = nextObject();
		}
		return (pendingObj != null);
	}
	
	/**
	 * Returns content object for scan.
	 * 
	 * @return a scan object
	 */
	@Override
	public ScanObj next() {
		ScanObj obj = pendingObj;
		if (pendingObj == null) {
			obj = nextObject();
		}
		
		if (obj != null) {
			// Report the enumeration progress on the object
			obj.setProperty("DeviceContentEnumerator.Progress", processedWeight);
			
			obj.setFlags(scanSequence);
		}
		
		pendingObj = null;
		return obj;
	}
	
	/**
	 * Get the canonical path of a file path
	 * @param path - A file path that may not be canonical path
	 * @return the canonical path
	 */
	private String canonicalPath(String path) {
		String cPath = path;
		try {
			// Falls back to the absolute path, and then to the input unchanged, if
			// canonicalization throws.
			cPath = (new File(path)).getCanonicalPath();
		} catch (Exception e) {
			try {
				cPath = (new File(path)).getAbsolutePath();
			} catch (Exception ex){};
		}
		return cPath;
	}
	
	private void initStack() {
		if ((rootPaths == null) || (rootPaths.size() == 0)) return;
		visitedCache = new PathFilterImpl();
		pathStack = new PathStack();
		processedWeight = 0;		
		for(int i = 0; i < rootPaths.size(); i++) {
			String rootPath  = rootPaths.get(i);
			rootPath = canonicalPath(rootPath);
			if(rootPath != null) {
				// E.g. two roots each start with weight 0.5.
				pathStack.push(rootPath, (float) 1.0 / rootPaths.size());
			}
		}
	}
	
	private ScanObj nextObject() {
		if (visitedCache == null || pathStack == null || pathStack.isEmpty()) {
			LoggerHolder.verbose("FileEnumerator", "PathStack is empty.");
			return null;
		}

		boolean needNextEntry = false;
		PathEntry pe = null;
		do {
			needNextEntry = false;
			pe = pathStack.pop();
			if (pe == null || pe.path == null) { // No more path
				return null;
			}

			// Popping a root re-arms addToCache.
			if (rootPaths != null && rootPaths.contains(pe.path)) {
				addToCache = true;
			}

			if (isExcluded(pe.path)) {
				processedWeight += pe.weight;
				LoggerHolder.verbose("FileEnumerator", pe.path + " has been filtered out.");
				needNextEntry = true;
				continue;
			}

			FileUtils f = new FileUtils(pe.path);
			if (!f.canRead()) {
				processedWeight += pe.weight;
				LoggerHolder.verbose("FileEnumerator", pe.path + " isn't allowed to read.");
				needNextEntry = true;
				continue;
			}

			FileStat fst = new FileStat();
			boolean isResolvedFile = resolveEntry(pe, fst);

			// Entries already in visitedCache are dropped. A followed link is also dropped when
			// its target lies under a cached path.
			if (isResolvedFile
					&& (pe.resolvedLink == false || visitedCache.isCovered(pe.path) == false)
					&& visitedCache.contains(pe.path) == false) {
				// Directories yield no object; their weight passes to the children pushed onto the
				// stack.
				if (fst.getType() == 2) { // directory
					expandDirectory(pe, pathStack, visitedCache);
					needNextEntry = true;
				} else if (fst.getType() == 1) { // regular file
					processedWeight += pe.weight;		
					needNextEntry = false;
				} else { // Ignore other type of files
					processedWeight += pe.weight;
					LoggerHolder.verbose("FileEnumerator", pe.path + " is not FT_DIR or  FT_REG.");
					needNextEntry = true;
				}
				
				// Cache resolved entry
				if (pe.resolvedLink) {
					visitedCache.addPath(pe.path);
					LoggerHolder.verbose("FileEnumerator", "Add into cache : " + pe.path);
				}
				
			} else {
				processedWeight += pe.weight;
				needNextEntry = true;
				LoggerHolder.verbose("FileEnumerator", pe.path + "\n"
					+ " Is reasovled file : " + isResolvedFile + "\n"
					+ " Is Orig Link : " + pe.resolvedLink + "\n"
					+ " Ancestor contained in file cache : " + visitedCache.isCovered(pe.path) + "\n"
					+ " Contained in file cache : " + visitedCache.contains(pe.path));
				continue;
			}

		} while (needNextEntry && !pathStack.isEmpty());

		return ((pe != null) && (needNextEntry == false)) ?
			new FileScanObj(context, pe.path) : null;
	}
	
	// Resolve path entry
	private boolean resolveEntry(final PathEntry pe, FileStat fst) {
		FileStat ifst = null;
		boolean isResolvedFile = false;
		PathFilter pathfilter = null;
		// Follows links one hop at a time, canonicalizing each hop. A path seen twice means a
		// cycle and rejects the entry.
		while (true) { // Resolve all symbolic links before get file stat
			FileStat cfst;
			// Emulated storage paths are rewritten to the legacy view first, and count as a
			// resolved link.
			String newPath = mapEmulatedPath(pe.path);
			if (newPath != null) {
				pe.path = newPath;
				pe.resolvedLink = true;
			}
			cfst = JniHelper.getFileStat(pe.path);
			if (cfst == null) { // Unable to get file stat
				isResolvedFile = false;
				break;
			}
			
			if (cfst.getType() != 6) { // not a symbolic link
				ifst = cfst;
				isResolvedFile = true;
				break;
			}
			
			pe.resolvedLink = true;
			if (pathfilter == null) {
				pathfilter = new PathFilterImpl();
			}
			
			//Add into loop path checker
			pathfilter.addPath(pe.path);
			
			//Next resolved symlink
			try {
			String resolvedPath = canonicalPath(JniHelper.resolveSymLink(pe.path));
				if (resolvedPath != null) {
					pe.path = resolvedPath;
				} else {
					isResolvedFile = false;
					break;
			  }
			} catch (Exception e) {
				LoggerHolder.verbose("FileEnumerator", "Got exception when to resolve path = "
				   + pe.path + ", e = " + e.toString());
				isResolvedFile = false;
				break;
			}
			if (pathfilter.contains(pe.path)) {
				isResolvedFile = false;
				break;
			}
		}
		if (pathfilter != null) {
			pathfilter.clear();
		}

        if(isResolvedFile) {
        	// Paths still holding . or .. segments after resolution are rejected.
        	if(    pe.path.startsWith("./")
        		|| pe.path.endsWith("/.")
        		|| pe.path.contains("/./")
        		|| pe.path.startsWith("../")
        		|| pe.path.endsWith("/..")
        		|| pe.path.contains("/../")) {
        			
        		isResolvedFile = false;
        	}
        }
		
		// Copy file stat info
		if (isResolvedFile && ifst != null && fst != null) {
			fst.copyFrom(ifst);
		}
		
		return isResolvedFile;		
	}

	// Expand a directory
	private void expandDirectory(
			final PathEntry pe,
			PathStack stack,
			PathFilter cache) {
		// Expand the directory
		FileUtils dir = new FileUtils(pe.path);
		String[] children = dir.list();
		// An empty or unlistable directory counts its whole weight as done.
		if (children != null && children.length > 0) {
			String childprefix = pe.path.charAt(pe.path.length() - 1) == '/' ?
					pe.path : pe.path + "/";

			int cntchdr = 0;
			for (int i = 0; i < children.length; i++) {
				if (children[i].length() > 0) {
					cntchdr++;
				}
			}
			if (cntchdr > 0) {
				// The weight is split among non-empty names; e.g. 0.5 over 4 children gives 0.125
				// each.
				float weight = pe.weight / cntchdr;
				for (int i = 0; i < children.length; i++) {
					if (children[i].length() > 0) {
						stack.push(childprefix + children[i], weight);
					}
				}
			} else {
				processedWeight += pe.weight;	
			}

		} else {
			processedWeight += pe.weight;
		}

		if (addToCache) {
			cache.addPath(pe.path);
			LoggerHolder.verbose("FileEnumerator", "Add into cache : " + pe.path);
			addToCache = false;
		}
	}

	protected boolean isExcluded(String path) {
		if (excludedPaths == null || path == null) {
			return false;
		}
		// The loop stops at the first empty entry. A match is exact equality or the entry followed
		// by '/', so "/sys" excludes "/sys/x" but not "/system".
		for (int i = 0; i < excludedPaths.size()
				&& !TextUtils.isEmpty(excludedPaths.get(i)); i++) {
			if (path.length() < excludedPaths.get(i).length()) {
			} else if (path.length() == excludedPaths.get(i).length()) {
				if (path.equals(excludedPaths.get(i))) {
					return true;
				}
			} else if (path.length() > excludedPaths.get(i).length()
					&& path.charAt(excludedPaths.get(i).length()) == '/') {
				if (path.startsWith(excludedPaths.get(i))) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Maps a path at or under the emulated external storage directory to the
	 * same path under /storage/emulated/legacy.
	 * @param path : string, absolute path.
	 * @return string : the mapped path, or null if no mapping applies.
	 */
	private String mapEmulatedPath(String path) {
		// Applies from API 17, and only when external storage is under /storage/emulated/. E.g.
		// with "/storage/emulated/0", "/storage/emulated/0/DCIM" maps to
		// "/storage/emulated/legacy/DCIM".
		if (Build.VERSION.SDK_INT >= 17) {
			String oriPath = Environment.getExternalStorageDirectory().toString();
			if (storageCache == null) {
				storageCache = new PathFilterImpl();
				storageCache.addPath(oriPath);
			}
			if (oriPath.contains("/storage/emulated/")) {
				if (path.equals(oriPath) || storageCache.isCovered(path)) {
					String sub = path.substring(path.indexOf(oriPath) + oriPath.length());
					String newpath = "/storage/emulated/legacy" + sub;
					return newpath;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the internal list itself, or null when no root was given.
	 */
	public ArrayList<String> getRootPaths(){
		return rootPaths;
	}
}
