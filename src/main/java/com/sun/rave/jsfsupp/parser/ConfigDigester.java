/*
 * Reads a faces-config style XML file into a ConfigFile object tree with Commons Digester, then
 * turns its component entries into ComponentInfo records. process calls loadConfig, which builds a
 * Digester through createDigester and initRules and parses the stream opened from the URL.
 * processConfig then pairs each component with a renderer from the parsed renderer list and
 * appends the result to the caller's list. Subclasses change behaviour through the protected hooks
 * getDtdPublicId, getDtdFileName, getTopLevelElementString and processConfig, which loadConfig,
 * initRules and process call on each use. The two nested EntityResolver classes look for external
 * entities in directories or in a jar before deferring to the Digester's own resolution.
 */
package com.sun.rave.jsfsupp.parser;

import com.sun.faces.util.Util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.List;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import org.apache.commons.digester.Digester;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ConfigDigester {

    /**
     * Public ID that createDigester maps to the DTD resource named by CONFIG_DTD_FILE, which is
     * found through this class's resource lookup.
     */
    protected static String CONFIG_DTD_PUBLIC_ID = "-//Sun Microsystems, Inc.//DTD JavaServer Faces Config 1.0//EN";
    protected static String CONFIG_DTD_FILE = "/com/sun/faces/web-facesconfig_1_0.dtd";

    public ConfigDigester() {}
    
    /**
     * Parsed entries are appended to the caller's list, so the same list can collect components
     * from several config files across calls; any parse failure propagates as the RuntimeException
     * from loadConfig and nothing is added.
     */
    public void process(URL configFileUrl, String taglibUri, List components) {
        ConfigFile config = loadConfig(configFileUrl);
        processConfig(config, taglibUri, components);
    }
    
    /**
     * A fresh Digester is built for every call, so rules and registered DTDs never carry over
     * between files.
     */
    public ConfigFile loadConfig(URL configFileUrl) {
        Digester digester = createDigester(getDtdPublicId(), getDtdFileName());
        initRules(digester);
        ConfigFile config = null;
        InputStream in = null;
        try {
            URLConnection connection = configFileUrl.openConnection();
            in = connection.getInputStream();
            InputSource inputSource = new InputSource(in);
            // Setting the system ID lets relative entity references inside the document resolve
            // against the config file's own URL.
            inputSource.setSystemId( configFileUrl.toExternalForm() );
            // The root object is the ConfigFile created by the object-create rule for the
            // top-level element, so the cast holds when that element is the document root.
            config = (ConfigFile) digester.parse(inputSource);
            in.close();
            return config;
        } catch (Throwable t) {
            try { if (in != null) in.close(); } catch (IOException e) { }
            throw new RuntimeException(t);
        }
    }


    /**
     * Resolves entities by file name against a list of base directories.
     */
    static class DirListEntityResolver implements EntityResolver {
        Digester digester;
        String[] bases;
        
        DirListEntityResolver(Digester digester, String[] bases) {
            this.digester = digester;
            this.bases = bases;
        }
        
        /**
         * For a system ID such as "a/b/c.dtd" and bases {"d1", "d2"}, this tries the file
         * "d1/c.dtd" and then "d2/c.dtd"; the first file that opens is returned, and if none
         * opens, resolution falls back to the Digester's registered public IDs.
         */
        public InputSource resolveEntity (String publicId, String systemId)
        throws SAXException {

            if (systemId != null) {
                for (int i=0; i < bases.length; i++) {
                    try {
                        // discard leading path components
                        int k = systemId.lastIndexOf("/");
                        String sysId = (k != -1) ? systemId.substring( k + 1 ) : systemId;
                        String path = new StringBuffer().append( bases[i] ).append("/").append(sysId).toString();
                        InputStream in = new FileInputStream(path);
                        // The returned source keeps the full original system ID, so entities
                        // nested inside it still resolve relative to that ID, while the bytes come
                        // from the local file.
                        InputSource result = new InputSource(systemId);
                        result.setByteStream(in);
                        return result;
                    }
                    catch (IOException ioe) {
                        // try the next one
                    }
                }
            }
            
            // Also reached when systemId is null or bases is empty.
            return digester.resolveEntity(publicId, systemId);
        }
    }
    

    /**
     * Resolves entities by file name relative to a base entry inside a jar.
     */
    static class JarFileEntityResolver implements EntityResolver {
        Digester digester;
        JarFile jarFile;
        String base;
        
        /**
         * basefile is the jar entry name of the document being parsed; only its directory part is
         * kept, as the prefix for entity lookups.
         */
        JarFileEntityResolver(Digester digester, JarFile jarFile, String basefile) {
            this.digester = digester;
            this.jarFile = jarFile;
            int baseSlash = basefile.lastIndexOf("/");
            // Keeps the directory part of the entry name with its slash, so
            // "META-INF/faces-config.xml" gives "META-INF/". A name without a slash gives "".
            base = baseSlash != -1 ? basefile.substring(0,baseSlash+1) : "";
        }
        
        /**
         * With base "META-INF/" and system ID "a/b/c.dtd", this looks up the entry
         * "META-INF/c.dtd"; if there is no such entry or reading fails, the Digester resolves the
         * entity itself.
         */
        public InputSource resolveEntity (String publicId, String systemId)
        throws SAXException {

            if (systemId != null) {
                try {
                    // discard leading path components
                    int k = systemId.lastIndexOf("/");
                    String sysId = (k != -1) ? systemId.substring( k + 1 ) : systemId;
                    
                    // construct path and try to get it from the jar
                    String path = new StringBuffer().append( base ).append(sysId).toString();
                    ZipEntry entry = jarFile.getEntry(path);
                    if (entry != null) {
                        // The entry stream is handed to the parser through the InputSource and is
                        // not closed here.
                        InputStream in = jarFile.getInputStream(entry);
                        InputSource result = new InputSource(systemId);
                        result.setByteStream(in);
                        return result;
                    }
                }
                catch (IOException ioe) {
                    // try by normal means
                }
            }
            
            return digester.resolveEntity(publicId, systemId);
        }
    }
    
    /**
     * For each component, the renderer list is keyed by the base component type when one is set
     * and otherwise by the component family; the first renderer in that list whose renderer type
     * equals the component's is chosen.
     */
    protected void processConfig(ConfigFile config, String uri, List components) {
        Iterator i = config.getComponents().iterator();
        while (i.hasNext()) {
            ComponentEntry ce = (ComponentEntry)i.next();
            // Components with no renderer type, or with neither a base component type nor a
            // family, cannot be matched, so they are skipped without a message.
            if (ce==null || 
                ((ce.getBaseComponentType() == null) && (ce.getComponentFamily() == null)) ||
                (ce.getRendererType() == null)) {
                continue;
            }
            
            List res = null;
            if (ce.getBaseComponentType() != null) {
                res = (List)config.getRenderersByComponentFamily().get(ce.getBaseComponentType());
            } else {
                res = (List)config.getRenderersByComponentFamily().get(ce.getComponentFamily());
            }
            
            RendererEntry re = null;
            if (res != null) {
                Iterator j = res.iterator();
                while (j.hasNext()) {
                    RendererEntry ire = (RendererEntry)j.next();
                    // The renderer's type is the receiver of equals, so every renderer in a
                    // matched family list needs a non-null renderer type.
                    if ( ire.getRendererType().equals( ce.getRendererType() ) ) {
                        re = ire;
                        break;
                    }
                }
            }
            // A component that has a family key but no renderer of its type, for example family
            // "F" with type "R" when no renderer of type "R" is listed under "F", is reported on
            // standard error and left out.
            if (re==null) {
                System.err.println("Skipped re:null ce:"+ce);
                continue;
            }
            ComponentInfo componentInfo = new ComponentInfo(uri, ce, re);
            components.add(componentInfo);
        }
    }

    /**
     * Validation is off, so the DTD is used only to resolve entities, not to check the document;
     * with a null public ID nothing is registered and the DTD is resolved the normal way.
     */
    protected Digester createDigester(String dtdPubId, String dtdResource) {
        Digester digester = new Digester();
        digester.setUseContextClassLoader(true);
        digester.setValidating(false);
        digester.setNamespaceAware(true);
        if (dtdPubId != null) {
            URL dtdUrl = getClass().getResource( dtdResource );
            // Spaces in the resource URL, such as a directory name containing a space, are escaped
            // as "%20" so the registered value is a usable URL string.
            String dtdCleanUrl = Util.replaceOccurrences( dtdUrl.toExternalForm(), " ", "%20" );
            // Maps the public ID to the local DTD copy so that the Digester can resolve it without
            // fetching the DTD from its declared location.
            digester.register(dtdPubId, dtdCleanUrl);
        }
        return digester;
    }

    protected String getDtdPublicId() {
        return CONFIG_DTD_PUBLIC_ID;
    }
    protected String getDtdFileName() {
        return CONFIG_DTD_FILE;
    }
    
    /**
     * Root element name used as the prefix of every rule pattern in initRules; subclasses override
     * it to parse a document with another root under the same child rules.
     */
    protected String getTopLevelElementString() {
        return "faces-config";
    }

    /**
     * Object-create rules push a new entry when their element starts; bean-property setters copy
     * an element's body text into the named property; call-method rules with zero parameters pass
     * the element body as the single String argument; set-next rules, which fire when the element
     * ends, hand the finished child to the named method of the object beneath it on the stack.
     */
    protected void initRules(Digester digester) {
        String file;
        String comp;
        String cattrib;
        String prop;
        String renderkit;
        String renderer;
        String attrib;

        file = getTopLevelElementString();
        // The root ConfigFile stays at the bottom of the stack and is what parse returns.
        digester.addObjectCreate(file, ConfigFile.class);

        comp = file + "/component";

        digester.addObjectCreate(comp,                          ComponentEntry.class);

        digester.addBeanPropertySetter(comp + "/description",   "description");
        digester.addBeanPropertySetter(comp + "/display-name",  "displayName");

        digester.addBeanPropertySetter(comp + "/component-type", "componentType");
        digester.addBeanPropertySetter(comp + "/component-class", "clazz");

        digester.addBeanPropertySetter(comp + "/component-extension/component-family", "componentFamily");
        digester.addBeanPropertySetter(comp + "/component-extension/base-component-type", "baseComponentType");
        digester.addBeanPropertySetter(comp + "/component-extension/renderer-type", "rendererType");
        digester.addBeanPropertySetter(comp + "/component-extension/instance-name", "instanceNamePrefix");
        digester.addCallMethod(comp + "/component-extension/is-container",               "setContainer", 0, new String[] { String.class.getName() } );
        digester.addCallMethod(comp + "/component-extension/is-tray-component",               "setTrayComponent", 0, new String[] { String.class.getName() } );
        digester.addBeanPropertySetter(comp + "/component-extension/text-node-property", "textNodePropertyName");
        digester.addBeanPropertySetter(comp + "/component-extension/resize-constraints", "resizeConstraintsString");
        digester.addBeanPropertySetter(comp + "/component-extension/markup-section", "markupSection");
        digester.addBeanPropertySetter(comp + "/component-extension/default-property-name", "defaultPropertyName");
        digester.addBeanPropertySetter(comp + "/component-extension/icon-suffix", "iconSuffix");
        digester.addCallMethod(comp + "/component-extension/use-introspector-properties", "setUseIntrospectorProperties", 0, new String[] { String.class.getName() });
        digester.addCallMethod(comp + "/component-extension/property-categories/name", "addCategoryNamed", 0, new String[] { String.class.getName() });

        cattrib = comp + "/component-extension/facet";
        digester.addObjectCreate(cattrib,                FacetEntry.class);
        digester.addBeanPropertySetter(cattrib + "/name", "name");
        digester.addCallMethod(cattrib + "/overlay-add", "setOverlayAdd", 0, new String[] { String.class.getName() } );
        // Facets are attached to the enclosing ComponentEntry.
        digester.addSetNext(cattrib, "addFacet");

        String beanDescriptorValue = comp + "/component-extension/bean-descriptor-value";
        digester.addObjectCreate( beanDescriptorValue,                   NamedValueEntry.class );
        digester.addBeanPropertySetter( beanDescriptorValue +"/name",        "name");
        digester.addBeanPropertySetter( beanDescriptorValue +"/value",       "value");
        digester.addBeanPropertySetter( beanDescriptorValue +"/value-expression", "valueExpression");
        digester.addCallMethod(beanDescriptorValue +"/overlay-add", "setOverlayAdd", 0, new String[] { String.class.getName() } );
        // Bean descriptor values attach to the ComponentEntry, while property descriptor values
        // below attach to the enclosing PropEntry.
        digester.addSetNext( beanDescriptorValue, "addNamedValue");
        
        // Because set-next fires at the end of the component element, addComponent receives the
        // entry only after all of its attributes, properties, facets and named values have been
        // attached.
        digester.addSetNext(comp, "addComponent");
        
        cattrib = comp + "/attribute";
        digester.addObjectCreate(cattrib,                   AttrEntry.class);
        digester.addBeanPropertySetter(cattrib + "/description",    "description");
        digester.addBeanPropertySetter(cattrib + "/display-name",   "displayName");
        digester.addBeanPropertySetter(cattrib + "/attribute-name", "name");
        digester.addBeanPropertySetter(cattrib + "/attribute-class","clazz");
        digester.addBeanPropertySetter(cattrib + "/default-value",  "defaultValue");
        digester.addBeanPropertySetter(cattrib + "/suggested-value","suggestedValue");
        // Attribute entries nested directly in a component go to the ComponentEntry's
        // addAttribute.
        digester.addSetNext(cattrib, "addAttribute");

        prop = comp + "/property";
        digester.addObjectCreate(prop,                   PropEntry.class);
        digester.addBeanPropertySetter(prop + "/description",    "description");
        digester.addBeanPropertySetter(prop + "/display-name",   "displayName");
        digester.addBeanPropertySetter(prop + "/property-name", "name");
        digester.addBeanPropertySetter(prop + "/property-class","clazz");
        digester.addBeanPropertySetter(prop + "/default-value",  "defaultValue");
        digester.addBeanPropertySetter(prop + "/suggested-value","suggestedValue");
        digester.addBeanPropertySetter(prop + "/property-extension/tag-attribute", "tagAttribute");
        digester.addBeanPropertySetter(prop + "/property-extension/pass-through", "passThrough");
        // Both this pattern and the plain default-value pattern set the same property, so
        // whichever of the two elements is processed last decides the value.
        digester.addBeanPropertySetter(prop + "/property-extension/default-value", "defaultValue");             /* Overrides, already set */
        digester.addBeanPropertySetter(prop + "/property-extension/category", "categoryName");
        digester.addCallMethod(prop + "/property-extension/is-hidden", "setHidden", 0, new String[] { String.class.getName() } );
        digester.addBeanPropertySetter(prop + "/property-extension/editor-class", "editorClassName");
        digester.addCallMethod(prop + "/property-extension/is-bindable", "setBindable", 0, new String[] { String.class.getName() } );
        digester.addCallMethod(prop + "/property-extension/overlay-add", "setOverlayAdd", 0, new String[] { String.class.getName() } );
        
        String propertyDescriptorValue = prop + "/property-extension/property-descriptor-value";
        digester.addObjectCreate( propertyDescriptorValue,                   NamedValueEntry.class );
        digester.addBeanPropertySetter( propertyDescriptorValue +"/name",        "name");
        digester.addBeanPropertySetter( propertyDescriptorValue +"/value",       "value");
        digester.addBeanPropertySetter( propertyDescriptorValue +"/value-expression", "valueExpression");
        digester.addCallMethod(propertyDescriptorValue +"/overlay-add", "setOverlayAdd", 0, new String[] { String.class.getName() } );
        digester.addSetNext( propertyDescriptorValue, "addNamedValue");

        digester.addSetNext(prop, "addProperty");

        // No object is created for render-kit, so each renderer's set-next calls addRenderer on
        // the ConfigFile directly, and renderers from all render kits end up in one list.
        renderkit = file + "/render-kit";

        renderer = renderkit + "/renderer";
        digester.addObjectCreate(renderer,                  RendererEntry.class);
        digester.addBeanPropertySetter(renderer + "/description",           "description");
        digester.addBeanPropertySetter(renderer + "/display-name",          "displayName");
        digester.addBeanPropertySetter(renderer + "/component-family",      "componentFamily");
        digester.addBeanPropertySetter(renderer + "/renderer-type",         "rendererType");
        digester.addBeanPropertySetter(renderer + "/renderer-class",        "clazz");
        digester.addBeanPropertySetter(renderer + "/renderer-extension/exclude-attributes",        "excludeAttributes");
        digester.addBeanPropertySetter(renderer + "/renderer-extension/tag-name",        "tagName");
        digester.addSetNext(renderer, "addRenderer");

        // Renderer attributes reuse AttrEntry but with fewer fields than component attributes;
        // they are passed to the RendererEntry's addAttribute.
        attrib = renderer + "/attribute";
        digester.addObjectCreate(attrib,                   AttrEntry.class);
        digester.addBeanPropertySetter(attrib + "/description",    "description");
        digester.addBeanPropertySetter(attrib + "/display-name",   "displayName");
        digester.addBeanPropertySetter(attrib + "/attribute-name", "name");
        digester.addBeanPropertySetter(attrib + "/attribute-class","clazz");
        digester.addSetNext(attrib, "addAttribute");

    }
}
