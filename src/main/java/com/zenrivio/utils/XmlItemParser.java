/*
 * Parses a raw XML resource into an array of key/value pairs, one per element below the root, in
 * the order the elements close. XmlHandler writes into the package-private fields current, text
 * and items while parsing.
 */
package com.zenrivio.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class XmlItemParser {
    KeyValuePair current;
    String text="";
    ArrayList<KeyValuePair> items;
    
    public XmlItemParser() {
        
    }
    public static KeyValuePair[] parse(Context context,int resourceId)
    {
        
        // A fresh instance per call keeps the handler state of one parse out of the next.
        return new XmlItemParser().parseResource(context,resourceId);
    }
    
    private KeyValuePair[] parseResource(Context context, int resourceId)
    {
        InputStream stream = context.getResources().openRawResource(resourceId); 

        SAXParserFactory parserFactory = SAXParserFactory.newInstance();  
        SAXParser parser;
        // Parser errors are caught without reporting, and the stream is closed in every case;
        // pairs collected before an error are still returned.
        try {
            parser = parserFactory.newSAXParser();
            XMLReader xmlreader = parser.getXMLReader();  
            XmlHandler handler = new XmlHandler(this);  
            xmlreader.setContentHandler(handler);  
            xmlreader.parse(new InputSource(stream));
        } catch (ParserConfigurationException e) {
        } catch (SAXException e) {
        } catch (IOException e) {
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
 
        KeyValuePair[] result = new KeyValuePair[items.size()];
        result = items.toArray(result);
        return result;
    }
}
