package unnamed;

/**
 * Base of the maps: keeps the key and value views once they are made.
 */
public abstract class AbstractTable implements FilterMap {

	transient TableSet keySetCache = null;

	transient TableValues valuesCache = null;
}
