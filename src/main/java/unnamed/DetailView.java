package unnamed;

/**
 * Shows the text of a paragraph that NodeBrowser opened; Back (from MenuForm) returns to the list.
 */
public class DetailView extends MenuForm {

    public DetailView(NodeBrowser browser) {
        super();
    }

    public void clear() {
        deleteAll();
    }

    public void addText(String text) {
        append(text);
    }
}
