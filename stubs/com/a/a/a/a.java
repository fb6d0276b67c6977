/*
 * Stand-in for the XML path parser library (obfuscated outside code, not served): the base of
 * every handler. A path is "/seg/seg", each segment "local" or "[namespace-uri]local"; attribute
 * names take the same form.
 */
package com.a.a.a;

import com.xml.parser.config.ElementConfig;

public class a extends ElementConfig {
    public final c type;
    public final String path;
    public final String[] names;

    public a(c type, String path, String... names) {
        this.type = type;
        this.path = path;
        this.names = names;
    }

    /** TEXT: the element's whole text. */
    public void a(String text, Object ctx) {
    }

    /** ATTRIBUTE: the value of names[index], or null. */
    public void a(int index, String value, Object ctx) {
    }

    /** RECORD: true at the element's start, false at its end. */
    public void a(boolean reset, Object ctx) {
    }
}
