package unnamed;

/**
 * A pair of byte strings: the first and last code of a CMap codespace range.
 */
public class StreamData {

    private byte[] first;
    private byte[] second;

    public void setFirst(byte[] first) {
        this.first = first;
    }

    public void setSecond(byte[] second) {
        this.second = second;
    }
}
