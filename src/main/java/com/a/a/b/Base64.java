package com.a.a.b;

/**
 * Static Base64 codec using the standard alphabet (A-Z, a-z, 0-9, '+', '/') with '=' padding and
 * no line breaks.
 */
public class Base64
{
    private static char[] encodeTable;
    private static byte[] decodeTable;

    static
    {
        // The order of the loops fixes each character's 6-bit value: 'A' is 0, 'a' is 26, '0' is
        // 52, '+' is 62 and '/' is 63.
        encodeTable = new char[64];
        int map = 0;
        int i = 65;
        for (;; i = (char) (i + 1))
        {
            if (i > 90)
            {
                break;
            }

            encodeTable[map++] = (char) i;
        }

        for (i = 97;; i = (char) (i + 1))
        {
            if (i > 122)
            {
                break;
            }

            encodeTable[map++] = (char) i;
        }

        for (i = 48;; i = (char) (i + 1))
        {
            if (i > 57)
            {
                break;
            }

            encodeTable[map++] = (char) i;
        }

        encodeTable[map++] = '+';
        encodeTable[map++] = '/';
        // The table has 128 entries, so decode must reject any character above 127 before using it
        // as an index.
        decodeTable = new byte[128];

        for (i = 0; i < decodeTable.length; i++)
        {
            // -1 marks every character outside the alphabet, and decode rejects it.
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
        // Number of output characters that carry data; the rest of the 4-char group is padding.
        // Example: length 1 gives out_len 2 and output "xx==". Length 5 gives out_len 7 and 8
        // chars with one '='.
        int out_len = (length * 4 + 2) / 3;
        char[] out = new char[(length + 2) / 3 * 4];
        int iOff = 0;
        int oOff = 0;

        while (iOff < length)
        {
            int iOut1 = iOff + 1;
            int i1 = input[iOff] & 0xFF;
            int iOut2;
            int i2;
            int iOut3;
            int i3;
            int o1;
            int o2;
            int o3;
            int o4;

            // Missing trailing bytes count as zero, so the last group always yields four 6-bit
            // values.
            if (iOut1 < length)
            {
                iOut2 = iOut1 + 1;
                i2 = input[iOut1] & 0xFF;
            }
            else
            {
                iOut2 = iOut1;
                i2 = 0;
            }

            if (iOut2 < length)
            {
                iOut3 = iOut2 + 1;
                i3 = input[iOut2] & 0xFF;
            }
            else
            {
                iOut3 = iOut2;
                i3 = 0;
            }

            o1 = i1 >>> 2;
            o2 = (i1 & 0x3) << 4 | i2 >>> 4;
            o3 = (i2 & 0xF) << 2 | i3 >>> 6;
            o4 = i3 & 0x3F;
            int oOut1 = oOff + 1;
            out[oOff] = encodeTable[o1];
            oOff = oOut1 + 1;
            out[oOut1] = encodeTable[o2];
            // 61 is '='. Positions at or past out_len are padding.
            out[oOff] = oOff < out_len ? encodeTable[o3] : 61;
            ++oOff;
            out[oOff] = oOff < out_len ? encodeTable[o4] : 61;
            iOff = iOut3;
            ++oOff;
        }

        return out;
    }

    public static String decodeToString(String input)
    {
        // Uses the platform default charset to turn bytes into text.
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

        // Input must be fully padded. Unpadded input such as "QQ" is rejected.
        if (iLen % 4 != 0)
        {
            throw new IllegalArgumentException
                    (
                        "Length of Base64 encoded input string is not a multiple of 4."
                    );
        }

        // Trailing '=' are dropped before sizing. Example: "QQ==" leaves iLen 2, so out_len is 1
        // byte.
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
                // 65 is 'A', which decodes to 0 and fills the slots of a short final group.
                i2 = 65;
            }

            if (ip < iLen)
            {
                i3 = input[ip++];
            }
            else
            {
                i3 = 65;
            }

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

            int o0 = b0 << 2 | b1 >>> 4;
            int o1 = (b1 & 0xF) << 4 | b2 >>> 2;
            int o2 = (b2 & 3) << 6 | b3;

            out[op++] = (byte) o0;

            // These guards stop writing at out_len, so padding bits never become extra bytes.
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
