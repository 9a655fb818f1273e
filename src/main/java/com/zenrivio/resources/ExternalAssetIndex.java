package com.zenrivio.resources;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.SparseArray;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Index of assets contained in the external asset directory.
 */
final class ExternalAssetIndex {
    /**
     * Maps a name and type to a resource ID. 0 means no such resource.
     */
    final ResourceIdCache  idResolver;
    /**
     * Resource ID to candidate assets. After loadDirectory each list is sorted by folder version,
     * and findBestMatch depends on that order.
     */
    private final SparseArray<List<ExternalAsset>> assetsByType
           = new SparseArray<List<ExternalAsset>>();
    
    public ExternalAssetIndex(Context ctx) {
        idResolver = new ResourceIdCache(ctx);
    }
    
    /**
     * Adds the specified asset to the index under
     * the specified resource ID.
     * @param id The resource ID.
     * @param asset The asset to add.
     */
    final void addAsset(int id, ExternalAsset asset) {
        // The list for an ID is created when its first asset is added.
        List<ExternalAsset> assetList = assetsByType.get(id, null);
        
        if (null == assetList) {
            assetList = new LinkedList<ExternalAsset>();
            assetsByType.put(id, assetList);
        }
        
        assetList.add(asset);
    }
    
    /**
     * Indexes all of the file-based assets in the folder for the
     * specified folder descriptor.
     * @param folder The folder to index.
     */
    private final void indexFileAssets(File folder, ResourceFolder desc) {
        String[] list = folder.list();
        
        if (null != list) {
            // The files in the folder with the same name have the same resource
            // ID. This makes it really convenient to find the related items.
            String dirName  = folder.getAbsolutePath() + "/";
            String typeName = desc.getFolderName();
            
            for (String filename : list) {
                // Strip off the extension for resolving the resource ID.
                int dotIndex          = filename.indexOf('.');
                String nameWithoutExt = (-1 == dotIndex) ?
                    filename : filename.substring(0, dotIndex);
                
                int id = idResolver.getId(nameWithoutExt, typeName);
                
                // Files whose names do not resolve to a resource ID are left out of the index.
                if (0 != id) {
                    // Insert the asset, indexed by the requested resource ID.
                    addAsset(id, new ExternalAsset(dirName + filename, desc));
                }
            }
        }
    }
    
    /**
     * Indexes all of the value-based assets in the folder for the
     * specified folder descriptor.
     * @param folder The folder to index.
     * @param desc The resource folder description.
     */
    private final void indexValueFiles(File folder, ResourceFolder desc) {
        File[] files = folder.listFiles();
        
        if (null != files) {
            // One parser serves every file in the folder. The adapter ties what it finds to this
            // index and this folder description.
            ValuesParser xmlParser = new ValuesParser(
                new ResourceCallbackAdapter(this, desc)
            );
            
            // Parse each file in the folder.
            for (File file : files) {
                // Every entry in the folder is handed to the parser, whatever its extension.
                xmlParser.loadValues2(file);
            }
        }
    }
    
    /**
     * Finds the best matching external resource for the specified resource.
     * @param id The resource ID.
     * @param res The resources describing the desired asset configuration.
     * @return The external asset or null if there was no good match.
     */
    public synchronized ExternalAsset findBestMatch(int id, Resources res) {
        // Candidates are scanned in sorted order, and score codes are handled as follows. 255
        // returns at once. 1 returns the current best, or this asset if there is none. 3 takes the
        // first candidate, then stops when isMoreSpecific fails. 0 stops only when a best exists
        // and that check fails. Any other score is skipped.
        ExternalAsset currentBestMatch = null;
        // An ID with no external assets yields null, so the packaged resource is used.
        List<ExternalAsset> assetList = assetsByType.get(id);
        
        if (null != assetList) {
            Configuration config = res.getConfiguration();
            int densityDpi = res.getDisplayMetrics().densityDpi;
            
            for (ExternalAsset asset : assetList) {
                switch (asset.matchScore(config, densityDpi)) {
                case 0:
                    if (null != currentBestMatch &&
                            !currentBestMatch.isMoreSpecific(asset))
                        return currentBestMatch;
                    break;
                case 1:
                    return (null != currentBestMatch) ? currentBestMatch : asset;
                case 3:
                    if (null == currentBestMatch)
                        currentBestMatch = asset;
                    else if (!currentBestMatch.isMoreSpecific(asset))
                        return currentBestMatch;
                    break;
                case 255:
                    return asset; // EXACT MATCH
                default:
                    break;
                }
            }
        }
        
        
        return currentBestMatch;
    }
    
    public synchronized void clearParsedCaches() {
        for (int i = assetsByType.size() - 1; i >= 0; --i) {
            List<ExternalAsset> assets = assetsByType.valueAt(i);
            
            for (ExternalAsset asset : assets) {
                asset.clearCache();
            }
        }
    }
    
    /**
     * Loads the assets from the specified directory.
     * @param dirName The directory name.
     */
    public synchronized void loadDirectory(String dirName) {
        // Clearing first means a null or unreadable directory leaves the index empty, not stale.
        assetsByType.clear();
        
        if (null != dirName) {
            File dir = new File(dirName);
            File[] folders = dir.listFiles();

            if (null != folders) {
                for (File folder : folders) {
                    // Subfolders whose names parse returns null for are ignored.
                    ResourceFolder desc = ResourceFolder.parse(folder.getName());
                    
                    if (null != desc) {
                        // The values folder holds value files to parse. Every other folder holds
                        // one file per resource.
                        if (desc.getFolderName().equals("values"))
                            indexValueFiles(folder, desc);
                        else
                            indexFileAssets(folder, desc);
                    }
                }
                
                // Sorting uses compareTo, which orders by folder version.
                for (int i = assetsByType.size() - 1; i >= 0; --i) {
                    List<ExternalAsset> assets = assetsByType.valueAt(i);
                    Collections.sort(assets);
                }
            }
        }
    }
}
