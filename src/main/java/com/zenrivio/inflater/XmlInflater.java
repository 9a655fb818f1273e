package com.zenrivio.inflater;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * An XML inflater similar to Android's LayoutInflater, but more general
 * purpose.
 * 
 */
public class XmlInflater<T,P extends InflatableParent<T>> {
    /**
     * Every class created from a tag needs a public constructor taking exactly these two
     * arguments.
     */
    private static final Class<?>[] constructorSignature
        = new Class[] {
            Context.class, AttributeSet.class
        };
    
    
    /**
     * Slot 0 holds the context for the life of this instance. Slot 1 is overwritten for each node,
     * so use is serialized by the lock in inflate.
     */
    private final Object[] constructorArgs = new Object[ 2 ];
    /**
     * Shared by all inflaters and keyed by the tag name as written, not the prefixed class name.
     * The first class found for a name is reused everywhere.
     */
    private static final HashMap<String,Constructor<?>> constructorCache
        = new HashMap<String,Constructor<?>>();
    
    private final Context context;
    private String defaultPackage;
    private InflaterFactory<T> factory;

    static {
        // Preloads the "group" tag as InflatableGroup. If that lookup fails, "group" goes through
        // normal class loading.
        try {
            constructorCache.put("group",
                InflatableGroup.class.getConstructor(constructorSignature));
        } catch (Exception ex) {
        }
    }
    
    /**
     * Initializes a new instance using the inflater context
     * as the owning context.
     * @param context The owning context.
     */
    public XmlInflater(Context context) {
        this(context, null, null);
    }
    
    /**
     * Initializes a new instance using the inflater context
     * as the specified owning context.
     * @param context The owning context.
     * @param factory A factory for creating views or null.
     */
    public XmlInflater(
            Context context, String defaultPackage,
            InflaterFactory<T> factory) {
        this.context        = context;
        this.defaultPackage = defaultPackage;
        this.factory        = factory;
        constructorArgs[0]  = this.context;
    }
    
    /**
     * Creates a view of the specified type.
     * @param name The view type.
     * @param prefix The package prefix.
     * @param attrs The view attributes.
     * @return The created view.
     */
    @SuppressWarnings("unchecked")
    private T createViewByName(String name, String prefix, AttributeSet attrs)
            throws ClassNotFoundException, IllegalAccessException,
                InstantiationException, NoSuchMethodException,
                InvocationTargetException {
        Constructor<T> ctor;
        
        // Looks up the constructor in the look up cache.
        synchronized (constructorCache) {
            ctor = (Constructor<T>)constructorCache.get(name);
            
            // Not in the cache, so load it up
            if (null == ctor) {
                // The prefix is joined with no separator, so it must end in a dot: "a.b." + "Item"
                // gives "a.b.Item".
                String fqn = ((null != prefix) ? (prefix + name) : name);
                
                // Loaded through the context's class loader. A missing class or constructor is
                // thrown to the caller, and nothing is cached.
                ctor = (Constructor<T>)context.getClassLoader().loadClass(fqn).getConstructor(
                    constructorSignature);
                
                constructorCache.put(name, ctor);
            }
        }
        
        constructorArgs[1] = attrs;
        // Constructor exceptions surface wrapped in InvocationTargetException.
        return (T)ctor.newInstance(constructorArgs);
    }
    
    /**
     * Creates a view from the name.
     * @param parser The XML parser.
     * @param name The view name. If no package is specified, then the
     * default package will be used.
     * @param attrs The attribute set describing the view.
     * @return The created view.
     */
    private T createFromTag(XmlPullParser parser, String name,
            AttributeSet attrs) throws ClassNotFoundException,
                IllegalAccessException, InstantiationException,
                NoSuchMethodException, InvocationTargetException {
        T view = null;
        
        // The factory gets the first chance. A null result falls back to reflection.
        if (null != factory)
           view = factory.createView(name, context, attrs);
        
        if (null == view) {
            // A name without a dot gets defaultPackage. If that is null, the bare name is loaded
            // as is.
            if (-1 == name.indexOf('.'))
                // The name has no package prefix
                view = createViewByName(name, defaultPackage, attrs);
            else
                // The name is already fully qualified.
                view = createViewByName(name, null, attrs);
        }
        
        return view;
    }
    
