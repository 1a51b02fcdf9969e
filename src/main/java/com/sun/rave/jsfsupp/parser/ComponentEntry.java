/*
 * Holds one faces-config component as plain strings and flags, plus category names, facets and
 * properties kept in lists and attributes kept in a map, all filled in through the set and add
 * methods. Boolean settings arrive as text and become flags when set, so a missing or unrecognised
 * value leaves the flag false. getProperty scans the property list by name, and toString prints
 * the main strings followed by every property's own text.
 */
package com.sun.rave.jsfsupp.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A component of a faces-config file, with its properties, attributes, facets and property
 * categories. Properties, facets and categories keep document order.
 */
public class ComponentEntry extends FeatureEntry {
    /**
     * The strings are stored exactly as given, with no trimming or checking, and any that is never
     * set stays null.
     */
    private String componentType;
    private String componentFamily;
    private String baseComponentType;
    private String rendererType;
    private String instanceNamePrefix;
    private String textNodePropertyName;
    private String resizeConstraintsString;
    private String markupSection;
    private String defaultPropertyName;
    private String iconSuffix;
    /**
     * The three flags start false and change only through the String setters below.
     */
    private boolean isContainer;
    private boolean isTrayComponent;
    private boolean isUseIntrospectorProperties;

    public String getComponentType() {
        return componentType;
    }

    public void setComponentType(String componentType) {
        this.componentType = componentType;
    }

    public String getComponentFamily() {
        return componentFamily;
    }

    public void setComponentFamily(String componentFamily) {
        this.componentFamily = componentFamily;
    }

    public String getBaseComponentType() {
        return baseComponentType;
    }

    public void setBaseComponentType(String baseComponentType) {
        this.baseComponentType = baseComponentType;
    }

    public String getRendererType() {
        return rendererType;
    }

    public void setRendererType(String rendererType) {
        this.rendererType = rendererType;
    }

    public String getInstanceNamePrefix() {
        return instanceNamePrefix;
    }

    public void setInstanceNamePrefix(String instanceNamePrefix) {
        this.instanceNamePrefix = instanceNamePrefix;
    }

    public String getTextNodePropertyName() {
        return textNodePropertyName;
    }

    public void setTextNodePropertyName(String textNodePropertyName) {
        this.textNodePropertyName = textNodePropertyName;
    }

    public String getResizeConstraintsString() {
        return resizeConstraintsString;
    }

    public void setResizeConstraintsString(String resizeConstraintsString) {
        this.resizeConstraintsString = resizeConstraintsString;
    }

    public String getMarkupSection() {
        return markupSection;
    }

    public void setMarkupSection(String markupSection) {
        this.markupSection = markupSection;
    }

    public String getDefaultPropertyName() {
        return defaultPropertyName;
    }

    public void setDefaultPropertyName(String defaultPropertyName) {
        this.defaultPropertyName = defaultPropertyName;
    }

    public String getIconSuffix() {
        return iconSuffix;
    }

    public void setIconSuffix(String iconSuffix) {
        this.iconSuffix = iconSuffix;
    }

    /**
     * As with PropEntry.setHidden, only "true" in any case is true.
     */
    public void setContainer(String container) {
        // A null argument gives false without being dereferenced; "TRUE" or "True" give true,
        // while "yes" or "1" give false.
        isContainer = container != null && container.equalsIgnoreCase("true");
    }

    public boolean isContainer() {
        return isContainer;
    }

    public void setTrayComponent(String trayComponent) {
        // Each call overwrites the flag, so a later call with "false" or null clears a flag that
        // an earlier call set.
        isTrayComponent = trayComponent != null && trayComponent.equalsIgnoreCase("true");
    }

    public boolean isTrayComponent() {
        return isTrayComponent;
    }

    /**
     * Follows the same rule as setContainer: null and anything other than a case-insensitive
     * "true" give false.
     */
    public void setUseIntrospectorProperties(String useIntrospectorProperties) {
        isUseIntrospectorProperties = useIntrospectorProperties != null
            && useIntrospectorProperties.equalsIgnoreCase("true");
    }

    public boolean isUseIntrospectorProperties() {
        return isUseIntrospectorProperties;
    }

    /**
     * add does no check, so a category name given twice is stored twice.
     */
    private ArrayList categoryNames = new ArrayList();
    /**
     * Returns the field itself rather than a copy, so changes made through the returned list
     * change this entry; the same holds for getFacets, getAttributes and getProperties.
     */
    public List getCategoryNames() { return categoryNames; }
    public void addCategoryNamed(String name) {
        categoryNames.add(name);
    }

    private ArrayList facets = new ArrayList();
    public List getFacets() { return facets; }
    public void addFacet(FacetEntry fe) {
        facets.add(fe);
    }

    /**
     * Keyed by attribute name, as in RendererEntry.
     */
    private HashMap attributes = new HashMap();
    public Map getAttributes() { return attributes; }
    public void addAttribute(AttrEntry ae) {
        // put overwrites, so a second attribute with the same name replaces the first and the map
        // keeps only one entry for that name.
        attributes.put(ae.getName(), ae);
    }

    private ArrayList properties = new ArrayList();
    public List getProperties() { return properties; }
    public void addProperty(PropEntry pe) {
        // Nothing checks for an existing name, so two properties with one name can both be stored,
        // and getProperty then returns the earlier one.
        properties.add(pe);
    }

    /**
     * Returns the property with that name, or null.
     */
    public PropEntry getProperty(String name) {
        // A linear scan in list order, so the cost grows with the number of properties and the
        // first match wins.
        Iterator i = properties.iterator();
        while (i.hasNext()) {
            PropEntry pe = (PropEntry)i.next();
            // name is dereferenced here, so a null argument throws NullPointerException once the
            // list is non-empty but returns null on an empty list; a property whose own name is
            // null never matches.
            if (name.equals(pe.getName()))
                return pe;
        }
        return null;
    }

    public String toString() {
        // clazz is inherited from the superclass. Properties are appended with no separator
        // between them, giving, for example, "[Component componentType:test.Button
        // componentFamily:test.Command rendererType:... class:test.ButtonComponent " followed by
        // the properties and "]". Attributes, facets and categories are not printed.
        StringBuffer buf = new StringBuffer("[Component componentType:" + componentType
                        + " componentFamily:" + componentFamily
                        + " rendererType:" + rendererType
                        + " class:" + clazz +" ");
        Iterator i = properties.iterator();
        while (i.hasNext()) {
            buf.append( i.next().toString() );
        }
        buf.append("]");
        return buf.toString();
    }
}
