package unnamed;

/**
 * A source of bits, least significant bit first, for InflaterHuffmanTree.
 */
public interface BitInput
{
    /** The next n bits without consuming them, or -1 when fewer than n remain. */
    int peekBits(int n);

    void dropBits(int n);

    int getAvailableBits();
}
