package unnamed;

/**
 * A PDF dictionary. {@link #get(PdfName)} resolves references; a key the dictionary lacks is
 * looked up in its parent (a later trailer), if it has one.
 */
public class FilterParams extends PdfObject
{
    private final FilterHashMap items = new FilterHashMap();
    private FilterParams parent;

    public PdfObject get(PdfName key)
    {
        PdfObject value = (PdfObject) items.get(key);
        if (value instanceof PdfReference)
        {
            value = ((PdfReference) value).getObject();
        }
        if (value == null && parent != null)
        {
            return parent.get(key);
        }
        return value;
    }

    public void put(PdfName key, PdfObject value)
    {
        items.put(key, value);
    }

    public void putAll(FilterParams other)
    {
        items.putAll(other.items);
    }

    public void clear()
    {
        items.clear();
    }

    public TableSet getKeys()
    {
        return items.keySet();
    }

    public FilterParams getParent()
    {
        return parent;
    }

    public void setParent(FilterParams parent)
    {
        this.parent = parent;
    }
}
