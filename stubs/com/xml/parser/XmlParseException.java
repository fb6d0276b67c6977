/*
 * Stand-in for the XML path parser library (obfuscated outside code, not served): thrown when
 * the document is not well-formed XML.
 */
package com.xml.parser;

public class XmlParseException extends Exception {
    public XmlParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
