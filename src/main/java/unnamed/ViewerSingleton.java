package unnamed;

/**
 * Holds the single instance in INSTANCE; the private constructor prevents other instances.
 */
public class ViewerSingleton extends SingletonBase
{
  public static final ViewerSingleton INSTANCE = new ViewerSingleton();

  /**
   * private C'tor. <br>
   * This Class can not be instantiated by any other class than itself as the
   * C'tor is private.
   */
	private ViewerSingleton()
	{
		
	}
}
