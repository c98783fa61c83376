package unnamed;

/**
 * The page whose segments a SegmentComparator orders.
 */
public class PageQuery {

	private PageAttributes page;

	public PageQuery(PageAttributes page) {
		this.page = page;
	}
}
