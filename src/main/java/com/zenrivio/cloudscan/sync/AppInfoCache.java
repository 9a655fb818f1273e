package com.zenrivio.cloudscan.sync;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class AppInfoCache {
    private final Object lock = new Object();
    private ReportDatabase cache;
    Context context;

    private ListenerRegistry observers;

    private AppInfoCache(){
    }

    /**
     * Takes the lock per key, so other writers can interleave between keys. New entries carry only
     * appInfo; their reputations are null until filled.
     */
    private List<ScanResult2> loadInfos(Set<String> keys){
        List<ScanResult2> results = new ArrayList<ScanResult2>(keys.size());

        for(String key:keys){
            synchronized(lock){
                // 15 sets all four option bits.
                ScanResult2 result = cache.findInfo(key, 15);
                if(result == null){
                    AppInfo info = AppInfoGenerator.getInstance(context).getAppInfo2(key);
                    if(info != null){
                        ScanResult2 data = new ScanResult2();
                        data.appInfo = info;
                        results.add(data);
                        cache.store(data);
                    }
                }else{
                    results.add(result);
                }
            }
        }

        return results;
    }

    private void init(Context context){
        this.context = context.getApplicationContext();

        cache = ReportDatabase.getInstance(context);
        observers = new ListenerRegistry(this);
    }

    /**
     * Repeats the lookup inside the lock, so two callers cannot both build and store the same
     * entry.
     */
    private ScanResult2 fetchInfo(String key){
        synchronized(lock){
            ScanResult2 result = cache.findInfo(key, 15);
            if(result == null){
                AppInfo info = AppInfoGenerator.getInstance(context).getAppInfo2(key);
                if(info != null){
                    result = new ScanResult2();
                    result.appInfo = info;
                    cache.store(result);
                }
            }

            return result;
        }
    }

    private static volatile AppInfoCache instance;
    static final AppInfoCache getInstance(Context context){
        if(instance == null){
            synchronized (AppInfoCache.class) {
                if (instance == null) {
                    AppInfoCache created = new AppInfoCache();
                    created.init(context);
                    instance = created;
                }
            }
        }

        return instance;
    }

    /**
     * Get a corresponding application info based on package name.
     *
     * @param key
     * @return ScanResult2, the application information.
     */
    public ScanResult2 getInfo(String key, int options) {
        ScanResult2 result = null;

        // Only the low four option bits count; at least one must be set.
        if(key == null || key.length() == 0 || (options & 0xf) == 0)
            throw new IllegalArgumentException("Invalid parameter!");

        result = cache.findInfo(key, options);
        if(result == null)
            result = fetchInfo(key);

        return result;
    }

    //Retrieve the cached AppInfo objects of all applications.
    List<AppInfo> getAllAppInfos() {
        return cache.loadAll();
    }

    /**
     * Get a list of application information based on package name.
     *
     * @param keys, All the package names are stored in the keys
     * @return List, a list of application information.
     */
    public List<ScanResult2> getInfos(List<String> keys, int options) {
        List<ScanResult2> results = null;

        // Fewer results than keys can mean missing entries or duplicate keys. The set removes
        // duplicates before fetching.
        if(keys == null || keys.size() == 0 || (options & 0xf) == 0)
            throw new IllegalArgumentException("Invalid parameter!");

        results = cache.findInfos(keys, options);

        //Check whether the database has all the requested entries.
        if(results == null || results.size() < keys.size()){
            Set<String> fetchItems = new HashSet<String>(keys);
            //Remove the keys existing in the database.
            if(results != null && results.size() > 0){
                for(Iterator<String> iterator = fetchItems.iterator(); iterator.hasNext();){
                    String key = iterator.next();
                    for(ScanResult2 result:results){
                        // Matches by appInfo.packageName. Database hits come first in the returned
                        // list, fetched ones after them, not in key order.
                        if(key.equals(result.appInfo.packageName)){
                            iterator.remove();
                            break;
                        }
                    }
                }
            }

            //Generate the appInfos for all the missing keys.
            List<ScanResult2> partialResults = loadInfos(fetchItems);
            if(results == null){
                results = partialResults;
            }else{
                //Add the partial results into the returned list.
                for(ScanResult2 result:partialResults){
                    results.add(result);
                }
            }
        }

        return results;
    }

    /**
     * Register an observer to observe the resource.
     *
     * @param options, the observe flags
     * @param listener, receive the events
     */
    public void addObserver(int options, ScanListener listener){
        // Only the low two option bits count; at least one must be set.
        if((options & 3) == 0 || listener == null)
            throw new IllegalArgumentException("The observer is null or the flag is invliad!");

        observers.register(options, listener);
    }

    void clearOlderThan(long limit){
        cache.deleteOlderThan(limit);
    }

    /**
     * Save this application information into a cache for later use.
     *
     * @param data, the application information to be cached.
     * @param notify, whether the observers are notified.
     */
    void saveInfo(ScanResult2 data, boolean notify) {
        synchronized(lock){
            cache.store(data);
        }

        List<ScanResult2> list;
        // Observers are notified outside the lock.
        if(notify){
            list = new LinkedList<ScanResult2>();
            list.add(data);
            notifyObservers(list);
        }
    }

    /**
     * Unregister an observer from receiving events.
     *
     * @param observer
     */
    public void removeObserver(ScanListener observer){
        if(observer != null)
            observers.unregister(observer);
    }

    void removeInfo(String key){
        cache.deleteInfo(key);
    }

    void updateInfo(String packageName, AppInfo packageInfo){
        synchronized(lock){
            ScanResult2 result = cache.findInfo(packageName, 15);
            // An unchanged appInfo keeps the stored entry. A changed or missing one replaces it
            // with fresh reputations, dropping the old ones.
            if(result == null || result.appInfo == null || result.appInfo.equals(packageInfo) == false){
                result = new ScanResult2();
                result.devKey = new TrustReputation(packageName);
                result.packageKey = new PrivacyReputation(packageName);
                result.appInfo = packageInfo;

                cache.store(result);
            }
        }
    }

    void removeInfos(final List<String> keys){
        cache.deleteAll(keys);
    }

    void removeAndNotify(String key){
        cache.deleteEntry(key);

        //Notify the observers of the removed entry.
        List<String> list = new ArrayList<String>(1);
        list.add(key);
        // Observers get the removed package name, not a ScanResult2.
        observers.notifyNames(list);
    }

    void notifyObservers(List<ScanResult2> list){
        observers.notifyResults(list);
    }
}
