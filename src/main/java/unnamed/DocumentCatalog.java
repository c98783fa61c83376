/*
 * Reads the catalog from the trailer's Root entry once, and builds a new page-tree root from its
 * Pages entry on each call.
 */
package unnamed;

/**
 * The document's catalog: the trailer's /Root.
 */
public class DocumentCatalog {

	private FilterParams root;

	public DocumentCatalog(TreeNode document) {
		root = (FilterParams) document.getTrailer().get(PdfName.of("Root"));
	}

	public ParentPage getPageTree() {
		return new ParentPage((FilterParams) root.get(PdfName.of("Pages")), null);
	}
}
