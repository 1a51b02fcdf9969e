/*
 * Describes a renderer by its component family and renderer type, with a tag name, an
 * exclude-attributes string and its attribute entries stored by name. It inherits the overlay
 * logic unchanged. Applying a renderer entry therefore copies only description, display name and
 * named values, and does not carry over the renderer fields or the attributes map.
 */
package com.sun.rave.jsfsupp.parser;

import java.util.HashMap;
import java.util.Map;

public class RendererEntry extends FeatureEntry {
    private String componentFamily;
    private String rendererType;
    private String excludeAttributes;
    private String tagName;

    public String getComponentFamily() {
        return componentFamily;
    }

    public void setComponentFamily(String componentFamily) {
        this.componentFamily = componentFamily;
    }

    public String getRendererType() {
        return rendererType;
    }

    public void setRendererType(String rendererType) {
        this.rendererType = rendererType;
    }

    public String getExcludeAttributes() {
        return excludeAttributes;
    }

    public void setExcludeAttributes(String excludeAttributes) {
        this.excludeAttributes = excludeAttributes;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    private HashMap attributes = new HashMap();
    public Map getAttributes() { return attributes; }
    public void addAttribute(AttrEntry ae) {
        // Entries are keyed by name, so adding a second entry with the same name replaces the
        // first.
        attributes.put(ae.getName(), ae);
    }

    public String toString() {
        // The tag name, exclusions and attributes are not printed.
        StringBuffer buf = new StringBuffer("[Renderer componentFamily:" + componentFamily
                        + " rendererType:" + rendererType
                        + " class:" + clazz +" ");
        buf.append("]");
        return buf.toString();
    }
}
