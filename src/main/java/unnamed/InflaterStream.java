/*
 * Decodes deflate data lazily. A read that finds no unread output runs inflate, which decodes into
 * the 32 KB circular window until it is full or the data ends; reads then copy bytes out oldest
 * first. Bits come from peekBits and dropBits, least significant bit first, over a 1 KB input
 * buffer, and InflaterHuffmanTree decodes symbols through the same BitInput calls. An error found
 * after some bytes were decoded is kept in pending and thrown on the first read after those bytes
 * are used up.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Inflates zlib data (RFC 1950), or raw deflate data (RFC 1951) when the first two bytes are no
 * zlib header. The Adler-32 checksum is not checked.
 */
public class InflaterStream extends InputStream implements BitInput
{
    /**
     * Indexed by length symbol minus 257; extra bits read from the stream are added to the base.
     */
    private static final int[] LENGTH_BASE = { 3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 15, 17, 19, 23, 27,
        31, 35, 43, 51, 59, 67, 83, 99, 115, 131, 163, 195, 227, 258 };
    private static final int[] DISTANCE_BASE = { 1, 2, 3, 4, 5, 7, 9, 13, 17, 25, 33, 49, 65, 97,
        129, 193, 257, 385, 513, 769, 1025, 1537, 2049, 3073, 4097, 6145, 8193, 12289, 16385, 24577 };
    /**
     * The order in which a dynamic block header stores the 3-bit lengths of the code-length code.
     */
    private static final int[] CODE_LENGTH_ORDER = { 16, 17, 18, 0, 8, 7, 9, 6, 10, 5, 11, 4, 12, 3,
        13, 2, 14, 1, 15 };
    /**
     * Must stay a power of two, because positions wrap with & (WINDOW - 1). It also equals the
     * largest deflate distance, so every back-reference stays inside the window.
     */
    private static final int WINDOW = 32768;
    /**
     * The states are: expecting a block header, copying a stored block, decoding Huffman codes,
     * and finished.
     */
    private static final int HEADER = 0, STORED = 1, CODES = 2, DONE = 3;

    private InputStream in;
    private byte[] inBuffer = new byte[1024];
    private int inPos, inEnd;
    private boolean inEof;
    /** A read error of the input, thrown where its missing bits are needed. */
    private IOException inputError;
    /** A decoding error held back until the bytes decoded before it are read. */
    private IOException pending;

    /**
     * bitBuffer holds bitCount unread bits, with the next bit in bit 0.
     */
    private int bitBuffer, bitCount;

    /** The last 32 KB of output; the avail bytes before wpos are not read yet. */
    private byte[] window = new byte[WINDOW];
    private int wpos, avail;

    private boolean started, lastBlock;
    private int mode = HEADER;
    private int storedLeft;
    private InflaterHuffmanTree literals, distances;
    /**
     * A back-reference still being copied. It can span several read calls, because inflate stops
     * when the window is full.
     */
    private int copyLength, copyDistance;
    private byte[] single = new byte[1];

    public InflaterStream(InputStream in)
    {
        this.in = in;
    }

    public int read() throws IOException
    {
        return read(single, 0, 1) < 0 ? -1 : single[0] & 0xFF;
    }

    public int read(byte[] b, int off, int len) throws IOException
    {
        if (avail == 0)
        {
            if (pending != null)
                throw pending;
            try
            {
                if (!started)
                    skipZlibHeader();
                inflate();
            }
            catch (IOException e)
            {
                // Bytes decoded before the error are returned first, and the error waits in
                // pending.
                if (avail == 0)
                    throw e;
                pending = e;
            }
            if (avail == 0)
                return -1;
        }
        int n = Math.min(len, avail);
        // Example: wpos 5 and avail 10 give start (5 - 10) & 32767 = 32763, so the copy runs to
        // the end of the window and wraps to index 0.
        int start = (wpos - avail) & (WINDOW - 1);
        for (int i = 0; i < n; i++)
            b[off + i] = window[(start + i) & (WINDOW - 1)];
        avail -= n;
        return n;
    }

