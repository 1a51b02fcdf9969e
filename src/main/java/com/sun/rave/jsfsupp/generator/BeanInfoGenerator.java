package com.sun.rave.jsfsupp.generator;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;

/**
 * Gives the bean properties of a component class.
 */
public class BeanInfoGenerator {

    /**
     * Loads the class through the context class loader and returns its property descriptors, or
     * null when the class cannot be loaded or introspected.
     */
    public static PropertyDescriptor[] getPropertyDescriptors(String className) {
        try {
            // False skips static initializers. LinkageError is an Error, not an Exception, so it
            // needs its own catch, e.g. when a class the component uses is missing.
            Class clazz = Class.forName(className, false, Thread.currentThread().getContextClassLoader());
            return Introspector.getBeanInfo(clazz).getPropertyDescriptors();
        } catch (Exception e) {
            return null;
        } catch (LinkageError e) {
            return null;
        }
    }
}
