// Stand-in for a device's message store, the "sms", "mms" and "mms-sms" content providers that
// Robolectric lacks. It holds the text messages put in `sms`; MMS is empty. It answers the app's
// queries: all messages, those after an id ("_id>?"), and the highest id ("max(_id)").
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Messages extends ContentProvider {
    /** The text messages, each {_id, thread_id, address, date, subject, body}. */
    public static final List<Object[]> sms = Collections.synchronizedList(new ArrayList<Object[]>());

    public boolean onCreate() {
        return true;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        boolean isSms = "sms".equals(uri.getAuthority());
        if (projection != null && projection[0].startsWith("max(")) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[] {isSms ? sms.size() : 0});
            return c;
        }
        MatrixCursor c = new MatrixCursor(new String[] {"_id", "thread_id", "address", "date", "subject", "body"});
        long after = args != null ? Long.parseLong(args[0]) : 0;
        for (Object[] row : isSms ? sms : new ArrayList<Object[]>()) {
            if ((Integer) row[0] > after) {
                c.addRow(row);
            }
        }
        return c;
    }

    public String getType(Uri uri) {
        return null;
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