    public void close() throws IOException
    {
        in.close();
    }

    private void skipZlibHeader() throws IOException
    {
        started = true;
        int header = peekBits(16);
        // peekBits puts the first byte low, so CMF is the low byte and FLG the high one. A failed
        // peek gives -1, which the header >= 0 test rejects.
        int cmf = header & 0xFF, flg = header >> 8;
        // A zlib header names method 8 and makes CMF * 256 + FLG a multiple of 31; for example,
        // 0x78 0x9C gives 30876 = 31 * 996. Otherwise the bits stay in place and are decoded as
        // raw deflate.
        if (header >= 0 && (cmf & 0x0F) == 8 && ((cmf << 8) | flg) % 31 == 0)
        {
            if ((flg & 0x20) != 0)
                throw new CompressionFormatException("Preset dictionary not supported");
            dropBits(16);
        }
    }

    /** Decodes until the window holds WINDOW unread bytes or the last block ends. */
    private void inflate() throws IOException
    {
        // Stopping at avail == WINDOW keeps put from overwriting bytes not yet read. A copy cut
        // short resumes on the next call.
        while (avail < WINDOW && mode != DONE)
        {
            if (copyLength > 0)
            {
                // Copying one byte at a time lets a distance shorter than the length repeat the
                // bytes just written.
                put(window[(wpos - copyDistance) & (WINDOW - 1)]);
                copyLength--;
            }
            else if (mode == HEADER)
                readBlockHeader();
            else if (mode == STORED)
            {
                if (storedLeft == 0)
                    mode = lastBlock ? DONE : HEADER;
                else
                {
                    put((byte) bits(8));
                    storedLeft--;
                }
            }
            else
            {
                int symbol = symbol(literals);
                if (symbol < 256)
                    put((byte) symbol);
                else if (symbol == 256)
                    mode = lastBlock ? DONE : HEADER;
                else
                {
                    symbol -= 257;
                    if (symbol >= 29)
                        throw new CompressionFormatException("Invalid length code");
                    // Example: symbol 265 gives index 8, base 11 and (8 >> 2) - 1 = 1 extra bit,
                    // so the length is 11 or 12. Index 28 is length 258 with no extra bits.
                    copyLength = LENGTH_BASE[symbol] + bits(symbol < 8 || symbol == 28 ? 0 : (symbol >> 2) - 1);
                    symbol = symbol(distances);
                    if (symbol >= 30)
                        throw new CompressionFormatException("Invalid distance code");
                    // Example: distance code 4 has base 5 and (4 >> 1) - 1 = 1 extra bit, giving
                    // distance 5 or 6.
                    copyDistance = DISTANCE_BASE[symbol] + bits(symbol < 2 ? 0 : (symbol >> 1) - 1);
                }
            }
        }
    }

    private void put(byte b)
    {
        window[wpos] = b;
        wpos = (wpos + 1) & (WINDOW - 1);
        avail++;
    }

    private void readBlockHeader() throws IOException
    {
        lastBlock = bits(1) == 1;
        int type = bits(2);
        if (type == 0)
        {
            // A stored block starts on a byte boundary. Because whole bytes are loaded into the
            // buffer, bitCount & 7 is exactly the number of bits left in the current byte.
            dropBits(bitCount & 7);
            storedLeft = bits(16);
            // The second 16-bit value must be the one's complement of the length.
            if ((storedLeft ^ 0xFFFF) != bits(16))
                throw new CompressionFormatException("Stored block length mismatch");
            mode = STORED;
        }
        else if (type == 1)
        {
            literals = InflaterHuffmanTree.FIXED_LITERAL_TREE;
            distances = InflaterHuffmanTree.FIXED_DISTANCE_TREE;
            mode = CODES;
        }
        else if (type == 2)
        {
            readDynamicTrees();
            mode = CODES;
        }
        else
            throw new CompressionFormatException("Invalid block type");
    }

