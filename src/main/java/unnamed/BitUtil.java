package unnamed;

public class BitUtil
{
    /** Reverses the order of the low 16 bits. */
    public static int bitReverse(int value)
    {
        int result = 0;
        for (int i = 0; i < 16; i++)
        {
            result = (result << 1) | (value & 1);
            value >>= 1;
        }
        return result;
    }
}
