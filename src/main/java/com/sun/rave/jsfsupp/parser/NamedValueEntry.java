/*
 * A named value that carries a plain value and a value expression, and can be overlaid onto
 * another named value. applyTo first runs the base copy of description, display name and nested
 * values, then copies each value field only when it is non-null, so an unset field leaves the
 * destination's value as it was.
 */
package com.sun.rave.jsfsupp.parser;

public class NamedValueEntry extends FeatureEntry {
    protected String value;
    protected String valueExpression;

    protected void applyTo(FeatureEntry dest) {
        super.applyTo(dest);

        // things in entries that match dest's type should override
        // things set from the default already
        if (dest instanceof NamedValueEntry) {
            NamedValueEntry nve_dest = (NamedValueEntry) dest;

            if (value != null)
                nve_dest.value = value;
            if (valueExpression != null)
                nve_dest.valueExpression = valueExpression;
        }
    }


    public String getValue() {
        return value;
    }

    public String getValueExpression() {
        return valueExpression;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValueExpression(String valueExpression) {
        this.valueExpression = valueExpression;
    }
}
