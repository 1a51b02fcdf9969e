import com.sun.rave.jsfsupp.parser.ComponentInfo;
import com.sun.rave.jsfsupp.parser.ConfigDigester;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Parses the faces-config file named on the command line, prints what it holds, then prints each
 * component paired with its renderer.
 */
public class PrintConfig {
    public static void main(String[] args) throws Exception {
        // A relative path is taken from the working directory; with no argument this throws
        // ArrayIndexOutOfBoundsException.
        URL url = new File(args[0]).toURI().toURL();
        ConfigDigester digester = new ConfigDigester();
        System.out.println(digester.loadConfig(url));

        List components = new ArrayList();
        // process appends to the list it is given, and the URI is stored as each pair's taglib
        // URI.
        digester.process(url, "http://example.com/components", components);
        Iterator i = components.iterator();
        while (i.hasNext()) {
            ComponentInfo info = (ComponentInfo) i.next();
            System.out.println(info.getComponentEntry().getComponentType() + " -> " + info.getRendererEntry());
        }
    }
}
