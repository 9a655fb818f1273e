package com.zenrivio.dsf.scan.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.ScanObj;

/**
 * Walks MMS messages, yielding each message body followed by its attachments. With lastId > 0,
 * open() keeps only rows whose _ID is greater than lastId.
 */
public class MmsMessageEnumerator extends MessageBaseEnumerator {
	private Cursor msgCursor = null;
	private Cursor attachCursor = null;
	private MmsMessageScanObj currentMsg = null;
	private int msgCount = 0;

	private boolean newMessage = false;
	private int attachIndex = 0;

	public MmsMessageEnumerator(Context context) {
		super(context, "content://mms/");
	}

	public MmsMessageEnumerator(Context context, int lastId) {
		super(context, "content://mms/");
		this.lastId = lastId;
	}

	/**
	 * Reads the message at position. With attachments, each step adds one share of that message;
	 * for example, 4 messages and 3 attachments give steps of 1/4/4 = 1/16. Without attachments,
	 * progress moves straight to (position+1)/msgCount.
	 */
	private ScanObj nextMessageBody() {
		MmsMessageScanObj obj = null;
		try {
			msgCount = msgCursor.getCount();
			if (position < msgCount) {
				if (msgCursor.moveToPosition(position)) {
					obj = new MmsMessageScanObj(context, msgCursor);
					int attachCount = 0;
					if (obj != null) {
						attachCount = obj.getAttachmentCount();
					}

					if (attachCount > 0) {
						progress += (1.0f / msgCount) / (attachCount + 1);
					} else {
						progress = (float) (position + 1) / msgCount;
					}
					position++;
				}
			}
		} catch (Exception ex) {
			LoggerHolder.verbose("MmsMessageEnumerator", "doFindNextMessageBodyScanObj", ex);
		}

		return obj;
	}

	private ScanObj nextAttachment() {
		MmsAttachScanObj obj = null;
		if (currentMsg != null) {
			try {
				// newMessage means the cursor belongs to the previous message, so it is queried
				// again.
				if (newMessage && attachCursor != null) {
					attachCursor.close();
					attachCursor = null;
				}

				if (attachCursor == null) {
					Uri uri = Uri.parse(currentMsg.getBaseUri()
							+ Integer.toString(currentMsg.getMsgType())
							+ "/part/");
					attachCursor = context.getContentResolver().query(uri, null,
							null, null, null);
				}

				// attachIndex returns to 0 when the count is reached or the cursor cannot move, so
				// the next message starts at its first part.
				if (attachIndex < currentMsg.getAttachmentCount()) {
					if (attachCursor.moveToPosition(attachIndex)) {
						obj = new MmsAttachScanObj(context, attachCursor,
								currentMsg);
						attachIndex++;
					} else {
						attachIndex = 0;
					}
				} else {
					attachIndex = 0;
				}
			} catch (Exception ex) {
				LoggerHolder.verbose("MmsMessageEnumerator", "doFindNextMessageAttachmentScanObj", ex);

				if (attachCursor != null) {
					attachCursor.close();
					attachCursor = null;
				}
			}
		}

		// When no attachment is found, progress snaps to position/msgCount, the share of messages
		// already read.
		if (obj != null) {
			progress += (1.0f / msgCount) / (currentMsg.getAttachmentCount() + 1);
		} else {
			progress = (float) position / msgCount;
		}

		return obj;
	}

	@Override
	public void open() {
		// Under this gate msgCursor stays null, so nextScanObj() returns null.
		if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
				&& !Build.MODEL.equals("sdk") && !Build.MODEL.equals("google_sdk") ) {
			// Device has no feature telephony, message oas disabled
			LoggerHolder.verbose("MmsMessageEnumerator", "Device has no feature telephony, message OAS disabled");
		} else {
			// Reopening releases any earlier cursor first.
			if (msgCursor != null) {
				msgCursor.close();
			}
			// query(Uri uri, String[] projection, String selection, String[]
			// selectionArgs, String sortOrder)
			// uri = The URI to query. This will be a partial URI
			// projection = A list of which columns to return. Passing null will
			// return all columns
			// selection = A SQL WHERE clause. Passing null will return all rows
			// for the given URI
			// selectionArgs = You may include ?s in selection, which will be
			// replaced by the values from selectionArgs, in order that they
			// appear in the selection. The values will be bound as Strings.
			// sortOrder = How to order the rows, formatted as an SQL ORDER BY
			// clause. Passing null will use the default sort order, which may
			// be unordered

			if (lastId > 0) {
				msgCursor = context.getContentResolver().query(
						uri,
						null,
						BaseColumns._ID + ">?",
						new String[] { String.valueOf(lastId) },
						null);
			} else {
				msgCursor = context.getContentResolver().query(
						uri,
						null,
						null,
						null,
						null);
			}
		}
	}

	@Override
	public void close() {
		// close() releases both cursors. requeue() keeps msgCursor so a rewind to position 0 needs
		// no new query.
		currentMsg = null;
		attachIndex = 0;
		position = 0;
		progress = 0;

		if (msgCursor != null) {
		    msgCursor.close();
		    msgCursor = null;
		}

		if (attachCursor != null) {
		    attachCursor.close();
		    attachCursor = null;
		}
	}

	@Override
	public String getType() {
		return ContentType.MMS.getName();
	}

	@Override
	public void requeue() {
		currentMsg = null;
		attachIndex = 0;
		position = 0;
		progress = 0;

		if (attachCursor != null) {
			attachCursor.close();
			attachCursor = null;
		}
	}

	@Override
	public String getDisplayName() {
		return this.getClass().getName();
	}

	@Override
	protected ScanObj nextScanObj() {
		ScanObj obj = null;
		if (context != null && uri != null) {
			if (msgCursor != null) {
				// With no current message, the next body is read. Otherwise the attachments of
				// currentMsg are read. When attachments run out, currentMsg is
				// cleared and the call recurses to fetch the next body.
				if (currentMsg == null) {
					obj = nextMessageBody();
					if (obj != null) {
						currentMsg = (MmsMessageScanObj) obj;
						newMessage = true;
					}
				} else {
					// If currentMsg is not scannable, this returns null and currentMsg stays set.
					if (currentMsg.isScannable()) {
						obj = nextAttachment();
						newMessage = false;
						if (obj == null) {
							currentMsg = null;
							obj = nextScanObj();
						}
					}
				}

				if (obj != null) {
					MessageScanObj msObj = ((MessageScanObj) obj);
					LoggerHolder.verbose("MmsMessageEnumerator", "Msg Id = "
							+ msObj.getMsgType() + "\nAddress = "
							+ msObj.getAddress() + "\nSubject = "
							+ msObj.getSubject() + "\nProgress = " + progress);
				}
			}
		}

		return obj;
	}
}
