package com.sun.rave.jsfsupp.parser;

/**
 * An attribute of a component or a renderer.
 */
public class AttrEntry extends PropAttrEntry {
}
