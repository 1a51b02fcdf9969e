/*
 * A property entry that adds a category, an editor class and bindable and hidden flags. These are
 * overlaid after the inherited property and attribute fields, using the same non-null or was...Set
 * rule. The String setters turn flag text into booleans.
 */
package com.sun.rave.jsfsupp.parser;

public class PropEntry extends PropAttrEntry {

    protected String categoryName;
    protected String editorClassName;

    /**
     * Bindable starts true and hidden starts false, the same values the String setters give for
     * null.
     */
    protected boolean isBindable = true;
    protected boolean wasBindableSet;
    protected boolean isHidden;
    protected boolean wasIsHiddenSet;

    public String getCategoryName() {
        return categoryName;
    }
    public String getEditorClassName() {
        return editorClassName;
    }
    public boolean isBindable() {
        return isBindable;
    }
    public boolean isHidden() {
        return isHidden;
    }
    public void setBindable(boolean bindable) {
        this.isBindable = bindable;
        wasBindableSet = true;
    }

    public void setBindable(String bindable) {
        // Null or "true" in any case gives true; any other text, such as "no", gives false.
        setBindable(bindable == null || bindable.equalsIgnoreCase("true"));
    }
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
    public void setEditorClassName(String editorClassName) {
        this.editorClassName = editorClassName;
    }
    public void setHidden(String hidden) {
        // Only "true" in any case gives true, and null gives false.
        setHidden(hidden != null && hidden.equalsIgnoreCase("true"));
    }
    public void setHidden(boolean hidden) {
        isHidden = hidden;
        wasIsHiddenSet = true;
    }
    /**
     * Runs the whole chain base-first, so these property fields are copied last, after
     * description, named values and the shared flags.
     */
    public void applyTo(FeatureEntry dest) {
        // super's first so that dest's are modified
        super.applyTo(dest);
        
        // things in entries that match dest's type should override
        // things set from the default already
        if (dest instanceof PropEntry) {
            PropEntry p_dest = (PropEntry) dest;
            if (categoryName != null)
                p_dest.categoryName = categoryName;
            if (wasBindableSet)
                p_dest.isBindable = isBindable;
            if (wasIsHiddenSet)
                p_dest.isHidden = isHidden;
            if (editorClassName != null)
                p_dest.editorClassName = editorClassName;
        }
    }

    /**
     * A debugging summary that leaves out category, editor, bindable, hidden and required.
     */
    public String toString() {
        return "[Prop " + name
            + " class:" + clazz
            + " tagAttr:" + tagAttribute
            + " passThrough:" + passThrough
            + " defaultValue:" + defaultValue + "]";
    }
}
