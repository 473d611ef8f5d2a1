package eldenex.license;

/**
 * Base64 decoder that ignores whitespace.
 *
 */
public final class Base64 {

    /**
     * Order A–Z, a–z, 0–9, '+', '/' gives each character its 6-bit value, so 'a' is 26 and '/' is
     * 63.
     */
    private static char[] alphabet = new char[64];
    private static byte[] decodeTable;

    static {
        int index = 0;
        for (char c = 'A'; c <= 'Z'; c++) alphabet[index++]=c;
        for (char c = 'a'; c <= 'z'; c++) alphabet[index++]=c;
        for (char c = '0'; c <= '9'; c++) alphabet[index++]=c;
        alphabet[index++]='+';
        alphabet[index]  ='/';

        // Covers ASCII only; entries left at -1 mark characters outside the alphabet, '='
        // included.
        decodeTable = new byte[128];
        for (int i = 0; i < decodeTable.length; i++) decodeTable[i] = -1;
        for (int i = 0; i < 64; i++) decodeTable[alphabet[i]] = (byte)i;
    }

    /**
     * Translates the specified Base64 string into a byte array.
     *
     * @param s A Base64 String
     * @return The decoded string as a byte array.
     */
    public static byte[] decode(String s) {

        // Ignore whitespace
        char[] cs = new char[s.length()];
        // Whitespace is removed before the length check, so line-wrapped input is accepted; empty
        // or all-whitespace input yields an empty array.
        int count = 0;
        for (int i=0; i<s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case ' ':
                case '\r':
                case '\n':
                case '\t':
                    break;
                default:
                    cs[count++] = c;
            }
        }
        int length   = count;
        int position = 0;

        // Check for proper length, including any trailing '=' characters.
        if (length % 4 != 0)
            throw new IllegalArgumentException(
                    "Length of Base64 encoded input string is not a " +
                            "multiple of 4.");

        // Padding is dropped only after the length check. The remaining count sets the output
        // size: "QQ==" keeps 2 characters, giving 3*2/4 = 1 byte, and "QUI=" keeps 3, giving 2
        // bytes.
        while ((length > 0) && cs[position + length-1] == '=')
            length--;

        // Calculate the size of the decoded string.

        byte[] result = new byte[3 * length / 4];
        int resultIndex = 0;

        // Decode all characters; missing ones at the end count as 'A'.

        int inCursor = position;
        int outCursor = resultIndex;
        int d = length + position;
        while (inCursor < d) {

            char c1 = cs[inCursor++];
            char c2 = cs[inCursor++];

            // A missing third or fourth character decodes as 'A', value 0, whose bits land only in
            // bytes the result.length checks below never write.
            char c3 = (inCursor < d) ? cs[inCursor++] : 'A';
            char c4 = (inCursor < d) ? cs[inCursor++] : 'A';

            // Check for characters out of range
            if (c1 > '\u007F' || c2 > '\u007F' || c3 > '\u007F' || c4 > '\u007F') {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }
            // The range check above must come first because the table has only 128 entries.
            int b1 = decodeTable[c1];
            int b2 = decodeTable[c2];
            int b3 = decodeTable[c3];
            int b4 = decodeTable[c4];

            // Check for illegal characters (representing values below 0)
            if (b1 < 0 || b2 < 0 || b3 < 0 || b4 < 0) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }

            // Packs four 6-bit values into three bytes; "TWFu" gives 19, 22, 5, 46 and o1 = 76 | 1
            // = 77, which is 'M'.
            int o1 = (b1 << 2) | (b2 >>> 4);
            int o2 = ((b2 & 15) << 4) | (b3 >>> 2);
            int o3 = ((b3 & 3) << 6) | b4;

            result[outCursor++] = (byte) o1;
            // Stops at result.length so a padded final group writes only 1 or 2 bytes.
            if (outCursor < result.length)
                result[outCursor++] = (byte) o2;
            if (outCursor < result.length)
                result[outCursor++] = (byte) o3;
        }

        return result;
    }



    // Prevent instantiation
    private Base64() {}
}
