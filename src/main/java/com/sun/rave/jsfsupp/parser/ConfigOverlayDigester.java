/*
 * Parses overlay documents whose root is faces-config-overlay with the same child rules, registers
 * no DTD, and returns every parsed component entry unmatched with renderers and without using the
 * URI.
 */
package com.sun.rave.jsfsupp.parser;

import java.util.Iterator;
import java.util.List;

public class ConfigOverlayDigester extends ConfigDigester {

    protected String getDtdPublicId() {
        return null;
    }
    
    protected String getTopLevelElementString() {
        return "faces-config-overlay";
    }

    protected void processConfig(ConfigFile config, String uri, List componentOverlays) {
        Iterator i = config.getComponents().iterator();
        while (i.hasNext()) {
            ComponentEntry ce = (ComponentEntry)i.next();
            componentOverlays.add( ce );
        }
    }
}
