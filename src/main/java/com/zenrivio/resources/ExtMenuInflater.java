/*
 * Inflates menus through a wrapped MenuInflater, then re-reads the same menu XML and resets each
 * item's title and condensed title from resources. Only items whose id and title are resource
 * references are touched. Titles are re-resolved through the application context's Resources, so
 * they take whatever those Resources return for the ids. Problems during this second pass are
 * logged and leave the delegate's titles in place.
 */
package com.zenrivio.resources;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import org.xmlpull.v1.XmlPullParser;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.res.Styleable;

final class ExtMenuInflater extends MenuInflater
{
    private final MenuInflater delegate;
    private final Context      context;
    
    private ExtMenuInflater(Context context, MenuInflater delegate)
    {
        super(context);
        
        this.delegate = delegate;
        // Titles and styled attributes are resolved against the application context, not the
        // context the inflater was created with.
        this.context  = context.getApplicationContext();
    }
    
    public static final MenuInflater wrap(Context context, MenuInflater delegate)
    {
        return new ExtMenuInflater(context,delegate);
    }

    private void reviseMenu2(int layout, Menu menu)
    {
        XmlResourceParser parser = null;
        
        try 
        {
            Resources resources = context.getResources();
            
            // getLayout returns a parser for any XML resource id, here the menu file that was just
            // inflated.
            parser = resources.getLayout(layout);
            
            final AttributeSet attrs      = Xml.asAttributeSet(parser);
            int                eventType  = parser.getEventType();

            while(XmlPullParser.END_DOCUMENT != eventType)
            {
                if (XmlPullParser.START_TAG == eventType)
                {
                    final String name = parser.getName();
                    
                    if (name.equals("item"))
                    {
                        // Indexes 0, 1 and 2 are read as item id, title and condensed title, so
                        // they depend on the order of Styleable.MenuItem.
                        final TypedArray menuItemAttrs = context.obtainStyledAttributes(attrs, Styleable.MenuItem);
                        final int        itemId        = menuItemAttrs.getResourceId(0, 0);
                        final int        titleId       = menuItemAttrs.getResourceId(1, 0);
                        final int        condTitleId   = menuItemAttrs.getResourceId(2, 0);
                        
                        menuItemAttrs.recycle();
                        
                        // A title written as literal text has resource id 0 and is left as
                        // inflated; items the delegate did not add are skipped through findItem.
                        if (itemId!=0 && (titleId!=0 || condTitleId!=0))
                        {
                            final MenuItem item = menu.findItem(itemId);
                            
                            if (item!=null)
                            {
                                if (titleId!=0)
                                    item.setTitle(resources.getText(titleId));
                                
                                if (condTitleId!=0)
                                    item.setTitleCondensed(resources.getText(condTitleId));
                            }
                        }
                    }
                }
            
                eventType = parser.next();
            }
        }
        catch (Exception ex)
        {
            if (LoggerHolder.isLoggable("ExtMenuInflater", Log.WARN))
                LoggerHolder.warn("ExtMenuInflater", "reviseMenu(0x" + Integer.toHexString(layout) + ")", ex);
        }
        finally
        {
            // Closed on every path, including after a parse failure.
            if (parser!=null)
                parser.close();
        }
    }

    @Override
    public void inflate(int menu, Menu root)
    {
        // just inflate afresh and tweak the titles/titlesCondensed if present
        delegate.inflate(menu, root);
        
        reviseMenu2(menu, root);
    }
}
