package unnamed;

/**
 * A node of the page tree (/Type /Pages): the pages below it in order, and the /Resources and
 * /Rotate its pages inherit.
 */
public class ParentPage {

	private static final PdfName KIDS = PdfName.of("Kids");

	private FilterParams dictionary;
	private PdfResources file;

	public ParentPage(FilterParams dictionary, PdfResources file) {
		this.dictionary = dictionary;
		this.file = file;
	}

	private ParentPage getParent() {
		FilterParams parent = (FilterParams) dictionary.get(PdfName.PARENT);
		return parent == null ? null : new ParentPage(parent, file);
	}

	/**
	 * This node's /Resources, else the nearest one up the tree.
	 */
	public PageResources getResources() {
		FilterParams resources = (FilterParams) dictionary.get(PdfName.RESOURCES);
		if (resources != null)
			return new PageResources(resources, file);
		ParentPage parent = getParent();
		return parent == null ? null : parent.getResources();
	}

	/**
	 * This node's /Rotate, else the nearest one up the tree, else 0.
	 */
	public int getEffectiveRotation() {
		CosNumber rotate = (CosNumber) dictionary.get(PdfName.of("Rotate"));
		if (rotate != null)
			return rotate.getInt();
		ParentPage parent = getParent();
		return parent == null ? 0 : parent.getEffectiveRotation();
	}

	/**
	 * The pages below this node, depth first in /Kids order.
	 */
	public ObjectSequence getPageList() {
		SegmentArrayList pages = new SegmentArrayList();
		addPages(dictionary, pages);
		return pages;
	}

	private void addPages(FilterParams node, SegmentArrayList pages) {
		COSArray kids = (COSArray) node.get(KIDS);
		if (kids == null) {
			pages.add(new PageAttributes(node, file));
			return;
		}
		for (int i = 0; i < kids.size(); i++) {
			PdfObject kid = kids.getRawItem(i);
			if (kid instanceof PdfReference)
				kid = ((PdfReference) kid).getObject();
			addPages((FilterParams) kid, pages);
		}
	}
}
