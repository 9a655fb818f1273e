/*
 * Enumerates media file paths from the MediaStore audio, video and image tables, external before
 * internal, one FileScanObj per path. The pair (uriIndex, rowIndex) is the cursor position across
 * calls. Each lookup re-queries the current table, reads a single row and closes the cursor.
 * hasNext() fetches one object ahead into currentObj, and next() hands it out tagged with overall
 * progress. close() rewinds to the first table.
 */
package com.zenrivio.dsf.scan.impl;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;
import android.text.TextUtils;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.ContentEnumerator;
import com.zenrivio.dsf.scan.core.ScanObj;

public class MediaFileEnumerator implements ContentEnumerator {
	private Context context = null;
	private ScanObj currentObj = null;
	private float progressScale = 1.0f;
	private float progress = 0;

	private final Uri[] mediaUris = {	Media.EXTERNAL_CONTENT_URI,
										Media.INTERNAL_CONTENT_URI,
										MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
										MediaStore.Video.Media.INTERNAL_CONTENT_URI,
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										MediaStore.Images.Media.INTERNAL_CONTENT_URI };
	/**
	 * Index into mediaUris of the table being read. It reaches mediaUris.length when the
	 * enumeration is finished.
	 */
	private int uriIndex = 0;
	/**
	 * Next row to read in the current table.
	 */
	private int rowIndex = 0;

	public MediaFileEnumerator(Context context) {
		if (context != null) {
			this.context = context.getApplicationContext();
		}
	}

	private ScanObj nextMediaObj() {
		ScanObj obj = null;

		ContentResolver resolver = context.getContentResolver();
		boolean skipped;
		do {
		skipped = false;
		Cursor cursor = null;
		try {
			int rows = 0;
			// Skips every table whose row count does not exceed rowIndex and resets rowIndex for
			// the next one. A cursor is kept open only when its table has a row to read.
			while (uriIndex < mediaUris.length) {
				cursor = resolver.query(
										mediaUris[uriIndex],
										new String[] { Media.DATA },
										null,
										null,
										null);
				rows = cursor.getCount();
				if ((rows != 0) && (rows > rowIndex)) {
					break;
				} else {
					cursor.close();
					cursor = null;
					++uriIndex;
					rowIndex = 0;
				}	//	end of if
			}	//	end of while

			// The post-increment makes rowIndex count the rows already read.
			if ((cursor != null) && cursor.moveToPosition(rowIndex++)) {
				String path = cursor.getString(cursor.getColumnIndexOrThrow(Media.DATA));

				if (!TextUtils.isEmpty(path)) {
					// Progress is the fraction of finished tables plus this table's share. For
					// example, with 10 rows, rowIndex now 5 and uriIndex 2, the value is 5/10/6 +
					// 2/6 ≈ 0.417.
					progress = (float) rowIndex / rows / mediaUris.length + (float) uriIndex
							/ mediaUris.length;

					// Once the last row is consumed, the position moves to the next table so the
					// following call does not re-query an exhausted one.
					if (rows <= rowIndex) {
						++uriIndex;
						rowIndex = 0;
					}	//	end of if

					obj = new FileScanObj(context, path);
				} else {
					// A row with an empty path is skipped, and the do-while retries with rowIndex
					// already advanced.
					skipped = true;
				}	//	end of if
			}	//	end of if
		} catch (Exception ex) {
			// Any exception, including a null cursor from the query, ends this call with a null
			// object, so hasNext() reports false.
			LoggerHolder.verbose("MediaFileEnumerator", "getMediaDirectories", ex);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}	//	end of try
		} while (skipped);

		return obj;
	}

	@Override
	public void open() {
		// nothing to do
	}

	@Override
	public void close() {
		progress = 0;
		uriIndex = 0;
		rowIndex = 0;
	}

	@Override
	public String getType() {
		return ContentType.FILE.getName();
	}

	@Override
	public float getWeight() {
		return progressScale;
	}

	@Override
	public boolean hasNext() {
		if (currentObj == null) {
			currentObj = nextMediaObj();
		}

		return (currentObj != null);
	}

	@Override
	public ScanObj next() {
		// Uses the object prefetched by hasNext() when there is one, and otherwise fetches
		// directly.
		ScanObj obj = currentObj;

		if (currentObj == null) {
			obj = nextMediaObj();
		}

		if (obj != null) {
			obj.setProperty(	"DeviceContentEnumerator.Progress",
					progress);
		}
		currentObj = null;
		return obj;
	}

	@Override
	public void requeue() {
		// Restarts the walk from the first table and its first row.
		close();
		open();
	}

	@Override
	public String getDisplayName() {
		return this.getClass().getName();
	}

}
