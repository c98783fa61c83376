package unnamed;

/**
 * The first subsection of a cross-reference table: its first object number and its count.
 */
public class LongRange
{
    private final long start;
    private final long count;

    public LongRange(long start, long count)
    {
        this.start = start;
        this.count = count;
    }

    public String toString()
    {
        return start + " " + count;
    }
}
