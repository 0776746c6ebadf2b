/*
 * Checks the project's Base64 codec against known encodings. It covers round trips of text, the
 * padding of one- and two-byte tail groups, and the exceptions for input that can't be decoded.
 */
package com.a.a.b;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class Base64Test {
    @Test
    public void encodesAndDecodes() {
        assertEquals("SGVsbG8sIFVuaXR5IQ==", new String(Base64.encode("Hello, Unity!".getBytes())));
        assertArrayEquals("Hello, Unity!".getBytes(), Base64.decode("SGVsbG8sIFVuaXR5IQ=="));
        assertEquals("Hello, Unity!", Base64.decodeToString("SGVsbG8sIFVuaXR5IQ=="));
        assertEquals("as is", Base64.passThrough("as is"));
    }

    @Test
    public void padsShortGroups() {
        // One byte fills two output characters and gets two '=' pads; two bytes fill three and get
        // one; three bytes fill all four.
        assertEquals("TQ==", new String(Base64.encode("M".getBytes())));
        assertEquals("TWE=", new String(Base64.encode("Ma".getBytes())));
        assertEquals("TWFu", new String(Base64.encode("Man".getBytes())));
        assertEquals("M", Base64.decodeToString("TQ=="));
        assertEquals("Ma", Base64.decodeToString("TWE="));
        assertArrayEquals(new byte[]{(byte) 0xfb, (byte) 0xff}, Base64.decode("+/8="));
    }

    @Test
    public void rejectsBadLengthsAndCharacters() {
        // "TQ=" is rejected for its length of 3, with this exact message.
        IllegalArgumentException length = assertThrows(IllegalArgumentException.class, () -> Base64.decode("TQ="));
        assertEquals("Length of Base64 encoded input string is not a multiple of 4.", length.getMessage());
        // '-' and a non-ASCII letter both fall outside the standard alphabet.
        assertThrows(IllegalArgumentException.class, () -> Base64.decode("TW-u"));
        assertThrows(IllegalArgumentException.class, () -> Base64.decode("TWé="));
    }
}
