/*
 * Checks the two entity resolvers nested in ConfigDigester, one that searches a list of base
 * directories and one that reads entries from a jar file. Each wraps a digester created for the
 * faces-config DTD. When a resolver's own search finds nothing, it falls back to the mapping
 * registered on that digester, which points at the copy of the DTD on the class path.
 */
package com.sun.rave.jsfsupp.parser;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.apache.commons.digester.Digester;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class EntityResolverTest {

    /**
     * No file with this name lies under the temporary folder or inside the test jar, so resolving
     * it has to use the registered mapping.
     */
    private static final String DTD_SYSTEM_ID = "http://java.sun.com/dtd/web-facesconfig_1_0.dtd";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Digester digester = new ConfigDigester().createDigester(
        ConfigDigester.CONFIG_DTD_PUBLIC_ID, ConfigDigester.CONFIG_DTD_FILE);

    private static String firstLine(InputSource source) throws Exception {
        return new BufferedReader(new InputStreamReader(source.getByteStream(), "UTF-8")).readLine();
    }

    /**
     * Builds a jar in the temporary folder whose only entry is META-INF/a.dtd, holding a one-line
     * comment that the tests read back.
     */
    private JarFile jar() throws Exception {
        File file = tmp.newFile("lib.jar");
        JarOutputStream out = new JarOutputStream(new FileOutputStream(file));
        out.putNextEntry(new ZipEntry("META-INF/a.dtd"));
        out.write("<!-- a -->".getBytes("UTF-8"));
        out.close();
        return new JarFile(file);
    }

    @Test
    public void dirListFindsTheFileNameUnderTheBases() throws Exception {
        // The empty temporary folder is listed before the resources directory, so the search must
        // go past a base that lacks the file. Only the final segment of the system ID,
        // faces-config.xml, has to exist there.
        String dir = new File(getClass().getResource("faces-config.xml").toURI()).getParent();
        EntityResolver resolver = new ConfigDigester.DirListEntityResolver(
            digester, new String[] { tmp.getRoot().getPath(), dir });
        InputSource source = resolver.resolveEntity(null, "http://example.com/x/faces-config.xml");
        // The returned source keeps the requested system ID, not the local path it was read from.
        assertEquals("http://example.com/x/faces-config.xml", source.getSystemId());
        assertEquals("<?xml version=\"1.0\"?>", firstLine(source));
    }

    @Test
    public void jarFindsTheEntityBesideTheBaseEntry() throws Exception {
        EntityResolver resolver = new ConfigDigester.JarFileEntityResolver(
            digester, jar(), "META-INF/faces-config.xml");
        assertEquals("<!-- a -->", firstLine(resolver.resolveEntity(null, "x/a.dtd")));
    }

    @Test
    public void bothFallBackToTheRegisteredMapping() throws Exception {
        String registered = getClass().getResource(ConfigDigester.CONFIG_DTD_FILE).toExternalForm();
        EntityResolver[] resolvers = {
            new ConfigDigester.DirListEntityResolver(digester, new String[] { tmp.getRoot().getPath() }),
            new ConfigDigester.JarFileEntityResolver(digester, jar(), "META-INF/faces-config.xml")
        };
        for (int i = 0; i < resolvers.length; i++) {
            InputSource source = resolvers[i].resolveEntity(ConfigDigester.CONFIG_DTD_PUBLIC_ID, DTD_SYSTEM_ID);
            assertEquals(registered, source.getSystemId());
        }
    }
}
