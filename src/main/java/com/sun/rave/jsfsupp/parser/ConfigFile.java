/*
 * Holds the result of one parse: the components and renderers that the Digester rules add through
 * addComponent and addRenderer, in document order. Each of the three map getters builds its index
 * on its first call and then keeps returning the same TreeMap, so entries added after that call
 * never appear in it. addComponent can also merge bean-introspected properties into a component
 * before storing it.
 */
package com.sun.rave.jsfsupp.parser;

import com.sun.rave.jsfsupp.generator.BeanInfoGenerator;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ConfigFile {

    public ConfigFile() {}

    private ArrayList components = new ArrayList();

    public List getComponents() { return components; }
    
    /**
     * Digester calls this after the component's configured properties are already present.
     * Introspected properties with a matching name are merged into the existing entry, which keeps
     * a configured display name; the rest are appended.
     */
    public void addComponent(ComponentEntry ce) {
        if ( ce.isUseIntrospectorProperties() ) {
            // insert the properties
            PropertyDescriptor[] propertyDescriptors = BeanInfoGenerator.getPropertyDescriptors( ce.getClazz() );
            // A null result adds no introspected properties, and the component is still stored.
            if ( propertyDescriptors != null ) {
                for ( int i=0; i < propertyDescriptors.length; i++ ) {
                    PropertyDescriptor propertyDescriptor = propertyDescriptors[i];
                    PropEntry propEntry = new PropEntry();
                    propEntry.setDisplayName( propertyDescriptor.getDisplayName() );
                    propEntry.setName( propertyDescriptor.getName() );

                    PropEntry existingPropEntry = ce.getProperty(propEntry.getName());
                    if (existingPropEntry!=null) {
                        // a display name given in the config file wins over the introspected one
                        if (existingPropEntry.getDisplayName() != null)
                            propEntry.setDisplayName(null);
                        propEntry.applyTo(existingPropEntry); // combine with any overrides from the config file
                    } else
                        ce.addProperty(propEntry);
                }
            }
        }
        components.add(ce);
    }

    private ArrayList renderers = new ArrayList();

    public List getRenderers() { return renderers; }
    
    public void addRenderer(RendererEntry re) {
        renderers.add(re);
    }

    private TreeMap renderersByType; // hidden state

    /**
     * Keyed by renderer type with TreeMap's natural ordering, so types must be non-null; when two
     * renderers share a type, the later one in the list replaces the earlier.
     */
    private void buildRenderersByType() {
        renderersByType = new TreeMap();
        Iterator i = renderers.iterator();
        while (i.hasNext()) {
            RendererEntry re = (RendererEntry)i.next();
            String type = re.getRendererType();
            renderersByType.put(type,re);
        }
    }

    public Map getRenderersByType() {
        if (renderersByType==null) buildRenderersByType();
        return renderersByType;
    }

    private TreeMap renderersByComponentFamily; // hidden state

    /**
     * Groups renderers by component family into lists that keep document order, which is the order
     * in which ConfigDigester.processConfig scans them for a match.
     */
    private void buildRenderersByComponentFamily() {
        renderersByComponentFamily = new TreeMap();
        Iterator i = renderers.iterator();
        while (i.hasNext()) {
            RendererEntry re = (RendererEntry)i.next();
            String componentFamily = re.getComponentFamily();
            ArrayList list = (ArrayList)renderersByComponentFamily.get(componentFamily);
            if (list==null) {
                list = new ArrayList();
                renderersByComponentFamily.put(componentFamily,list);
            }
            list.add(re);
        }
    }

    public Map getRenderersByComponentFamily() {
        if (renderersByComponentFamily==null) buildRenderersByComponentFamily();
        return renderersByComponentFamily;
    }

    private TreeMap componentsByComponentFamily;

    /**
     * Only components with a base component type are indexed, keyed by their component type; a
     * later component with the same type replaces an earlier one.
     */
    private void buildComponentsByComponentFamily() {
        componentsByComponentFamily = new TreeMap();
        Iterator i = components.iterator();
        while (i.hasNext()) {
            ComponentEntry component = (ComponentEntry)i.next();
            if (component.getBaseComponentType() == null) {
                continue;
            }
            String key = component.getComponentType();
            componentsByComponentFamily.put(key,component);
        }
    }

    public Map getComponentsByComponentFamily() {
        if (componentsByComponentFamily==null) buildComponentsByComponentFamily();
        return componentsByComponentFamily;
    }

    /**
     * Prints each component and then each renderer on its own line, using their own toString
     * output.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();

        buf.append("[ConfigFile ");

        Iterator i = components.iterator();
        while (i.hasNext()) {
            buf.append("\n");
            buf.append( i.next().toString() );
        }

        Iterator j = renderers.iterator();
        while (j.hasNext()) {
            buf.append("\n");
            buf.append( j.next().toString() );
        }

        buf.append("]");
        return buf.toString();
    }
}
