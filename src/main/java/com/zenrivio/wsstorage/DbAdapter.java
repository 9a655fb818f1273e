/*
 * Wraps the SQLite database from DbHelper with typed read and write methods for config values,
 * buddies, safe SIM rows and the mcc/mnc keyed tables. Sensitive columns are encrypted with
 * AESEncryption whenever a non-empty key was obtained from StateManager. Most writes try an update
 * first and insert only when no row matched. open and close keep a reference count so several
 * users share one helper. Every query needs open to have run first, because database is set only
 * there.
 */
package com.zenrivio.wsstorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.encryption.AESEncryption;
import com.zenrivio.wsstorage.ConfigManager.Configuration;

/**
 * Helper class for database access; sensitive values are stored
 * AES-encrypted with the key from the state manager.
 */
public final class DbAdapter {
	private DbHelper dbHelper;
	private SQLiteDatabase database;
	private final Context context;
	/**
	 * Null or empty means values are written and read as plain text. open retries fetching the key
	 * when it is missing.
	 */
	private String encryptionKey = null;

    /**
     * Shared monitor that ConfigCache.saveIntelVplData synchronizes on.
     */
    public static Object lock = new Object();
	/**
	 * Number of open calls not yet matched by a close.
	 */
	int openCount;

	/**
	 * Constructor to build the db adapter.
	 */
	public DbAdapter(Context context) {
		openCount = 0;
		this.context = context;
		this.dbHelper = new DbHelper(this.context);
		encryptionKey = StateManager.getInstance(this.context).getKey();
	}

    public long updateSafeSim(long rowId, String imsi, int times, boolean isSafe) {
        long result = 0;
        // If encryption throws, the plain value is stored.
        String encryptedImsi = imsi;

        if (encryptionKey != null && encryptionKey.length() > 0 ) {
            try {
                encryptedImsi = AESEncryption.encrypt(imsi, encryptionKey);
            } catch (Exception e) {
                LoggerHolder.error("DBAdapter", "Error in encrypting imsi", e);
            }
        }

        ContentValues vals = new ContentValues();
        vals.put("imsi", encryptedImsi);
        vals.put("isSafe", isSafe ? Integer.valueOf(1) : Integer.valueOf(0));
        vals.put("bootCount", times);

        result = database.update("safe_sim", vals, "_id=" + rowId, null);

        // When no row has that id, a new row is inserted with a fresh id. The return value is then
        // that row id (or -1) instead of an updated-row count; for example, a missing id 7 can
        // return 12.
        if (result == 0) {
            // insertSafeSim encrypts the plain value itself
            result = insertSafeSim(imsi, times, isSafe);
        }

        return result;
    }

    public long insertSafeSim(String imsi, int times, boolean isSafe) {
        long result = 0;

        if (encryptionKey != null && encryptionKey.length() > 0 ) {
            try {
                imsi = AESEncryption.encrypt(imsi, encryptionKey);
            } catch (Exception e) {
                LoggerHolder.error("DBAdapter", "Error in encrypting imsi", e);
            }
        }

        ContentValues vals = new ContentValues();
        vals.put("imsi", imsi);
        vals.put("isSafe", isSafe ? Integer.valueOf(1) : Integer.valueOf(0));
        vals.put("bootCount", times);

        result = database.insert("safe_sim", null, vals);

        return result;
    }

	public long insertNameValue(String name, String type, String value) {
		long id = -1;
		String storedValue = value;

		// Null and empty values are stored unencrypted, and so is any value whose encryption
		// throws.
		if (encryptionKey != null && encryptionKey.length() > 0 && value != null) {
			try {
				if (value.length() > 0)
					storedValue = AESEncryption.encrypt(value, encryptionKey);
			} catch (Exception e) {
				LoggerHolder.error("DBAdapter", "Error in encrypting config val", e);
			}
		}

		ContentValues values = new ContentValues();

		values.put("name", name);
		values.put("type", type);
		values.put("value", storedValue);

		// updateConfigValue encrypts the plain value itself
		if(this.updateConfigValue(name, value)) {
			id = 1;
		} else {
			id = database.insert("name_value", null, values);
		}

		return id;
	}

