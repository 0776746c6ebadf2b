/*
 * Converts between bytes and standard Base64 text that uses '+', '/' and '=' padding. A static
 * initializer builds the 64-character alphabet and its reverse lookup table once. encode walks the
 * input three bytes at a time into four characters. decode strips trailing '=' and turns each four
 * characters back into up to three bytes. Both directions share the two tables, so the alphabet
 * order fixes every value, and passThrough returns its argument unchanged.
 */
package com.a.a.b;

public class Base64
{
    private static char[] encodeTable;
    private static byte[] decodeTable;

    /**
     * Fills the alphabet in the order A-Z, a-z, 0-9, '+', '/', so index 26 is 'a' and index 52 is
     * '0'. The reverse table first marks every ASCII code -1, so any character outside the
     * alphabet decodes as invalid.
     */
    static
    {
        encodeTable = new char[64];
        int map = 0;
        int i;
        for (i = 'A'; i <= 'Z'; i++)
        {
            encodeTable[map++] = (char) i;
        }

        for (i = 'a'; i <= 'z'; i++)
        {
            encodeTable[map++] = (char) i;
        }

        for (i = '0'; i <= '9'; i++)
        {
            encodeTable[map++] = (char) i;
        }

        encodeTable[map++] = '+';
        encodeTable[map++] = '/';
        decodeTable = new byte[128];

        for (i = 0; i < decodeTable.length; i++)
        {
            decodeTable[i] = -1;
        }

        for (i = 0; i < 64; i++)
        {
            decodeTable[encodeTable[i]] = (byte) i;
        }

    }

    public static char[] encode(byte[] input)
    {
        return encode(input, input.length);
    }

    public static char[] encode(byte[] input, int length)
    {
        // out_len counts the significant characters, ceil(length*4/3), while the array is rounded
        // up to whole groups of four. Example: 4 bytes give out_len (16+2)/3 = 6 and an array of
        // (4+2)/3*4 = 8, so the last two characters become '='.
        int out_len = (length * 4 + 2) / 3;
        char[] out = new char[(length + 2) / 3 * 4];
        int iOff = 0;
        int oOff = 0;

        while (iOff < length)
        {
            // Masking with 0xFF turns signed bytes into 0-255 before shifting; a missing second or
            // third byte in the last group counts as 0.
            int i1 = input[iOff++] & 0xFF;
            int i2;
            int i3;

            if (iOff < length)
            {
                i2 = input[iOff++] & 0xFF;
            }
            else
            {
                i2 = 0;
            }

            if (iOff < length)
            {
                i3 = input[iOff++] & 0xFF;
            }
            else
            {
                i3 = 0;
            }

            // Splits 24 bits into four 6-bit indices: the top 6 bits of i1, its low 2 with the top
            // 4 of i2, the low 4 of i2 with the top 2 of i3, and the low 6 of i3.
            int o1 = i1 >>> 2;
            int o2 = (i1 & 0x3) << 4 | i2 >>> 4;
            int o3 = (i2 & 0xF) << 2 | i3 >>> 6;
            int o4 = i3 & 0x3F;
            out[oOff++] = encodeTable[o1];
            out[oOff++] = encodeTable[o2];
            // Positions at or past out_len are padding.
            out[oOff] = oOff < out_len ? encodeTable[o3] : '=';
            ++oOff;
            out[oOff] = oOff < out_len ? encodeTable[o4] : '=';
            ++oOff;
        }

        return out;
    }

    public static String decodeToString(String input)
    {
        return new String(decode(input));
    }

    public static byte[] decode(String input)
    {
        return decode(input.toCharArray());
    }

    public static byte[] decode(char[] input)
    {
        int out_len;
        int iLen = input.length;

        // Input must be whole four-character groups; an empty array passes and yields an empty
        // result.
        if (iLen % 4 != 0)
        {
            throw new IllegalArgumentException
                    (
                        "Length of Base64 encoded input string is not a multiple of 4."
                    );
        }

        // Trailing '=' are dropped before sizing, and the output holds three bytes per four
        // remaining characters, rounded down. Example: 8 characters ending in '==' leave 6, and
        // 6*3/4 gives 4 bytes.
        while (iLen > 0 && input[iLen - 1] == '=')
        {
            iLen--;
        }

        out_len = iLen * 3 / 4;

        byte[] out = new byte[out_len];
        int ip = 0;
        int op = 0;

        while (ip < iLen)
        {
            int i0 = input[ip++];
            int i1 = input[ip++];
            char i2;
            char i3;

            if (ip < iLen)
            {
                i2 = input[ip++];
            }
            else
            {
                // 'A' decodes to 0 and fills the slots of a short final group.
                i2 = 'A';
            }

            if (ip < iLen)
            {
                i3 = input[ip++];
            }
            else
            {
                i3 = 'A';
            }

            // Codes above 127 are rejected before indexing, so the 128-entry table is never read
            // out of range; codes in range but outside the alphabet map to -1 and fail the next
            // check.
            if (i0 > 127 || i1 > 127 || i2 > 127 || i3 > 127)
            {
                throw new IllegalArgumentException
                        (
                            "Illegal character in Base64 encoded data."
                        );
            }

            int b0 = decodeTable[i0];
            int b1 = decodeTable[i1];
            int b2 = decodeTable[i2];
            int b3 = decodeTable[i3];

            if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0)
            {
                throw new IllegalArgumentException
                        (
                            "Illegal character in Base64 encoded data."
                        );
            }

            // Rebuilds three bytes from four 6-bit values. The second and third bytes are written
            // only while op is below out_len, so a padded final group yields one or two bytes.
            int o0 = b0 << 2 | b1 >>> 4;
            int o1 = (b1 & 0xF) << 4 | b2 >>> 2;
            int o2 = (b2 & 3) << 6 | b3;

            out[op++] = (byte) o0;

            if (op < out_len)
            {
                out[op++] = (byte) o1;
            }

            if (op < out_len)
            {
                out[op++] = (byte) o2;
            }
        }

        return out;
    }

    public static String passThrough(String text) {
        return text;
    }
}
