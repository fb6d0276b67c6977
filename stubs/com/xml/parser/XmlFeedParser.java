/*
 * Stand-in for the XML path parser library (obfuscated outside code, not served). It hands the
 * reading to the JDK's namespace-aware SAX parser and calls each handler whose path is the path
 * of the current element.
 */
package com.xml.parser;

import com.a.a.a.a;
import com.a.a.a.c;
import com.xml.parser.config.ElementConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlFeedParser {

    private final ElementConfig[] configs;
    private volatile boolean stopped = false;

    public XmlFeedParser(ElementConfig[] configs) {
        this.configs = configs;
    }

    /** Ends a running parse at the next element or text. */
    public void stop() {
        stopped = true;
    }

    public void parse(InputStream in, Object ctx) throws XmlParseException, IOException {
        SAXParserFactory factory = SAXParserFactory.newDefaultInstance();
        factory.setNamespaceAware(true);
        try {
            factory.newSAXParser().parse(in, new PathHandler(ctx));
        } catch (Stopped e) {
            // stop() was called: the rest of the document is skipped
        } catch (SAXException e) {
            throw new XmlParseException(e.getMessage(), e);
        } catch (javax.xml.parsers.ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String segment(String uri, String local) {
        return uri == null || uri.isEmpty() ? local : "[" + uri + "]" + local;
    }

    private static final class Stopped extends SAXException {
    }

    private final class PathHandler extends DefaultHandler {
        private final Object ctx;
        private final ArrayList<String> paths = new ArrayList<>();
        /** One buffer per open element that a TEXT handler watches, else null. */
        private final ArrayList<StringBuilder> texts = new ArrayList<>();

        PathHandler(Object ctx) {
            this.ctx = ctx;
        }

        private void checkStopped() throws Stopped {
            if (stopped)
                throw new Stopped();
        }

        @Override
        public void startElement(String uri, String local, String qName, Attributes attrs) throws SAXException {
            checkStopped();
            String path = (paths.isEmpty() ? "" : paths.get(paths.size() - 1)) + "/" + segment(uri, local);
            paths.add(path);
            StringBuilder text = null;
            for (ElementConfig config : configs) {
                a handler = (a) config;
                if (!handler.path.equals(path))
                    continue;
                if (handler.type == c.RECORD)
                    handler.a(true, ctx);
                else if (handler.type == c.TEXT)
                    text = new StringBuilder();
            }
            texts.add(text);
            for (ElementConfig config : configs) {
                a handler = (a) config;
                if (handler.type != c.ATTRIBUTE || !handler.path.equals(path))
                    continue;
                for (int i = 0; i < handler.names.length; i++) {
                    String name = handler.names[i];
                    int close = name.indexOf(']');
                    String value = name.startsWith("[")
                            ? attrs.getValue(name.substring(1, close), name.substring(close + 1))
                            : attrs.getValue("", name);
                    handler.a(i, value, ctx);
                }
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            checkStopped();
            for (StringBuilder text : texts)
                if (text != null)
                    text.append(ch, start, length);
        }

        @Override
        public void endElement(String uri, String local, String qName) throws SAXException {
            checkStopped();
            String path = paths.remove(paths.size() - 1);
            StringBuilder text = texts.remove(texts.size() - 1);
            for (ElementConfig config : configs) {
                a handler = (a) config;
                if (handler.type == c.TEXT && text != null && handler.path.equals(path))
                    handler.a(text.toString(), ctx);
            }
            for (ElementConfig config : configs) {
                a handler = (a) config;
                if (handler.type == c.RECORD && handler.path.equals(path))
                    handler.a(false, ctx);
            }
        }
    }
}
