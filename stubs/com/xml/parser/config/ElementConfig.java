/*
 * Stand-in for the XML path parser library (obfuscated outside code, not served): the type of
 * one handler that XmlFeedParser takes. Its handlers extend com.a.a.a.a.
 */
package com.xml.parser.config;

public abstract class ElementConfig {
}
