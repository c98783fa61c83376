/*
 * Contract for a sized collection that can be iterated and compared.
 */
package unnamed;

public interface TableValues{

    int size();

    TableIterator iterator();

    boolean equals( Object o );
	
	
    int hashCode();
}
