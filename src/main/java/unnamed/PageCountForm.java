/*
 * Fills a form with page-count text: a 10-pixel spacer, a count message, a 5-pixel spacer and
 * fixed StringTable entry 203, each spacer as wide as the form.
 */
package unnamed;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Spacer;

/**
 * Display Page Count information
 * 
 *
 */
public class PageCountForm extends Form {

    private String label;

    public PageCountForm(String title, String desc, long pageCount) {
        super(title);
        this.label = desc;
        appendPageCount(pageCount);
    }

    private void appendPageCount(long pageCount) {
        Spacer vs = new Spacer(this.getWidth(), 10);
        append(vs);
        append(new String(pageCountText(pageCount)));
        Spacer vs1 = new Spacer(this.getWidth(), 5);
        append(vs1);
        append(new String(StringTable.get(203)));
    }

    /**
     * Picks text by count: 3 gives entry 176 + "3" + entry 173, 1 uses suffix 174 instead, 0 has
     * its own entry 172, and any negative count gives entry 202.
     */
    private String pageCountText(long count) {
    	if (count > 1)
            return StringTable.get(176) + count
                    + StringTable.get(173);
        else if (count == 1)
            return StringTable.get(176) + count
                    + StringTable.get(174);
        else if (count == 0)
            return StringTable.get(172);
        else
            return StringTable.get(202);
    }

}