	public ConfigValue queryConfigValue(String name) {
		ConfigValue result = null;

		Cursor query = database.query("name_value", new String[] {
				"type", "value" }, "name=?", new String[] { name }, null,
				null, null);

		if (null != query && query.moveToFirst()) {
			// Column 1 is the value and column 0 is the type, following the projection order
			// above.
			String val = query.getString(1);
			if (encryptionKey != null && encryptionKey.length() > 0 && val != null) {
				try {
					// Empty values skip decryption. If decryption fails, the stored text is
					// returned as it is.
					if (val.length() > 0)
						val = AESEncryption.decrypt(query.getString(1),
								encryptionKey);
				} catch (Exception e) {
					LoggerHolder.error("DBAdapter", "Error in decrypting config val " + val,
							e);
				}
			}

			result = new ConfigValue(name, val, query.getString(0));
		}

		if (null != query) {
			query.close();
		}
		
		return result;
	}

	public synchronized DbAdapter open() {
		if (encryptionKey == null || encryptionKey.length() == 0) {
			encryptionKey = StateManager.getInstance(context).getKey();
		}
		openCount++;
		// getWritableDatabase hands back the helper's already open database on repeat calls, so
		// every open shares one connection.
		database = this.dbHelper.getWritableDatabase();
		return this;
	}

	public boolean updateBuddyInfo(long id, String mobile, String name,
			boolean notified) {
		boolean result = true;

		if (encryptionKey != null && encryptionKey.length() > 0) {
			try {
				// encrypt user data
				if (mobile != null && mobile.length() > 0)
					mobile = AESEncryption.encrypt(mobile, encryptionKey);
				if (name != null && name.length() > 0)
					name = AESEncryption.encrypt(name, encryptionKey);

			} catch (Exception e) {
				LoggerHolder.error("DBAdapter", "Error in encrypting buddies", e);
			}
		}

		ContentValues values = new ContentValues();
		values.put("buddyNum", mobile);
		values.put("buddyName", name);
		values.put("buddyNotified", notified == true ? 1 : 0);

		// True only if at least one row with this id was updated.
		result = (0 >= database.update("buddy_info", values, "_id=" + id, null)) ? false : true;

		return result;
	}

	public boolean updateConfigValue(String keyName, String keyValue) {
		boolean result = true;
		// Null and empty values stay plain, as in insertNameValue.
		if (encryptionKey != null && encryptionKey.length() > 0 && keyValue != null) {
			try {
				if (keyValue.length() > 0)
					keyValue = AESEncryption.encrypt(keyValue, encryptionKey);
			} catch (Exception e) {
				LoggerHolder.error("DBAdapter", "Error in encrypting config val", e);
			}
		}

		ContentValues newValues = new ContentValues();
		newValues.put("value", keyValue);
		int updatedCount = database.update("name_value", newValues, "name=?",
				new String[] { keyName });
		// False means no row named keyName exists. insertNameValue uses this result to decide on
		// an insert.
		if (updatedCount <= 0) {
			result = false;
		}

		return result;
	}

	/**
	 * Reads a config value as stored, without decrypting it.
	 */
	public ConfigValue queryConfigValueRaw(String name) {
		ConfigValue result = null;

		Cursor query = database.query("name_value", new String[] {
				"type", "value" }, "name=?", new String[] { name }, null,
				null, null);

		if (null != query && query.moveToFirst()) {
			result = new ConfigValue(name, query.getString(1), query
					.getString(0));
		}

		if (null != query) {
			query.close();
		}

		return result;
	}

	public synchronized void close() {
		openCount--;
		// Only the close matching the last open closes the helper. Extra closes are clamped: two
		// opens and three closes close it once and leave the count at 0.
		if(openCount <= 0) {
			openCount = 0;
			dbHelper.close();
		}
	}
	
	public void saveMotableData(String mcc, String mnc, String msisdn) {
		// Upsert keyed by mcc and mnc. The msisdn is stored without encryption.
		if (!updateMotableMsisdn(mcc, mnc, msisdn)) {
			ContentValues values = new ContentValues();
			values.put("mcc", mcc);
			values.put("mnc", mnc);
			values.put("msisdn", msisdn);
			database.insert("motable_data", null, values);
		}
	}

