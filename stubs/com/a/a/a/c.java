/*
 * Stand-in for the XML path parser library (obfuscated outside code, not served): what a
 * handler is told about its element.
 */
package com.a.a.a;

public enum c {
    /** a(index, value, ctx) for each attribute name, in order; an absent attribute gives null */
    ATTRIBUTE,
    /** a(text, ctx) once per element, with its whole text */
    TEXT,
    /** a(true, ctx) at the element's start, a(false, ctx) at its end */
    RECORD
}
