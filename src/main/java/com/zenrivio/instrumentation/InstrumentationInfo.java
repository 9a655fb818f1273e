/*
 * Holds one instrumentation record as an ordered list of key/value string pairs, plus a creation
 * time, a server URL and a database id. serialize and readFrom mirror each other over a fixed
 * sequence of objects, which the history database uses to store records as BLOBs. The same fields
 * can be rendered as one XML element by toXml or copied into HTTP name/value pairs. isExpired
 * compares the creation time against a retention period in days.
 */
package com.zenrivio.instrumentation;

import android.util.Pair;

import com.zenrivio.debug.LoggerHolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Instrumentation record: a list of key/value fields that can be
 * serialized and rendered as XML attributes.
 */
public class InstrumentationInfo implements Serializable {
    private static final long serialVersionUID = -8094819915437337385L;
    /**
     * Database rowid, set by the history store after an insert or load; 0 until then.
     */
    long mId;
    ArrayList<Pair<String, String>> mFields = new ArrayList<Pair<String, String>>();
    String mServerUrl = null;
    /**
     * Creation time in epoch milliseconds; readFrom overwrites it with the stored value, so a
     * loaded record keeps its original age.
     */
    long mTimeCreate = System.currentTimeMillis();

    /**
     * Produces key="value" followed by a space; for example ("os", "1") gives os="1" . The key is
     * appended as given; the value is escaped for use in an XML attribute.
     */
    public static String formatAttribute( final String key, final String value ) {
        final StringBuilder output = new StringBuilder();
        // A null value is still null after escaping, and StringBuilder appends it as the text
        // null.
        output.append(key).append("=\"").append(escapeXml(value)).append("\" ");
        return output.toString();
    }

    /**
     * Replaces the five XML special characters with entities; for example a<b & "c" becomes a&lt;b
     * &amp; &quot;c&quot;. Every other character passes through unchanged.
     */
    private static String escapeXml( final String text ) {
        if ( text == null ) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        for ( char c : text.toCharArray() ) {
            switch ( c ) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Convert Array attribute to string
     * @param ite The array of attributes
     * @return The string, include all string
     */
    String attributesToString(Iterator<Pair<String, String>> ite ) {
        // Concatenates each formatted pair in list order; an empty iterator gives an empty string.
        String all = "";
        while (ite.hasNext()) {
            final Pair<String, String> p = ite.next();
            all += formatAttribute( p.first, p.second );
        }
        return all;
    }

    /**
     * Change to XML
     * @param system Is SystemInfo or not
     * @return The XML
     */
    String toXml( final boolean system ) {
        // For example, one field (os, 1) with system true gives <system-info os="1" /> followed by
        // CR LF.
        String s = system ? "<system-info " : "<app-info ";
        s += attributesToString( getFields() );
        s += "/>\r\n";
        return s;
    }

    public Iterator<Pair<String, String>> getFields() {
        return mFields.iterator();
    }

    public void setId( final long id ) {
        mId = id;
    }

    /**
     * Stored as decimal text, so 42 becomes the string 42.
     */
    public void addField( String key, int value ) {
        String strValue = Integer.toString( value );
        mFields.add( new Pair<String, String>( key, strValue ) );
    }

    public void addField( String key, String value ) {
        mFields.add( new Pair<String, String>( key, value ) );
    }

    /**
     * Values are copied as they are, without the XML escaping that toXml applies.
     */
    void fillNameValuePairs(Iterator<Pair<String, String>> ite, List<NameValuePair> nameValuePairs )
    {
        while (ite.hasNext()) {
            final Pair<String, String> p = ite.next();
            nameValuePairs.add( new BasicNameValuePair( p.first, p.second ) );
        }
    }

    public void fillNameValuePairs(List<NameValuePair> nameValuePairs )
    {
        final Iterator<Pair<String, String>> ite = getFields();
        fillNameValuePairs(ite, nameValuePairs);
    }

    /**
     * Reads objects in exactly the order serialize writes them: time, URL, field count, then each
     * key and value. Fields are appended after any already present. On any read error the
     * exception is logged, and the fields read up to that point remain.
     */
    public void readFrom( final byte[] data ) {
        try {
            final ByteArrayInputStream bis = new ByteArrayInputStream( data );
            final ObjectInputStream ois = new ObjectInputStream( bis );
            mTimeCreate = (Long)ois.readObject();
            mServerUrl = (String)ois.readObject();
            int count = (Integer)ois.readObject();
            for ( int i = 0; i < count; ++i ) {
                String key = (String)ois.readObject();
                String value = (String)ois.readObject();
                mFields.add( new Pair<String, String>( key, value ) );
            }
            ois.close();
        } catch (Exception e) {
            LoggerHolder.warn( "MMM", "Read Error", e );
        }
    }

    /**
     * Check if instrumentation data is expired
     * @param storeDays Store days
     * @return True, if storeDays is not zero and data is expired,
     *         else, false
     */
    public boolean isExpired( int storeDays ) {
        // Zero days means a record never expires.
        if ( storeDays == 0 ) {
            return false;
        }
        // A day is 86,400,000 ms. With 14 days, a record expires once it is more than
        // 1,209,600,000 ms old.
        return (System.currentTimeMillis() - mTimeCreate) > (86400000L * storeDays);
    }

    /**
     * Writes the creation time, server URL, field count and each key and value as separate
     * objects. Returns null if any write throws.
     */
    public byte[] serialize() {
        byte[] data = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream( bos );
            oos.writeObject( mTimeCreate );
            oos.writeObject( mServerUrl );
            int count = mFields.size();
            oos.writeObject( count );
            for ( int i = 0; i < count; ++i ) {
                Pair<String, String> p = mFields.get(i);
                oos.writeObject( p.first );
                oos.writeObject( p.second );
            }
            oos.flush();
            oos.close();
            data = bos.toByteArray();
        } catch (Exception e ) {
        }
        return data;
    }

    public long getId() {
        return mId;
    }
}
