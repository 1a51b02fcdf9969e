package com.sun.rave.jsfsupp.parser;

/**
 * A facet of a component.
 */
public class FacetEntry extends FeatureEntry {
}