	public Cursor querySafeSims() {
		return database.query("safe_sim", new String[] { "_id", "imsi", "bootCount", "isSafe" },
                null, null, null, null, null);
	}

	public void saveBrandingData(String mcc, String mnc, String brandingId) {

		if (!updateBrandingId(mcc, mnc, brandingId)) {
			LoggerHolder.verbose("DBAdapter", "inserting the branding configuration");
			ContentValues values = new ContentValues();
			values.put("mcc", mcc);
			values.put("mnc", mnc);
			values.put("brandingID", brandingId);
			long ret = database.insert("branding_id_data", null, values);
			LoggerHolder.verbose("DBAdapter", "inseted succesfully: " + ret);
		}
	}

	public Cursor queryBuddyInfo() {
		return database.query("buddy_info",
                new String[] { "_id", "buddyNum", "buddyName", "buddyNotified" },
                null, null, null, null, null);
	}

	public boolean updateMotableMsisdn(String mcc, String mnc, String msisdn) {
		
		ContentValues values = new ContentValues();
		values.put("msisdn", msisdn);

		// String.valueOf turns a null mcc or mnc into the text "null", which is then matched
		// literally.
		return (0 < database.update("motable_data", values, "mcc=? AND mnc=?",
				new String[] { String.valueOf(mcc), String.valueOf(mnc) }));
	}

	public void recreateMotableTable() {
		// Deletes every stored row. The new table has the same schema that DbHelper creates.
		database.execSQL("DROP TABLE IF EXISTS motable_data");
		database.execSQL("create table motable_data (_id INTEGER primary key autoincrement, mcc TEXT not null,"
				+ "mnc TEXT not null,"
				+ "msisdn TEXT not null);");
	}
	
	public boolean updateBrandingId(String mcc, String mnc, String brandingId) {

		ContentValues values = new ContentValues();
		values.put("brandingID", brandingId);

		return (0 < database.update("branding_id_data", values, "mcc=? AND mnc=?",
				new String[] { String.valueOf(mcc), String.valueOf(mnc) }));
	}

	public void recreateBrandingTable() {
		database.execSQL("DROP TABLE IF EXISTS branding_id_data");
		database.execSQL("create table branding_id_data (_id INTEGER primary key autoincrement, mcc TEXT not null,"
				+ "mnc TEXT not null,"
				+ "brandingID TEXT not null);");
	}


	/**
	 * Rewrites all stored config values, buddies and safe SIMs through the
	 * encrypting update methods.
	 */
    public void loadAllData() {
        Cursor cursor = null;

        for(Configuration c: Configuration.values()) {
            // Each config name found is read raw and written back through updateConfigValue, which
            // encrypts it when a key is set.
            if(queryConfigValueRaw(c.toString()) != null) {
                String val = queryConfigValueRaw(c.toString()).getValue();
                updateConfigValue(c.toString(), val);
            }
        }

        cursor = queryBuddyInfo();
        if(cursor.moveToFirst())
        {
            while(!cursor.isAfterLast())
            {
                // Each buddy row is passed back with its own id, so existing rows are rewritten in
                // place.
                updateBuddyInfo(cursor.getInt(0), cursor.getString(1),
                        cursor.getString(2), (cursor.getInt(3) == 1 ? true : false));

                cursor.moveToNext();
            }
        }
        cursor.close();

        cursor = querySafeSims();
        if(cursor.moveToFirst())
        {
            while(!cursor.isAfterLast())
            {
                // The row ids come from the table itself, so the update in updateSafeSim normally
                // matches and its insert fallback is not reached.
                updateSafeSim(cursor.getInt(0), cursor.getString(1),
                        cursor.getInt(2), (cursor.getInt(3) == 1 ? true : false));

                cursor.moveToNext();
            }
        }
        cursor.close();
    }

	/**
	 * As usual for SQLite, changes are committed only if setTransactionSuccessful runs before
	 * endTransaction.
	 */
	public void beginTransaction() {
		database.beginTransaction();
	}

	public void setTransactionSuccessful() {
		database.setTransactionSuccessful();
	}

	public void endTransaction() {
		database.endTransaction();
	}
}
