/*
 * Adds the settings shared by properties and attributes and overlays them after the base fields:
 * default and suggested values, plus the pass-through, required and tag-attribute flags. Strings
 * are copied when non-null. Booleans cannot be null, so each flag has a was...Set companion that
 * only its setter raises, and only flags with a raised companion are copied.
 */
package com.sun.rave.jsfsupp.parser;

public abstract class PropAttrEntry extends FeatureEntry {
    
    protected String defaultValue;

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    protected String suggestedValue;

    public String getSuggestedValue() {
        return suggestedValue;
    }

    public void setSuggestedValue(String suggestedValue) {
        this.suggestedValue = suggestedValue;
    }

    protected boolean passThrough;
    /**
     * Assignments made in applyTo do not raise a destination's was...Set flags, so an overlaid
     * flag is not passed on when that destination later serves as a source.
     */
    protected boolean wasPassThroughSet = false;
    public boolean isPassThrough() {
        return passThrough;
    }

    public void setPassThrough(boolean passThrough) {
        this.passThrough = passThrough;
        wasPassThroughSet = true;
    }

    protected boolean required = false;
    protected boolean wasRequiredSet;
    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
        wasRequiredSet = true;
    }

    protected boolean tagAttribute = true;
    protected boolean wasTagAttributeSet;
    public boolean isTagAttribute() {
        return tagAttribute;
    }

    public void setTagAttribute(boolean tagAttribute) {
        this.tagAttribute = tagAttribute;
        wasTagAttributeSet = true;
    }

    /**
     * Example: a source that called setRequired(false) forces dest.required to false, while one
     * that never called it leaves dest.required untouched even though its own value is false.
     */
    public void applyTo(FeatureEntry dest) {
        // super's first so that dest's are modified
        super.applyTo(dest);

        // things in entries that match dest's type should override
        // things set from the default already
        if (dest instanceof PropAttrEntry) {
            PropAttrEntry pae_dest = (PropAttrEntry) dest;

            if (wasPassThroughSet)
                pae_dest.passThrough = passThrough;
            if (wasRequiredSet)
                pae_dest.required = required;
            if (wasTagAttributeSet)
                pae_dest.tagAttribute = tagAttribute;
            if (defaultValue != null)
                pae_dest.defaultValue = defaultValue;
            if (suggestedValue != null)
                pae_dest.suggestedValue = suggestedValue;
        }
    }
}
