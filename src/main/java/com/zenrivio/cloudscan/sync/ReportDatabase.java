package com.zenrivio.cloudscan.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The reputation cache and the pending action reports, in ReputationDbHelper's schema. A row whose
 * t_locale (p_locale) is NULL holds no trust (privacy) reputation. Rows without any reputation are
 * pending: they are asked of the cloud again when the network comes back.
 */
class ReportDatabase {
    final Object lock = new Object();
    private final ReputationDbHelper helper;
    private static ReportDatabase instance;

    private ReportDatabase(Context context) {
        helper = new ReputationDbHelper(this, context, "cloudreputation.db");
    }

    static synchronized ReportDatabase getInstance(Context context) {
        if (instance == null)
            instance = new ReportDatabase(context);
        return instance;
    }

    void addColumn(SQLiteDatabase db, String name, String type) {
        db.execSQL("ALTER TABLE Reputation ADD COLUMN " + name + " " + type);
    }

    void resetDatabase(SQLiteDatabase db) {
        helper.dropTables(db);
        helper.createTables(db);
    }

    // List fields are stored as their items, one per line.
    private static byte[] join(List<String> items) {
        if (items == null)
            return null;
        StringBuilder sb = new StringBuilder();
        for (String s : items) {
            if (sb.length() > 0)
                sb.append('\n');
            sb.append(s);
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static List<String> split(byte[] blob) {
        if (blob == null)
            return null;
        List<String> list = new LinkedList<String>();
        if (blob.length > 0) {
            for (String s : new String(blob, StandardCharsets.UTF_8).split("\n", -1))
                list.add(s);
        }
        return list;
    }

    private static List<String> pairs(List<?> items) {
        if (items == null)
            return null;
        List<String> list = new ArrayList<String>();
        for (Object o : items) {
            if (o instanceof AppInfo.DexHash)
                list.add(((AppInfo.DexHash) o).name + "\t" + ((AppInfo.DexHash) o).hash);
            else
                list.add(((RatingURL) o).rating + "\t" + ((RatingURL) o).name);
        }
        return list;
    }

    private static ContentValues appValues(AppInfo app) {
        ContentValues v = new ContentValues();
        v.put("pkg", app.packageName);
        v.put("ver_code", app.versionCode);
        v.put("ver_name", app.version);
        v.put("size", app.size);
        v.put("app_hash", app.appHash);
        v.put("dex", join(pairs(app.dexHashes)));
        v.put("dev_ID", join(app.devIds));
        v.put("app_type", app.type);
        v.put("u_time", app.rputVersion);
        v.put("found", app.updateTime);
        v.put("prevalence", app.prevalence);
        v.put("category", app.category);
        v.put("cate_code", app.categoryCode);
        v.put("source", join(app.markets));
        v.put("unknown_time", app.scanTime);
        return v;
    }

    /**
     * Replaces the whole row of the app, and its ad libraries.
     */
    void store(ScanResult2 data) {
        ContentValues v = appValues(data.appInfo);
        v.put("pending", (data.devKey == null && data.packageKey == null) ? 1 : 0);
        TrustReputation t = data.devKey;
        if (t != null) {
            v.put("t_rating", t.rating);
            v.put("t_desc", join(t.descriptions));
            v.put("t_score", t.score);
            v.put("t_dev_score", t.devScore);
            v.put("t_url", join(pairs(t.riskyUrls)));
            v.put("t_locale", t.locale);
            v.put("t_ttl", t.lastUpdateTime);
            if (t.trustDetail != null) {
                v.put("t_mname", t.trustDetail.name);
                v.put("t_mvariant", t.trustDetail.variant);
                v.put("t_mtype", t.trustDetail.type);
                v.put("t_msdbtype", t.trustDetail.infectionType);
            }
        }
        PrivacyReputation p = data.packageKey;
        if (p != null) {
            v.put("p_rating", p.rating);
            v.put("p_desc", join(p.descriptions));
            v.put("p_score", p.score);
            v.put("p_dev_score", p.devScore);
            v.put("p_cate_rating", p.categoryRating);
            v.put("p_cate_score", p.categoryScore);
            v.put("p_notable", p.notable);
            v.put("p_locale", p.locale);
            v.put("p_ttl", p.lastUpdateTime);
            v.put("p_whitelist", p.markets);
            v.put("p_summary", p.summary);
        }
        String[] pkg = { data.appInfo.packageName };
        SQLiteDatabase db = helper.getWritableDatabase();
        synchronized (lock) {
            db.beginTransaction();
            try {
                db.replace("Reputation", null, v);
                db.delete("ad_lib", "Pkg = ?", pkg);
                if (p != null && p.riskyLibs != null) {
                    for (ParsedItem lib : p.riskyLibs) {
                        ContentValues l = new ContentValues();
                        l.put("Pkg", data.appInfo.packageName);
                        l.put("name", lib.name);
                        l.put("desc", join(lib.tags));
                        l.put("score", lib.score);
                        l.put("rating", lib.riskLevel);
                        l.put("url", join(lib.labels));
                        l.put("url_cnt", lib.labels == null ? 0 : lib.labels.size());
                        db.insert("ad_lib", null, l);
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Writes the app fields only; an existing row keeps its reputations.
     */
    void save(ScanResult2 data) {
        ContentValues v = appValues(data.appInfo);
        SQLiteDatabase db = helper.getWritableDatabase();
        synchronized (lock) {
            if (db.update("Reputation", v, "pkg = ?", new String[] { data.appInfo.packageName }) == 0) {
                v.put("pending", 1);
                db.insert("Reputation", null, v);
            }
        }
    }

    private AppInfo readApp(Cursor c) {
        AppInfo app = new AppInfo();
        app.packageName = c.getString(c.getColumnIndex("pkg"));
        app.versionCode = c.getInt(c.getColumnIndex("ver_code"));
        app.version = c.getString(c.getColumnIndex("ver_name"));
        app.size = c.getLong(c.getColumnIndex("size"));
        app.appHash = c.getString(c.getColumnIndex("app_hash"));
        List<String> dex = split(c.getBlob(c.getColumnIndex("dex")));
        if (dex != null) {
            app.dexHashes = new LinkedList<AppInfo.DexHash>();
            for (String d : dex) {
                String[] f = d.split("\t", 2);
                app.dexHashes.add(new AppInfo.DexHash(f[0], f.length > 1 ? f[1] : null));
            }
        }
        app.devIds = split(c.getBlob(c.getColumnIndex("dev_ID")));
        app.type = c.getInt(c.getColumnIndex("app_type"));
        app.rputVersion = c.getLong(c.getColumnIndex("u_time"));
        app.updateTime = c.getLong(c.getColumnIndex("found"));
        app.prevalence = c.getLong(c.getColumnIndex("prevalence"));
        app.category = c.getString(c.getColumnIndex("category"));
        app.categoryCode = c.getString(c.getColumnIndex("cate_code"));
        app.markets = split(c.getBlob(c.getColumnIndex("source")));
        app.scanTime = c.getLong(c.getColumnIndex("unknown_time"));
        return app;
    }

    private ScanResult2 readResult(SQLiteDatabase db, Cursor c) {
        ScanResult2 r = new ScanResult2();
        r.appInfo = readApp(c);
        String pkg = r.appInfo.packageName;
        if (!c.isNull(c.getColumnIndex("t_locale"))) {
            TrustReputation t = new TrustReputation(pkg);
            t.rating = c.getInt(c.getColumnIndex("t_rating"));
            t.descriptions = split(c.getBlob(c.getColumnIndex("t_desc")));
            t.score = c.getInt(c.getColumnIndex("t_score"));
            t.devScore = c.getInt(c.getColumnIndex("t_dev_score"));
            List<String> urls = split(c.getBlob(c.getColumnIndex("t_url")));
            if (urls != null) {
                t.riskyUrls = new LinkedList<RatingURL>();
                for (String u : urls) {
                    String[] f = u.split("\t", 2);
                    RatingURL url = new RatingURL();
                    url.rating = ResponseParser.parseIntOr(f[0], 1);
                    url.name = f.length > 1 ? f[1] : null;
                    t.riskyUrls.add(url);
                }
            }
            t.locale = c.getString(c.getColumnIndex("t_locale"));
            t.lastUpdateTime = c.getLong(c.getColumnIndex("t_ttl"));
            if (!c.isNull(c.getColumnIndex("t_mname")) || c.getInt(c.getColumnIndex("t_mtype")) != -1) {
                t.trustDetail = new MalwareName(c.getString(c.getColumnIndex("t_mname")),
                        c.getString(c.getColumnIndex("t_mtype")), c.getString(c.getColumnIndex("t_msdbtype")));
                t.trustDetail.variant = c.getString(c.getColumnIndex("t_mvariant"));
            }
            r.devKey = t;
        }
        if (!c.isNull(c.getColumnIndex("p_locale"))) {
            PrivacyReputation p = new PrivacyReputation(pkg);
            p.rating = c.getInt(c.getColumnIndex("p_rating"));
            p.descriptions = split(c.getBlob(c.getColumnIndex("p_desc")));
            p.score = c.getInt(c.getColumnIndex("p_score"));
            p.devScore = c.getInt(c.getColumnIndex("p_dev_score"));
            p.categoryRating = c.getInt(c.getColumnIndex("p_cate_rating"));
            p.categoryScore = c.getInt(c.getColumnIndex("p_cate_score"));
            p.notable = c.getInt(c.getColumnIndex("p_notable"));
            p.locale = c.getString(c.getColumnIndex("p_locale"));
            p.lastUpdateTime = c.getLong(c.getColumnIndex("p_ttl"));
            p.markets = c.getInt(c.getColumnIndex("p_whitelist"));
            p.summary = c.getString(c.getColumnIndex("p_summary"));
            Cursor l = db.query("ad_lib", null, "Pkg = ?", new String[] { pkg }, null, null, null);
            try {
                while (l.moveToNext()) {
                    if (p.riskyLibs == null)
                        p.riskyLibs = new LinkedList<ParsedItem>();
                    ParsedItem lib = new ParsedItem();
                    lib.ownerId = pkg;
                    lib.name = l.getString(l.getColumnIndex("name"));
                    lib.tags = split(l.getBlob(l.getColumnIndex("desc")));
                    lib.score = l.getInt(l.getColumnIndex("score"));
                    lib.riskLevel = l.getInt(l.getColumnIndex("rating"));
                    lib.labels = split(l.getBlob(l.getColumnIndex("url")));
                    p.riskyLibs.add(lib);
                }
            } finally {
                l.close();
            }
            r.packageKey = p;
        }
        return r;
    }

    private List<ScanResult2> query(String where, String[] args) {
        List<ScanResult2> list = new ArrayList<ScanResult2>();
        SQLiteDatabase db = helper.getWritableDatabase();
        synchronized (lock) {
            Cursor c = db.query("Reputation", null, where, args, null, null, null);
            try {
                while (c.moveToNext())
                    list.add(readResult(db, c));
            } finally {
                c.close();
            }
        }
        return list;
    }

    /**
     * The options select parts of the record; every caller asks for all of them (15).
     */
    ScanResult2 findInfo(String key, int options) {
        List<ScanResult2> list = query("pkg = ?", new String[] { key });
        return list.isEmpty() ? null : list.get(0);
    }

    List<ScanResult2> findInfos(List<String> keys, int options) {
        List<ScanResult2> list = new ArrayList<ScanResult2>();
        for (String key : keys) {
            ScanResult2 r = findInfo(key, options);
            if (r != null)
                list.add(r);
        }
        return list;
    }

    List<AppInfo> loadAll() {
        List<AppInfo> apps = new ArrayList<AppInfo>();
        for (ScanResult2 r : query("pending = 1", null))
            apps.add(r.appInfo);
        return apps;
    }

    void deleteInfo(String key) {
        synchronized (lock) {
            helper.getWritableDatabase().delete("Reputation", "pkg = ?", new String[] { key });
        }
    }

    void deleteAll(List<String> keys) {
        for (String key : keys)
            deleteInfo(key);
    }

    /**
     * Drops the app's record and its ad libraries (the package is gone).
     */
    void deleteEntry(String key) {
        deleteInfo(key);
        synchronized (lock) {
            helper.getWritableDatabase().delete("ad_lib", "Pkg = ?", new String[] { key });
        }
    }

    /**
     * Expires the reputations last updated more than |limit| ms ago.
     */
    void deleteOlderThan(long limit) {
        String[] cut = { Long.toString(System.currentTimeMillis() - Math.abs(limit)) };
        ContentValues t = new ContentValues();
        t.put("t_ttl", -1);
        ContentValues p = new ContentValues();
        p.put("p_ttl", -1);
        synchronized (lock) {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.update("Reputation", t, "t_ttl < ?", cut);
            db.update("Reputation", p, "p_ttl < ?", cut);
        }
    }

    List<ActionReport> loadPending() {
        List<ActionReport> list = new ArrayList<ActionReport>();
        synchronized (lock) {
            Cursor c = helper.getWritableDatabase().query("act_rep", null, null, null, null, null, null);
            try {
                while (c.moveToNext()) {
                    ActionReport r = new ActionReport();
                    r.hash = c.getString(c.getColumnIndex("app_hash"));
                    r.packageName = c.getString(c.getColumnIndex("pkg"));
                    r.actionFlags = c.getInt(c.getColumnIndex("act"));
                    r.version = c.getInt(c.getColumnIndex("ver_code"));
                    r.size = c.getLong(c.getColumnIndex("size"));
                    list.add(r);
                }
            } finally {
                c.close();
            }
        }
        return list;
    }

    /**
     * Adds the action flags to the app's act_rep row, which is keyed by its hash.
     */
    void addReport(AppInfo app, int flags) {
        synchronized (lock) {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.execSQL("INSERT OR IGNORE INTO act_rep (app_hash, pkg, ver_code, size) VALUES (?, ?, ?, ?)",
                    new Object[] { app.appHash, app.packageName, app.versionCode, app.size });
            db.execSQL("UPDATE act_rep SET act = act | ? WHERE app_hash = ?", new Object[] { flags, app.appHash });
        }
    }

    void removeReports(List<ActionReport> reports) {
        synchronized (lock) {
            SQLiteDatabase db = helper.getWritableDatabase();
            for (ActionReport r : reports)
                db.delete("act_rep", "app_hash = ?", new String[] { r.hash });
        }
    }
}
