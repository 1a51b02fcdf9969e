/*
 * Exercises ConfigDigester and ConfigOverlayDigester against faces-config XML resources stored
 * next to this class. Each test builds a fresh digester through the helpers and then checks the
 * parsed entries, how components are paired with renderers, the lookup maps and how an overlay
 * property is applied onto a parsed one. The pairing test replaces System.err to capture what is
 * reported and restores it in a finally block, so the tests that follow still print normally.
 */
package com.sun.rave.jsfsupp.parser;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ConfigDigesterTest {

    /**
     * getResource resolves the name against this class's package, so the XML files must sit in the
     * same package directory; a missing file gives null.
     */
    private URL resource(String name) {
        return getClass().getResource(name);
    }

    private ConfigFile load(String name) {
        return new ConfigDigester().loadConfig(resource(name));
    }

    /**
     * Processes the overlay file under the taglib URI "uri"; the tests cast whatever process
     * appends to ComponentEntry.
     */
    private List overlays() {
        List overlays = new ArrayList();
        new ConfigOverlayDigester().process(resource("faces-config-overlay.xml"), "uri", overlays);
        return overlays;
    }

    @Test
    public void loadConfigReadsEveryComponentAndRenderer() {
        // the DOCTYPE names a remote DTD: it must come from the class path
        ConfigFile config = load("faces-config.xml");
        // The fixture holds five components and three renderers, and taking index 0 as the button
        // relies on components keeping document order.
        assertEquals(5, config.getComponents().size());
        ComponentEntry button = (ComponentEntry) config.getComponents().get(0);
        assertEquals("test.Button", button.getComponentType());
        assertEquals("A button", button.getDescription());
        assertEquals("test.ButtonComponent", button.getClazz());
        assertEquals("test.Command", button.getComponentFamily());
        assertTrue(button.isContainer());
        assertEquals(Arrays.asList(new String[] { "Appearance", "Behavior" }), button.getCategoryNames());
        assertEquals("header", ((FacetEntry) button.getFacets().get(0)).getName());
        assertEquals("button.help", ((NamedValueEntry) button.getNamedValues().get(0)).getValue());
        // Attributes are looked up by name because the component keeps them in a map keyed by
        // attribute name.
        assertEquals("color: red", ((AttrEntry) button.getAttributes().get("style")).getSuggestedValue());

        PropEntry text = (PropEntry) button.getProperties().get(0);
        assertEquals("text", text.getName());
        assertEquals("OK", text.getSuggestedValue());
        assertEquals("Appearance", text.getCategoryName());
        assertTrue(text.isHidden());
        assertFalse(text.isBindable());
        assertEquals("text.help", ((NamedValueEntry) text.getNamedValues().get(0)).getValue());
        assertEquals("action", ((PropEntry) button.getProperties().get(1)).getName());

        RendererEntry renderer = (RendererEntry) config.getRenderers().get(0);
        assertEquals(3, config.getRenderers().size());
        assertEquals("test.ButtonRenderer", renderer.getClazz());
        assertTrue(renderer.getAttributes().containsKey("disabled"));
        String listing = config.toString();
        int at = listing.indexOf(button.toString());
        // at > 0 requires the button's text to appear after the start of the listing, and the
        // second search starts at that position, so the renderer must be printed after the
        // component.
        assertTrue(at > 0 && listing.indexOf(renderer.toString(), at) > at);
    }

    @Test
    public void processPairsComponentsWithTheirRenderers() {
        List infos = new ArrayList();
        // Messages about unmatched components go to System.err, so it is swapped for a buffer
        // before process runs and restored even if process throws.
        PrintStream err = System.err;
        ByteArrayOutputStream report = new ByteArrayOutputStream();
        System.setErr(new PrintStream(report, true));
        try {
            new ConfigDigester().process(resource("faces-config.xml"), "uri", infos);
        } finally {
            System.setErr(err);
        }
        // Only two of the five components get a renderer. Components with no family or no renderer
        // type are dropped without a message, while the one whose renderer cannot be found is both
        // dropped and reported.
        assertEquals(2, infos.size());
        ComponentInfo button = (ComponentInfo) infos.get(0);
        assertEquals("uri", button.getTaglibUri());
        assertEquals("test.Button", button.getComponentEntry().getComponentType());
        assertEquals("test.ButtonRenderer", button.getRendererEntry().getClazz());
        // the base component type is looked up in place of the family
        assertEquals("test.OutputLinkRenderer", ((ComponentInfo) infos.get(1)).getRendererEntry().getClazz());
        // only the component whose renderer is not found is reported
        assertTrue(report.toString().indexOf("test.Unrendered") != -1);
        assertEquals(-1, report.toString().indexOf("test.NoFamily"));
        assertEquals(-1, report.toString().indexOf("test.NoRendererType"));
    }

    @Test
    public void processFailsOnAMissingFileBeforeAppending() throws Exception {
        List infos = new ArrayList();
        // process must throw a RuntimeException for the missing file and leave the list empty, so
        // it fails before it adds anything.
        try {
            new ConfigDigester().process(new File("no-such-faces-config.xml").toURI().toURL(), "uri", infos);
            fail();
        } catch (RuntimeException expected) {
        }
        assertTrue(infos.isEmpty());
    }

    @Test
    public void overlayProcessReturnsEveryComponentEntry() {
        List overlays = overlays();
        assertEquals(2, overlays.size());
        assertEquals("test.Link", ((ComponentEntry) overlays.get(1)).getComponentType());
    }

    @Test
    public void introspectedPropertiesAreMergedOrAppended() {
        List components = load("introspected-config.xml").getComponents();
        ComponentEntry size = (ComponentEntry) components.get(0);
        List names = new ArrayList();
        for (int i = 0; i < size.getProperties().size(); i++) {
            names.add(((PropEntry) size.getProperties().get(i)).getName());
        }
        // Configured properties keep their places at the front, and introspected properties not
        // already configured are appended after them.
        assertEquals(Arrays.asList(new String[] { "width", "height", "class", "size" }), names);
        PropEntry width = size.getProperty("width");
        // width takes its type and its display name from the introspected descriptor.
        assertEquals("int", width.getClazz());
        assertEquals("width", width.getDisplayName());
        // a configured display name wins over the introspected one
        assertEquals("Height", size.getProperty("height").getDisplayName());
        // a class that cannot be loaded leaves the component as configured
        assertEquals(1, ((ComponentEntry) components.get(1)).getProperties().size());
    }

    @Test
    public void lookUpsIndexRenderersAndComponents() {
        ConfigFile config = load("faces-config.xml");
        // a later renderer of the same type replaces an earlier one
        assertEquals("test.OutputLinkRenderer",
                     ((RendererEntry) config.getRenderersByType().get("test.Link")).getClazz());
        // Two renderers share the family test.Command, so this map holds a list for each family
        // rather than a single renderer.
        assertEquals(2, ((List) config.getRenderersByComponentFamily().get("test.Command")).size());
        // Only test.Link appears as a family key here, even though other components in the fixture
        // declare a family.
        assertEquals(Collections.singleton("test.Link"), config.getComponentsByComponentFamily().keySet());
    }

    @Test
    public void overlayEntryAppliesToWholeNameMatches() {
        PropEntry text = ((ComponentEntry) load("faces-config.xml").getComponents().get(0)).getProperty("text");
        PropEntry overlay = (PropEntry) ((ComponentEntry) overlays().get(0)).getProperties().get(0);
        overlay.ifApplicableApplyTo(text);
        assertEquals("Caption", text.getDisplayName());
        assertEquals("Cancel", text.getSuggestedValue());
        assertEquals("Appearance", text.getCategoryName());
        // booleans are copied only when the overlay set them
        assertFalse(text.isHidden());
        assertFalse(text.isBindable());
        // a pattern updates the matching value; an overlay-add value is appended
        assertEquals(2, text.getNamedValues().size());
        assertEquals("caption.help", ((NamedValueEntry) text.getNamedValues().get(0)).getValue());
        assertEquals("since", ((NamedValueEntry) text.getNamedValues().get(1)).getName());

        // The overlay applied to "text" above; a name that only contains it does not count as a
        // match, so nothing is copied and the display name stays null.
        PropEntry subtext = new PropEntry();
        subtext.setName("subtext");
        overlay.ifApplicableApplyTo(subtext);
        assertNull(subtext.getDisplayName());
    }
}
