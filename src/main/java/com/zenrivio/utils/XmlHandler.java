/*
 * SAX handler that fills the shared fields of an XmlItemParser: it turns each element below the
 * root into a KeyValuePair named after the element, with its text as value, and appends it to the
 * parser's list when the element ends.
 */
package com.zenrivio.utils;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlHandler extends DefaultHandler {
    
    final XmlItemParser parser;
    
    public XmlHandler(XmlItemParser parser) {
        this.parser = parser;
    }
    
    @Override
    public void characters(char[] ch, int start, int length)  
            throws SAXException {  
        // Text is collected only while an item is open; whitespace between elements outside an
        // item is ignored. SAX may split text across calls, so chunks are appended.
        if(parser.current != null)   
        {  
            if (ch != null && length>0)
            {
                parser.text += new String(ch).substring(start, start + length);  
            }
            super.characters(ch, start, length);  
        }  
    } 

    @Override  
    public void endDocument() throws SAXException {  
        super.endDocument();  
    }  
  
    @Override  
    public void endElement(String uri, String localName, String qName) throws SAXException {  
        // Example: <root><name>abc</name></root> yields one pair ("name", "abc"); the closing root
        // tag finds no open item and adds nothing.
        if(parser.current != null)   
        {  
            if(parser.text != "")
            {
                parser.current.value = parser.text;
                parser.text = "";
            }
            parser.items.add(parser.current);  
            parser.current = null;
        }  
        super.endElement(uri, localName, qName);  
    }  
  
    @Override  
    public void startDocument() throws SAXException {  
        super.startDocument();  
    }  
  
    @Override  
    public void startElement(String uri, String localName, String qName, Attributes attributes)throws SAXException {  
        // The first (root) element only creates the item list
        if(parser.items == null)   
        {  
            parser.items = new ArrayList<KeyValuePair>();  
        }else  {  
            // Uses localName when the parser supplies one, otherwise the qualified name.
            parser.current =new KeyValuePair(localName != null && localName.length() > 0 ? localName : qName, "");
            super.startElement(uri, localName, qName, attributes);  
        }  
    } 
    
}
