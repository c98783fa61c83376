package unnamed;

/**
 * HuffmanTree
 */
public class InflaterHuffmanTree
{
    /**
     * First 512 entries are indexed by the next 9 input bits: (symbol << 4) | length, or, when
     * negative, the subtable start and longest length behind that prefix. Subtables follow from
     * 512.
     */
    private short[] table;
    public static InflaterHuffmanTree FIXED_LITERAL_TREE;

    static
    {
        try
        {
            // Fixed literal/length code of Deflate: symbols 0-143 take 8 bits, 144-255 9, 256-279
            // 7, 280-287 8.
            byte[] codeLengths = new byte[288];
            int i = 0;
            while (i < 144)
            {
                codeLengths[i++] = 8;
            }
            while (i < 256)
            {
                codeLengths[i++] = 9;
            }
            while (i < 280)
            {
                codeLengths[i++] = 7;
            }
            while (i < 288)
            {
                codeLengths[i++] = 8;
            }
            FIXED_LITERAL_TREE = new InflaterHuffmanTree(codeLengths);
        }
        catch (CompressionFormatException e)
        {
            throw new RuntimeException("InflaterHuffmanTree: static tree length illegal");
        }
    }

    public static InflaterHuffmanTree FIXED_DISTANCE_TREE;

    static
    {
        try
        {
            byte[] codeLengths = new byte[32];
            int i = 0;
            while (i < 32)
            {
                codeLengths[i++] = 5;
            }
            FIXED_DISTANCE_TREE = new InflaterHuffmanTree(codeLengths);
        }
        catch (CompressionFormatException e)
        {
            throw new RuntimeException("InflaterHuffmanTree: static tree length illegal");
        }
    }

    /**
     * Constructs a Huffman tree from the array of code lengths.
     *
     * @param codeLengths
     *            the array of code lengths
     */
    public InflaterHuffmanTree(byte[] codeLengths) throws CompressionFormatException
    {
        buildTable(codeLengths);
    }

    private void buildTable(byte[] codeLengths) throws CompressionFormatException
    {
        // Code lengths must lie in 0..15; 0 marks an unused symbol.
        int[] blCount = new int[16];
        int[] nextCode = new int[16];

        for (int i = 0; i < codeLengths.length; i++)
        {
            int bits = codeLengths[i];
            if (bits > 0)
            {
                blCount[bits]++;
            }
        }
        int code = 0;
        int treeSize = 512;
        for (int bits = 1; bits <= 15; bits++)
        {
            nextCode[bits] = code;
            // Codes are left-aligned in 16 bits, so a complete code sums to exactly 65536: 32
            // codes of 5 bits give 32 << 11.
            code += blCount[bits] << (16 - bits);
            if (bits >= 10)
            {
                /* We need an extra table for bit lengths >= 10. */
                int start = nextCode[bits] & 0x1ff80;
                int end = code & 0x1ff80;
                treeSize += (end - start) >> (16 - bits);
            }
        }
        if (code != 65536)
        {
            throw new CompressionFormatException("Code lengths don't add up properly.");
        }

        /* Now create and fill the extra tables from longest to shortest bit len.
         * This way the sub trees will be aligned.
         */
        table = new short[treeSize];
        int treePtr = 512;
        for (int bits = 15; bits >= 10; bits--)
        {
            // Rounding both ends down to the 9-bit prefix gives a prefix shared by two lengths to
            // the longer, so its subtable fits both.
            int end = code & 0x1ff80;
            code -= blCount[bits] << (16 - bits);
            int start = code & 0x1ff80;
            for (int i = start; i < end; i += 1 << 7)
            {
                // Bit-reversed because Deflate sends Huffman codes most significant bit first.
                table[BitUtil.bitReverse(i)] = (short) ((-treePtr << 4) | bits);
                treePtr += 1 << (bits - 9);
            }
        }

        for (int i = 0; i < codeLengths.length; i++)
        {
            int bits = codeLengths[i];
            if (bits == 0)
            {
                continue;
            }
            code = nextCode[bits];
            int revcode = BitUtil.bitReverse(code);
            if (bits <= 9)
            {
                do
                {
                    // A short code fills every index whose low bits match it: a 7-bit code fills
                    // 512 / 128 = 4 entries.
                    table[revcode] = (short) ((i << 4) | bits);
                    revcode += 1 << bits;
                }
                while (revcode < 512);
            }
            else
            {
                int subTree = table[revcode & 511];
                int treeLen = 1 << (subTree & 15);
                subTree = -(subTree >> 4);
                do
                {
                    table[subTree | (revcode >> 9)] = (short) ((i << 4) | bits);
                    revcode += 1 << bits;
                }
                while (revcode < treeLen);
            }
            // Next code of this length, left-aligned: one step is 1 << (16 - bits).
            nextCode[bits] = code + (1 << (16 - bits));
        }
    }

    /**
     * Reads the next symbol from input. The symbol is encoded using the huffman tree.
     * 
     * @param input
     *            the input source.
     * @return the next symbol, or -1 if not enough input is available.
     */
    public int decodeSymbol(BitInput input)
    {
        /* This is blazingly fast: It uses a special property of the
         * codes to decode the common cases (code length <= 9) with
         * just one lookup.
         * 
         * For all other cases: If the code is smaller than 0x1ff7f we
         * are lucky and just need two lookups. Only codes > 0x1ff80
         * (which have a code length of 7+9 or higher) need three
         * lookups, but those should be very uncommon.
         */
        int lookahead, symbol;
        // A negative peek means too few bits are buffered; -1 returns with no bits dropped so more
        // input can be supplied.
        if ((lookahead = input.peekBits(9)) >= 0)
        {
            if ((symbol = table[lookahead]) >= 0)
            {
                input.dropBits(symbol & 15);
                return symbol >> 4;
            }
            int subtable = -(symbol >> 4);
            int length = symbol & 15;

            if ((lookahead = input.peekBits(length)) >= 0)
            {
                int secondlevel = subtable | (lookahead >> 9);
                symbol = table[secondlevel];
                input.dropBits(symbol & 15);
                return symbol >> 4;
            }
            int bits = input.getAvailableBits();
            lookahead = input.peekBits(bits);
            symbol = table[subtable | (lookahead >> 9)];
            if ((symbol & 15) <= bits)
            {
                input.dropBits(symbol & 15);
                return symbol >> 4;
            }
            else
            {
                return -1;
            }
        }
        else
        {
            int bits = input.getAvailableBits();
            lookahead = input.peekBits(bits);
            if ((symbol = table[lookahead]) >= 0 && (symbol & 15) <= bits)
            {
                input.dropBits(symbol & 15);
                return symbol >> 4;
            }
            else
            {
                return -1;
            }
        }
    }
}
