/*
 * Reads an XML values file of color entries and pushes each color into a ResourceTable.
 * loadValues2 opens the file and hands a pull parser to parseValues, which requires a resources
 * root that contains only color elements. For each color, the table turns the name into an id, the
 * element's text is collected, and the parsed ARGB value is stored at the closing tag. Colors
 * stored before an error stay stored.
 */
package com.zenrivio.resources;

import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import com.zenrivio.debug.LoggerHolder;

final class ValuesParser
{
    private final ResourceTable table;

    
    public ValuesParser(ResourceTable table)
    {
        this.table = table;
    }
    
    /**
     * Accepts #RGB, #ARGB, #RRGGBB and #AARRGGBB, told apart by length alone; the first character
     * is skipped without being checked.
     */
    private static int parseColor(String data)
    {
        int alpha;
        int red;
        int green;
        int blue;
        
        switch (data.length())
        {
            case 4:
                alpha = 255;
                // A single hex digit times 17 repeats it, so "#f80" gives alpha 255, red 255,
                // green 136 and blue 0.
                red   = Character.digit(data.charAt(1), 16)*17;
                green = Character.digit(data.charAt(2), 16)*17;
                blue  = Character.digit(data.charAt(3), 16)*17;
                break;

            case 5:
                alpha = Character.digit(data.charAt(1), 16)*17;
                red   = Character.digit(data.charAt(2), 16)*17;
                green = Character.digit(data.charAt(3), 16)*17;
                blue  = Character.digit(data.charAt(4), 16)*17;
                break;

            case 7:
                alpha = 255;
                // Two digits combine as high*16+low, so "#3366cc" gives red 51, green 102 and blue
                // 204.
                red   = Character.digit(data.charAt(1), 16)*16 + Character.digit(data.charAt(2), 16);
                green = Character.digit(data.charAt(3), 16)*16 + Character.digit(data.charAt(4), 16);
                blue  = Character.digit(data.charAt(5), 16)*16 + Character.digit(data.charAt(6), 16);
                break;

            case 9:
                alpha = Character.digit(data.charAt(1), 16)*16 + Character.digit(data.charAt(2), 16);
                red   = Character.digit(data.charAt(3), 16)*16 + Character.digit(data.charAt(4), 16);
                green = Character.digit(data.charAt(5), 16)*16 + Character.digit(data.charAt(6), 16);
                blue  = Character.digit(data.charAt(7), 16)*16 + Character.digit(data.charAt(8), 16);
                break;
                
            default:
                // Other lengths throw, including a value with surrounding whitespace; from
                // loadValues2 this ends the file's parse after logging.
                throw new NumberFormatException("Invalid color: \"" + data + '\"');
        }

        return Color.argb(alpha, red, green, blue);
    }

    public void loadValues2(File sourceFile)
    {
        FileInputStream inputStream = null;
        
        try
        {
            inputStream = new FileInputStream(sourceFile);
            
            final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            final XmlPullParser        parser  = factory.newPullParser();

            // A null encoding lets the parser detect it from the document.
            parser.setInput(inputStream, null);

            parseValues(parser);
        }
        catch (final Exception ex) 
        {
            // Any failure, from opening the file to a bad color, is logged and not rethrown; the
            // stream is still closed below.
            LoggerHolder.warn("ValuesParser", "loadValues()", ex);
        }
        finally
        {
            if (inputStream != null) 
                try { inputStream.close(); } 
                catch (IOException ex) {}
        }
    }

    public void parseValues(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        final AttributeSet attrs = Xml.asAttributeSet(parser);
        
        int event = parser.getEventType();
            
        // Skips to the first start tag, which must be resources, then moves past it. A document
        // with no start tag leaves event at END_DOCUMENT, and the next loop throws.
        while(XmlPullParser.END_DOCUMENT != event)
        {
            if (XmlPullParser.START_TAG == event)
            {
                final String name = parser.getName();
            
                if (!name.equals("resources"))
                    throw new RuntimeException("Expecting resources, got " + name);
                    
                event = parser.next();
                break;
            }
                
            event = parser.next();
        }
        
        // now, we're ready to parse the rest of the tags
        boolean done       = false;
        int     id         = 0;
        // Holds the current color's text. It is reset at each color start tag, so whitespace
        // between elements never reaches parseColor.
        final StringBuffer colorValue = new StringBuffer(8);

        while(!done)
        {
            switch(event)
            {
                case XmlPullParser.END_DOCUMENT:
                    throw new RuntimeException("Unexpected end of document");

                case XmlPullParser.START_TAG:
                {
                    final String name = parser.getName();
                    
                    if (!name.equals("color"))
                        throw new RuntimeException("Unexpected tag, got " + name);
                        
                    // attrs reflects the tag the parser is on, so the name is read here at the
                    // start tag, for example getId("accent", "color").
                    id = table.getId( attrs.getAttributeValue(null, "name"), name );
                    
                    colorValue.setLength(0);
                    break;
                }
                    
                case XmlPullParser.END_TAG:
                {
                    if (parser.getName().equals("resources"))
                    {
                        done = true;
                    } 
                    else 
                    {
                        // An id of 0 skips the entry, so its text is never parsed.
                        if (id != 0)
                            table.setColor(id, parseColor(colorValue.toString()));
                    }
                    
                    break;
                }
                          
                case XmlPullParser.TEXT:
                    colorValue.append( parser.getText() );
                    break;

            }
        
            event = parser.next();
        }
    }
}
