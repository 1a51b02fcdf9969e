/*
 * Holds the name, display name, description, class and named-value list shared by parsed entries,
 * and overlays one entry onto another. A source whose name, read as a regular expression, matches
 * the whole of a destination's name copies its non-null texts into the destination and merges its
 * named values there. Subclasses extend applyTo with their own fields and call this base version
 * first.
 */
package com.sun.rave.jsfsupp.parser;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class FeatureEntry {
    protected String description;
    protected String displayName;
    public String getDescription() { return description; }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    protected String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Marks an entry to be appended to a destination's list rather than merged into the entries
     * already there.
     */
    protected boolean isOverlayAdd = false;
    protected String clazz;

    public boolean isOverlayAdd() {
        return isOverlayAdd;
    }
    public void setOverlayAdd(boolean overlayAdd) {
        isOverlayAdd = overlayAdd;
    }
    /**
     * Any string, null included, turns the flag on, and the text itself is never inspected.
     */
    public void setOverlayAdd(String overlayAdd) {
        setOverlayAdd(true);
    }

    public String getClazz() {
        return clazz;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    protected ArrayList namedValues = new ArrayList();
    public void addNamedValue(NamedValueEntry nve) {
        namedValues.add(nve);
    }

    public ArrayList getNamedValues() { return namedValues; }

    // this entry's name is used as a regular expression against dest's name
    public void ifApplicableApplyTo(FeatureEntry dest) {
        // String.matches needs the whole name to match, so a source named "value.*" reaches
        // "valueChange" but "value" does not; both names must be non-null.
        if (dest.getName().matches(getName())) {
            applyTo(dest);
        }
    }

    protected void applyTo(FeatureEntry dest) {
        if (description != null)
            dest.description = description;
        if (displayName != null)
            dest.displayName = displayName;

        Iterator i = getNamedValues().iterator();
        while (i.hasNext()) {
            NamedValueEntry nve_src = (NamedValueEntry) i.next();
            // Overlay-add values are appended as the same object; others are offered to every
            // existing dest value, and each one applies only where its own name pattern matches.
            if (nve_src.isOverlayAdd()) {
                dest.addNamedValue(nve_src);
            } else {
                Iterator i2 = dest.getNamedValues().iterator();
                while (i2.hasNext()) {
                    NamedValueEntry nve_dest = (NamedValueEntry) i2.next();
                    nve_src.ifApplicableApplyTo(nve_dest);
                }
            }
        }
    }
}
