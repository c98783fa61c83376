/*
 * Hands a PdfObject to whoever holds an implementation.
 */
package unnamed;

public interface PdfObjectProvider {

    PdfObject getObject();
    
}
