/*
 * Wraps the platform's hidden XmlBlock class, reached by reflection, so that a byte array of
 * compiled XML can be read as an XmlResourceParser. The class members are looked up once.
 * Construction and newParser2 log any failure, and newParser2 then returns null.
 */
package com.zenrivio.resources;

import android.content.res.XmlResourceParser;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import com.zenrivio.debug.LoggerHolder;

final class XmlBlockProxy
{
    private static Constructor<?> blockConstructor = null;
    private static Method         newParserMethod  = null;
    
    private Object block = null;

    static
    {
         try 
         {
             Class<?> blockClass = Class.forName("android.content.res.XmlBlock");
             
             newParserMethod  = blockClass.getDeclaredMethod ("newParser");
             blockConstructor = blockClass.getDeclaredConstructor(byte[].class);
         }
         catch (Exception ex)
         {
             LoggerHolder.warn("XmlBlockProxy", "Loading XmlBlock methods", ex);
         }
    };

    public XmlBlockProxy(byte[] xmlBlockData)
    {
        try
        {
            block = blockConstructor.newInstance(xmlBlockData);
        }
        catch (Exception ex)
        {
            LoggerHolder.warn("XmlBlockProxy", "XmlBlockProxy()", ex);
        }
    }
    
    public XmlResourceParser newParser2()
    {
        XmlResourceParser parser = null;
        
        try
        {
            // Each call makes a new parser over the same block; if the block was never built, the
            // call fails and null is returned.
            parser = (XmlResourceParser) newParserMethod.invoke(block);
        }
        catch (Exception ex)
        {
            LoggerHolder.warn("XmlBlockProxy", "newParser()", ex);
        }

        return parser;
    }
}
