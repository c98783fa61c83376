/*
 * Abstract base whose only constructor is protected, for subclasses only.
 */
package unnamed;

public abstract class SingletonBase {
	protected SingletonBase() {
	}
}
