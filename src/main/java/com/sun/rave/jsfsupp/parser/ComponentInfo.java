/*
 * Bundles a component, its renderer and the taglib URI it was processed under into one record. The
 * fields are assigned only in the constructor and only read after that, but the two entries they
 * refer to stay mutable.
 */
package com.sun.rave.jsfsupp.parser;

/**
 * A component paired with its renderer, as ConfigDigester.process returns it.
 */
public class ComponentInfo {
    private String taglibUri;
    private ComponentEntry componentEntry;
    private RendererEntry rendererEntry;

    public ComponentInfo(String taglibUri, ComponentEntry componentEntry, RendererEntry rendererEntry) {
        this.taglibUri = taglibUri;
        this.componentEntry = componentEntry;
        this.rendererEntry = rendererEntry;
    }

    public String getTaglibUri() {
        return taglibUri;
    }

    public ComponentEntry getComponentEntry() {
        return componentEntry;
    }

    public RendererEntry getRendererEntry() {
        return rendererEntry;
    }
}
