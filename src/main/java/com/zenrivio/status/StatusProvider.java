/*
 * Serves the helper's two tables through a content provider. A URI path of antivirus matches code
 * 1, status matches code 2, and query and update dispatch on that code to the matching helper
 * method. The helper, base URI and matcher are static: initialize builds them once from the
 * customized authority, and every instance shares them. Query cursors watch the base URI, and a
 * successful update notifies that same URI, so readers of either table learn of a change to
 * either. Insert, delete and getType change nothing.
 */
package com.zenrivio.status;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.vsm.config.Customization;
import com.zenrivio.vsm.config.Customization$CustomizedString;

public class StatusProvider extends ContentProvider {

	private static StatusDbHelper dbHelper = null;
	private static Uri contentUri = null;
    private static UriMatcher uriMatcher = null;

    public synchronized static Uri getContentUri(Context context) {
    	if(contentUri == null) {
	    	StringBuilder sbContentUri = new StringBuilder();
	        sbContentUri.append("content://");
	        sbContentUri.append(Customization.getInstance(context).getString(
	                    Customization$CustomizedString.AUTHORITY_STATUS));
	        contentUri = Uri.parse(sbContentUri.toString());
    	}
    	return( contentUri );
    }
    
    private synchronized void initialize() {
    	Context context = getContext();
    	if( dbHelper == null ) {
    		dbHelper = new StatusDbHelper(context);
    	}
	    if(contentUri == null) {
	    	StringBuilder sbContentUri = new StringBuilder();
	        sbContentUri.append("content://");
	        sbContentUri.append(Customization.getInstance(context).getString(
	                    Customization$CustomizedString.AUTHORITY_STATUS));
	        contentUri = Uri.parse(sbContentUri.toString());
	    }
	    if ( uriMatcher == null ) {
	    	uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	    	uriMatcher.addURI(Customization.getInstance(context).getString(
                    Customization$CustomizedString.AUTHORITY_STATUS), "antivirus", 1 );
	    	uriMatcher.addURI(Customization.getInstance(context).getString(
                    Customization$CustomizedString.AUTHORITY_STATUS), "status", 2 );
	    }
    }
    
    protected void notifyContentChanged() {
        getContext().getContentResolver().notifyChange(contentUri, null, false);
    }
    
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		LoggerHolder.verbose("StatusProvider", "delete");
		// Always reports zero deleted rows; nothing is removed.
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		LoggerHolder.verbose("StatusProvider", "getType");
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		LoggerHolder.verbose("StatusProvider", "insert");
		return null;
	}

	@Override
	public boolean onCreate() {
		LoggerHolder.verbose("StatusProvider", "onCreate");
		initialize();
        return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
	    Cursor cursor;

		LoggerHolder.verbose("StatusProvider", "query");

		// Projection, selection and sort order are ignored, and the helper returns its fixed
		// column set for the whole table.
		switch(uriMatcher.match(uri)) {
			case 1:
				cursor = dbHelper.queryAntivirus();
				break;
			case 2:
				cursor = dbHelper.queryStatus();
				break;
			default:
				throw new IllegalArgumentException("Unknown URL " + uri);
		}
        if (cursor != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), contentUri);
        }
        return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		
		LoggerHolder.verbose("StatusProvider", "update");

		int rows;
		switch(uriMatcher.match(uri)) {
			case 1:
				rows = dbHelper.updateAntivirus(values);
				break;
			case 2:
				rows = dbHelper.updateStatus(values);
				break;
			default:
				throw new UnsupportedOperationException("Cannot update URL: " + uri);
		}
        // A notification fires only when at least one row changed. The helper updates every row of
        // the table, so the selection arguments have no effect.
        if (rows > 0) {
        	notifyContentChanged();
        }
        return rows;
	}
}