    private void readDynamicTrees() throws IOException
    {
        int literalCount = bits(5) + 257;
        int distanceCount = bits(5) + 1;
        int codeLengthCount = bits(4) + 4;
        byte[] codeLengths = new byte[19];
        for (int i = 0; i < codeLengthCount; i++)
            codeLengths[CODE_LENGTH_ORDER[i]] = (byte) bits(3);
        InflaterHuffmanTree codeLengthTree = new InflaterHuffmanTree(codeLengths);

        byte[] lengths = new byte[literalCount + distanceCount];
        for (int i = 0; i < lengths.length;)
        {
            int symbol = symbol(codeLengthTree);
            if (symbol < 16)
            {
                lengths[i++] = (byte) symbol;
                continue;
            }
            // 16 repeats the previous length 3-6 times, 17 and 18 give 3-10 and 11-138 zeros.
            int repeat = symbol == 16 ? 3 + bits(2) : symbol == 17 ? 3 + bits(3) : 11 + bits(7);
            // This rejects a repeat past the declared number of lengths, and a code 16 that has no
            // previous length to repeat.
            if (i + repeat > lengths.length || (symbol == 16 && i == 0))
                throw new CompressionFormatException("Invalid code lengths");
            byte value = symbol == 16 ? lengths[i - 1] : 0;
            while (repeat-- > 0)
                lengths[i++] = value;
        }
        // Literal/length and distance lengths are read as one run, so a repeat may cross from one
        // set into the other. They are split only here.
        byte[] part = new byte[literalCount];
        System.arraycopy(lengths, 0, part, 0, literalCount);
        literals = new InflaterHuffmanTree(part);
        part = new byte[distanceCount];
        System.arraycopy(lengths, literalCount, part, 0, distanceCount);
        distances = new InflaterHuffmanTree(part);
    }

    private int symbol(InflaterHuffmanTree tree) throws IOException
    {
        int symbol = tree.decodeSymbol(this);
        // A negative result is treated as running out of input.
        if (symbol < 0)
            throw truncated();
        return symbol;
    }

    private int bits(int n) throws IOException
    {
        int value = peekBits(n);
        if (value < 0)
            throw truncated();
        dropBits(n);
        return value;
    }

    private IOException truncated()
    {
        // A saved input read error is reported in place of the generic end-of-data error, so the
        // caller sees the original cause.
        return inputError != null ? inputError : new CompressionFormatException("Unexpected end of deflate data");
    }

    public int peekBits(int n)
    {
        while (bitCount < n)
        {
            // Bytes are loaded only while fewer than n bits are buffered, so at most n + 7 bits
            // are held; for n up to 16 that fits in an int.
            if (inPos == inEnd)
            {
                if (inEof)
                    return -1;
                try
                {
                    inEnd = in.read(inBuffer, 0, inBuffer.length);
                }
                catch (IOException e)
                {
                    // A read error is stored and treated as end of input, so peekBits never
                    // throws. bits and symbol report the error once the missing bits are needed.
                    inputError = e;
                    inEnd = -1;
                }
                inPos = 0;
                if (inEnd <= 0)
                {
                    inEnd = 0;
                    inEof = true;
                    return -1;
                }
            }
            bitBuffer |= (inBuffer[inPos++] & 0xFF) << bitCount;
            bitCount += 8;
        }
        // Example: with bitBuffer 0b10110, n = 3 returns 0b110 = 6.
        return bitBuffer & ((1 << n) - 1);
    }

    public void dropBits(int n)
    {
        // Callers peek at least n bits first; dropping more than bitCount would make the count
        // negative.
        bitBuffer >>>= n;
        bitCount -= n;
    }

    public int getAvailableBits()
    {
        return bitCount;
    }
}