    /**
     * Adds children to a view parent.
     * @param parser The XML pull parser.
     * @param parent The parent to add to.
     * @param attrs The attribute set.
     */
    private void parseChildren(XmlPullParser parser, T parent,
            AttributeSet attrs) throws IOException, ClassNotFoundException,
            IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException,
            XmlPullParserException {
        // Depth of the parent's start tag. The loop ends at END_DOCUMENT (1) or at the END_TAG (3)
        // back at this depth. Event 2 is START_TAG.
        int depth      = parser.getDepth();
        int eventType;
        
        // Iterate downward until we reach our parent's closing tag,
        // our end of document.
        while ((1 != (eventType = parser.next())) &&
                (3 != eventType || parser.getDepth() > depth)) {
            // START_TAG
            if (2 == eventType) {
                // Create the view subject, add the item to the subject,
                // then recurse for additional depth.
                T child = createFromTag(parser, parser.getName(), attrs);
                ((InflatableParent<T>)parent).addChild(child);

                // Recurse for deeper elements.
                parseChildren(parser, child, attrs);
            }
        }
        
        // Runs after all of a node's descendants, so children finish before their parent.
        if (parent instanceof InflatableParent)
            ((InflatableParent<T>)parent).onInflateFinished();
    }
    
    public Context getContext() {
        return(context);
    }
    
    /**
     * Inflates the specified resource.
     * @param resourceId The resource ID.
     * @param root The root element.
     * @param attachToRoot If the inflatable attaches to the root.
     * @return The root view.
     */
    @SuppressWarnings("unchecked")
    public T inflate(int resourceId, P root, boolean attachToRoot,
            String... path) throws IOException, ClassNotFoundException,
            IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException,
            XmlPullParserException {
        // The parser is closed even when inflation throws.
        XmlResourceParser parser =
            getContext().getResources().getXml(resourceId);
        
        try {
            return(inflate(parser, root, attachToRoot, path));
        } finally {
            parser.close();
        }
    }
    
    /**
     * Inflates the specified resource.
     * @param parser The XML parser.
     * @param root The root element.
     * @param attachToRoot If the inflatable attaches to the root.
     * @return The root view.
     */
    @SuppressWarnings("unchecked")
    public T inflate(XmlPullParser parser, P root, boolean attachToRoot,
            String... path) throws IOException, ClassNotFoundException,
            IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException,
            XmlPullParserException {
        int type;
        // Stays root, possibly null, unless a new top-level node replaces it.
        T result = (T) root;
        String lastTerm = null;
        // path lists tag names from the outermost tag inward. {"a","b"} stops at a <b> directly
        // inside a top-level <a>. An empty path stops at the first start tag.
        int pathIndex = 1;
        
        // Read until we reach the xml tag.
        while ((1 != (type = parser.next()))) {
            if (XmlPullParser.START_TAG == type) {
                int nestingLevel = parser.getDepth();
                
                // The first item in the path is 1, so any less is invalid
                if (nestingLevel < pathIndex) pathIndex = nestingLevel;
                
                // The nesting level for the path item
                if (nestingLevel <= pathIndex) {
                    lastTerm = parser.getName();
                    
                    if (0 == path.length || lastTerm.equals(path[pathIndex - 1])) {
                    	++pathIndex;
                    }
                }
                
                // If we've found the last item on the path, then
                // stop processing.
                if (pathIndex > path.length) {
                    break;
                }
            }
        }
        
        // The path was not found before the end of the document.
        if (1 == type) {
            // If the path was never found, the document is exhausted and root comes back
            // unchanged.
            return result;
        }
        
        // Construct the top level and inflate it.
        synchronized (constructorArgs) {
            final AttributeSet attrs = Xml.asAttributeSet(parser);
            
            T parent = result;
            // Top level cannot be the <merge> tag
            if (!attachToRoot && !"merge".equals(lastTerm)) {
                T view = createFromTag(parser, lastTerm, attrs);
                parent = view;
                
                if (null != root) {
                    root.addChild(view);
                } else {
                    // With no root, the new node becomes the value returned.
                    result = view;
                }
            } else if (null == root) {
                throw new InflateException(
                    "<merge /> can be used only with a valid root");
            }
            
            // Descendants of the found tag are added to parent.
            parseChildren(parser, parent, attrs);
        }
        
        return result;
    }
    
    /**
     * Sets the factory to use for creating views.
     * @param factory The factory to use.
     */
    public void setFactory(InflaterFactory<T> factory) {
        // Affects later inflations only.
        this.factory  = factory;
    }
}
