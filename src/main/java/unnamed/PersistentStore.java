/*
 * Keeps string properties in an in-memory Hashtable and persists them as one record in a MIDP
 * RecordStore named by storeName. The constructor loads that record once; setters change only
 * memory until save serialises every entry and writeRecordByteArray replaces all matching records
 * with a single new one. Record access goes through getLazyRecordStore, which opens the store on
 * demand and is reset to null after each write so the next access reopens it. RMS failures surface
 * as PersistenceException, StoreFullException or StoreNotFoundException. The value "@STREAM" is
 * reserved and can be neither set nor removed through these methods.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class PersistentStore
{
    /**
     * Current values; only save writes them to the store.
     */
    private Hashtable properties = new Hashtable();
    /**
     * Opened on first use, and set back to null after each successful write.
     */
    private RecordStore recordStore = null;
    private String storeName = null;
    
    /**
     * A PersistenceException while loading is ignored, leaving the store empty in memory.
     */
    public PersistentStore(String storeName)
    {
        this.storeName = storeName;
        try
        {
            load();
        }
        catch (PersistenceException e)
        {
            // do nothing
        }
    }

    public String getProperty(String key)
    {
        return (String)properties.get(key);
    }
    
    /**
     * A null value removes the key instead. The previous value is returned, or null if there was
     * none.
     */
    public String setProperty(String key, String value)
    {
        if( value == null )
        {
            return removeProperty(key);
        }
        
        // throws IllegalArgumentException
        checkPropertyValue(key, value);
        
        // Removing first means an existing "@STREAM" value throws here and the entry is left in
        // place.
        String old = removeProperty(key);
        properties.put(key, value);
        return old;
    }
    
    public boolean getBooleanProperty(String key)
    {
        String v = (String)properties.get(key);
        // Only the exact strings "true" and "false" are accepted, and case matters because only
        // the literal is lowercased. A missing key gives null, which matches neither, so both
        // flags are false and NumberFormatException is thrown; "TRUE" throws the same way.
        boolean rs = "true".toLowerCase().equals(v);
        
        boolean rsf = "false".toLowerCase().equals(v);
        if (rsf == rs)
        {
            throw new NumberFormatException(
                "PersistanceStore.getBooleanProperty(): The property <"+key+"> with value < "
                +v+"> does not represent a boolean value.");
        }
        return rs;
    }
    
    public String setBooleanProperty(String key, boolean value)
    {
        // Returns the value read before the write, the same value setProperty would return.
        String old = (String)properties.get(key);
        setProperty(key, (value?"true":"false"));
        return old;
    }
    
    public String removeProperty(String key)
    {
        // Returns the removed value, or null when the key is absent.
        if(! properties.containsKey(key))
        {
            return null;
        }
        
        String v = (String)properties.get(key);
        if("@STREAM".equals(v))
        {
            // throws IllegalArgumentException
            throw new IllegalArgumentException(
                "PersistanceStore.removeProperty(): The property with name <"+ key+ 
                "> points to a stream property which can only be removed with the 'removeStreamProperty()' method.");
        }
        
        properties.remove(key);
        return v;
    }
    
    public void save()
    {
        // format: key[valueLength]value, repeated for every property
        StringBuffer propertiesBuf = new StringBuffer();
        // Writes all properties in Hashtable enumeration order; e.g. a="xy" and bc="" may become
        // "a[2]xybc[0]". Because each value is length-prefixed it may contain brackets, but keys
        // must contain neither '[' nor ']'.
        String v = null;
        for (Enumeration keys = properties.keys(); keys.hasMoreElements();)
        {
            String key = (String)keys.nextElement();
            v = (String)properties.get(key);
            propertiesBuf.append(key);
            propertiesBuf.append("[");
            // The length counts characters of the String, matching load, which cuts substrings
            // from the decoded String.
            propertiesBuf.append(Integer.toString(v.length()));
            propertiesBuf.append("]");
            propertiesBuf.append(v);
        }
        
        // Encoded with the platform default charset, which load also uses when decoding.
        writeRecordByteArray("PROPERTIES", propertiesBuf.toString().getBytes());
    }
    
    private void load()
    {
        String propsBufS = null;
        byte[] bytes = readRecordByteArray("PROPERTIES");
        if(bytes != null)
        {
            propsBufS = new String(bytes);
        }
        
        if (propsBufS != null)
        {
            /*
             * Format: key '[' valueLength ']' value
             * next:   key '[' valueLength ']' value
             * and so on ...
             */
            String t = propsBufS;
            // Each pass cuts one entry off the front; e.g. "a[2]xybc[0]" yields a=xy, then bc="",
            // and the empty remainder ends the loop.
            while(!t.equals(""))
            {
                int i = t.indexOf("[");
                int j = t.indexOf("]");
                if (i == -1 || j ==0)
                {
                    // Parsing stops when no '[' remains, keeping the entries read so far.
                    break;
                }
                String key = t.substring(0,i);
                // A non-numeric length throws NumberFormatException and a length past the end
                // throws StringIndexOutOfBoundsException; both leave load and the constructor,
                // which catches only PersistenceException.
                int vLength = Integer.parseInt(t.substring(i+1,j));
                String value = t.substring(j+1, j+1+vLength);
                properties.put(key, value);
                t = t.substring(j+1+vLength,t.length());
            }
        }
    }
    
    private byte[] readRecordByteArray(String recordId)
    {
        // Returns the first non-empty record matching recordId with the filter's prefix bytes
        // removed, or null when no record matches.
        PropertyRecordFilter filter = new PropertyRecordFilter(this, recordId);
        byte[] actRec = null;
        try
        {
            RecordEnumeration iter = getLazyRecordStore().enumerateRecords(filter, null, false);
            // find the first non-empty record
            while (iter.hasNextElement())
            {
                actRec = iter.nextRecord();
                if (actRec != null
                    && actRec.length > 0)
                {
                    break;
                }
            }
        } catch (RecordStoreException e)
        {
            throw new PersistenceException(
                "PersistanceStore.readRecordByteArray(): Caught and forwaded an exception of type <"
                +e.getClass().getName()+"> while reading the record store <"+recordId+"> "+" with message = "+e.getMessage());
        }
        
        if(actRec == null)
        {
            return null;
        }
        
        // strip the prefix from the record byte array and return it
        byte[] realRec = new byte[actRec.length - filter.getPrefix().length];
        // The record begins with filter.getPrefix(), and only the bytes after it are the payload,
        // the layout writeRecordByteArray writes.
        System.arraycopy(actRec, filter.getPrefix().length, realRec, 0, realRec.length);
            
        return realRec;
    }
    
    private void writeRecordByteArray(String RecordId, byte[] newByteArray)
    {
        // Deletes every record matching RecordId, then, unless newByteArray is null, adds one
        // record of prefix plus bytes and closes the store. A null array therefore only deletes
        // the property and leaves the store open.
        PropertyRecordFilter filter = new PropertyRecordFilter(this, RecordId);
        
        try
        {
            RecordStore store = getLazyRecordStore();
            RecordEnumeration iter = store.enumerateRecords(filter, null, false);
            // delete all records of this property
            while (iter.hasNextElement())
            {
                int index = iter.nextRecordId();
                store.deleteRecord(index);
            }
            
            // Releases the enumeration before the store is modified further.
            iter.destroy();
            
            if(newByteArray == null)
            {
                return;
            }
            
            // put the prefix in front of the new byte array
            byte[] actRec = new byte[newByteArray.length + filter.getPrefix().length];
            // Layout is prefix bytes then payload, the inverse of the strip in
            // readRecordByteArray.
            System.arraycopy(filter.getPrefix(), 0, actRec, 0, filter.getPrefix().length);
            System.arraycopy(newByteArray, 0, actRec, filter.getPrefix().length, newByteArray.length);
            
            // add the new record
            getLazyRecordStore().addRecord(actRec, 0, actRec.length);
            
            // close the recordstore
            getLazyRecordStore().closeRecordStore();
            // Clearing the field makes getLazyRecordStore reopen the store next time instead of
            // returning a closed one.
            recordStore = null;
        } catch (RecordStoreFullException e)
        {
            // The specific RMS exceptions are caught before RecordStoreException so each maps to
            // its own exception type.
            throw new StoreFullException("PersistanceStore.writeRecordByteArray(): Caught and forwaded an exception of type <"
                                                        +e.getClass().getName()+"> while reading the record store <"+this.storeName +":"+RecordId+"> "+" with message = "+e.getMessage());
        } catch (RecordStoreNotFoundException e)
        {
            throw new StoreNotFoundException("PersistanceStore.writeRecordByteArray(): Caught and forwaded an exception of type <"
                                                        +e.getClass().getName()+"> while reading the record store <"+this.storeName +":"+RecordId+"> "+" with message = "+e.getMessage());
        } catch (RecordStoreException e)
        {
            throw new PersistenceException("PersistanceStore.writeRecordByteArray(): Caught and forwaded an exception of type <"
                                                        +e.getClass().getName()+"> while reading the record store <"+this.storeName +":"+RecordId+"> "+" with message = "+e.getMessage());
        }    
    }
    
    private RecordStore getLazyRecordStore()
    {
        // Opens or creates the store on first call; the second null check inside the lock keeps
        // two threads from both opening it.
        if(recordStore == null)
        {
            synchronized (this)
            {
                if(recordStore == null)
                {
                    try
                    {
                        recordStore = RecordStore.openRecordStore(storeName, true);
                    } catch (RecordStoreFullException e)
                    {
                        throw new StoreFullException("PersistanceStore.getLazyRecordStore(): Caught and forwaded an exception of type <"
                                                        +e.getClass().getName()+"> while reading the record store <"+this.storeName +"> "+" with message = "+e.getMessage());
                    } catch (RecordStoreNotFoundException e)
                    {
                        throw new StoreNotFoundException("PersistanceStore.getLazyRecordStore(): Caught and forwaded an exception of type <"
                                                        +e.getClass().getName()+"> while reading the record store <"+this.storeName +"> "+" with message = "+e.getMessage());
                    } catch (RecordStoreException e)
                    {
                        throw new PersistenceException("PersistanceStore.getLazyRecordStore(): Caught and forwaded an exception of type <"
                                                        +e.getClass().getName()+"> while reading the record store <"+this.storeName +"> "+" with message = "+e.getMessage());
                    }
                }
            }
        }
        return recordStore;
    }
    
    private void checkPropertyValue(String key, String value)
    {
        // throws IllegalArgumentException
        if(value != null && "@STREAM".equals(value))
        {
            throw new IllegalArgumentException("PersistanceStore.propePropertyValue()"
                + ": The property with name <"+key+"> " +
                "has a property value <"+value+"> which is reserved as a special value for streams.");
        }
    }
}
