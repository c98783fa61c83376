package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Shows the pages of a document while they are extracted. All node positions are document y
 * pixels; the view shows scrollY .. scrollY + getHeight(). Pages arrive through repaint(), which
 * Page.close/start call on RenderItem.holder.
 */
public class DocumentViewer extends Canvas implements CommandListener, ItemHolder {

    PdfDocument document;
    private Command backCommand, findCommand, structureCommand;
    /**
     * One form per document: it keeps the query and the offset of the last match.
     */
    TextSearchForm searchForm = null;
    private boolean searching = false;
    int scrollY = 0;
    /**
     * The highlighted link (an InlineText, also RenderItem.current) or ImageBlock.
     */
    private Activatable selected = null;

    public DocumentViewer(PdfDocument document) {
        this.document = document;
        setTitle(document.getFileName());
        backCommand = new Command(StringTable.get(11), Command.BACK, 1);
        findCommand = new Command(StringTable.get(54), Command.SCREEN, 2);
        structureCommand = new Command(StringTable.get(205), Command.SCREEN, 3);
        addCommand(backCommand);
        addCommand(findCommand);
        addCommand(structureCommand);
        setCommandListener(this);

        document.layout = new NodeLayout(getWidth());
        RenderItem.holder = this;
        document.start();
        // No page arrives when the document fails, so the end of loading is watched here.
        new Thread() {
            public void run() {
                while (RenderItem.holder == DocumentViewer.this && isLoading()) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }
                }
                repaint();
            }
        }.start();
    }

    private boolean isLoading() {
        int status = document.getStatus();
        return status == 0 || status == 2 || status == 3;
    }

    protected void paint(Graphics g) {
        int width = getWidth();
        int height = getHeight();
        g.setColor(0xffffff);
        g.fillRect(0, 0, width, height);

        g.translate(0, -scrollY);
        Vector blocks = visibleBlocks();
        for (int i = 0; i < blocks.size(); i++) {
            Object block = blocks.elementAt(i);
            if (block instanceof ImageBlock) {
                ((ImageBlock) block).paint(g);
                if (block == selected) {
                    RenderContext b = (RenderContext) block;
                    g.setColor(0x999999);
                    g.drawRect(0, b.getTop(), width - 1, b.getBottom() - b.getTop() - 1);
                }
            } else {
                PageContext paragraph = (PageContext) block;
                for (int k = 0; paragraph.getChild(k) != null; k++) {
                    ((InlineText) paragraph.getChild(k)).paint(g);
                }
            }
        }
        g.translate(0, scrollY);

        String line = null;
        if (isLoading()) {
            line = StringTable.get(83);
        } else if (document.getStatus() == 4) {
            line = StringTable.get(48);
        }
        if (line != null) {
            Font font = Font.getDefaultFont();
            g.setColor(0xffffff);
            g.fillRect(0, height - font.getHeight(), width, font.getHeight());
            g.setColor(0x000000);
            g.setFont(font);
            g.drawString(line, width / 2, height, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    /**
     * The paragraphs and image blocks of the loaded pages that overlap the view, in order.
     */
    private Vector visibleBlocks() {
        Vector blocks = new Vector();
        int viewBottom = scrollY + getHeight();
        for (int i = 0; i < document.size(); i++) {
            Page page = (Page) document.getAt(i);
            // Pages load in order: the first one still being written ends the loaded part.
            if (!page.isLoaded() || page.getTop() > viewBottom) {
                break;
            }
            if (page.getBottom() < scrollY) {
                continue;
            }
            for (int j = 0; page.getChild(j) != null; j++) {
                RenderContext block = (RenderContext) page.getChild(j);
                if (block.getTop() > viewBottom) {
                    break;
                }
                if (block.getBottom() >= scrollY) {
                    blocks.addElement(block);
                }
            }
        }
        return blocks;
    }

    /**
     * The links and image blocks whose first line is wholly on screen, in order.
     */
    private Vector linksOnScreen() {
        Vector links = new Vector();
        int viewBottom = scrollY + getHeight();
        Vector blocks = visibleBlocks();
        for (int i = 0; i < blocks.size(); i++) {
            Object block = blocks.elementAt(i);
            if (block instanceof ImageBlock) {
                int top = ((ImageBlock) block).getTop();
                if (top >= scrollY && top < viewBottom) {
                    links.addElement(block);
                }
                continue;
            }
            PageContext paragraph = (PageContext) block;
            for (int k = 0; paragraph.getChild(k) != null; k++) {
                InlineText text = (InlineText) paragraph.getChild(k);
                int y = text.getPosition().y;
                if (text.getLinkType() != 0 && y >= scrollY && y + text.getFont().getHeight() <= viewBottom) {
                    links.addElement(text);
                }
            }
        }
        return links;
    }

    protected void keyPressed(int keyCode) {
        int lineHeight = FontCache.getInstance().getFont(0).getHeight();
        switch (getGameAction(keyCode)) {
        case UP:
            move(-1, lineHeight);
            break;
        case DOWN:
            move(1, lineHeight);
            break;
        case LEFT:
            scroll(-getHeight());
            break;
        case RIGHT:
            scroll(getHeight());
            break;
        case FIRE:
            Vector links = linksOnScreen();
            if (!links.contains(selected)) {
                selected = links.isEmpty() ? null : (Activatable) links.elementAt(0);
            }
            if (selected instanceof InlineText) {
                RenderItem.current = (InlineText) selected;
            }
            if (selected != null) {
                selected.activate();
            }
            break;
        }
    }

    protected void keyRepeated(int keyCode) {
        keyPressed(keyCode);
    }

    /**
     * Moves the highlight to the next (direction 1) or previous (-1) link on screen; past the
     * last one the view scrolls a line.
     */
    private void move(int direction, int lineHeight) {
        Vector links = linksOnScreen();
        int index = links.indexOf(selected);
        if (index == -1) {
            index = direction > 0 ? 0 : links.size() - 1;
        } else {
            index += direction;
        }
        if (index >= 0 && index < links.size()) {
            selected = (Activatable) links.elementAt(index);
            RenderItem.current = selected instanceof InlineText ? (InlineText) selected : null;
            repaint();
        } else {
            scroll(direction * lineHeight);
        }
    }

    /**
     * Scrolls within the loaded pages and makes the first page in view the document's current
     * page, where a new search starts.
     */
    private void scroll(int dy) {
        int loadedBottom = 0;
        for (int i = 0; i < document.size(); i++) {
            Page page = (Page) document.getAt(i);
            if (!page.isLoaded()) {
                break;
            }
            loadedBottom = page.getBottom();
        }
        scrollY = Math.max(0, Math.min(scrollY + dy, loadedBottom - getHeight()));
        for (int i = 0; i < document.size(); i++) {
            Page page = (Page) document.getAt(i);
            if (!page.isLoaded() || page.getBottom() > scrollY) {
                document.current = i;
                break;
            }
        }
        repaint();
    }

    /**
     * On the return from the search form: a match becomes the current page and the view moves to
     * the text run that holds it, so the next Find continues after it.
     */
    protected void showNotify() {
        if (!searching) {
            return;
        }
        searching = false;
        if (searchForm.getState() == TextSearchForm.STATE_FOUND) {
            Page page = searchForm.getCurrentPage();
            document.current = document.indexOf(page);
            // Lays the page out, which positions its text runs.
            page.getBottom();
            scrollY = searchForm.getCurrentMatch().getPosition().y;
            repaint();
        } else if (searchForm.getState() == TextSearchForm.STATE_NOT_FOUND) {
            // Once this screen is current: the display makes it current after showNotify returns.
            ScreenNavigator.getDisplay().callSerially(new Runnable() {
                public void run() {
                    ScreenNavigator.showAlert(StringTable.get(54), StringTable.get(206), 2000, AlertType.INFO);
                }
            });
        }
    }

    public void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            RenderItem.holder = null;
            document.dispose();
            ScreenNavigator.goBack();
        } else if (c == findCommand) {
            if (searchForm == null) {
                searchForm = new TextSearchForm(StringTable.get(54), document);
            }
            searching = true;
            ScreenNavigator.goForward(searchForm);
        } else if (c == structureCommand) {
            // NodeBrowser shows itself.
            new NodeBrowser(structure());
        }
    }

    /**
     * The tree of the pages loaded so far: document, pages, paragraphs; a paragraph's child is its
     * text and its label the start of it.
     */
    private TextBlock structure() {
        TextBlock root = new TextBlock(null, document.getFileName(), false);
        for (int i = 0; i < document.size(); i++) {
            Page page = (Page) document.getAt(i);
            if (!page.isLoaded()) {
                break;
            }
            TextBlock pageBlock = new TextBlock(root, String.valueOf(i + 1), false);
            for (int j = 0; page.getChild(j) != null; j++) {
                if (!(page.getChild(j) instanceof PageContext)) {
                    continue;
                }
                PageContext paragraph = (PageContext) page.getChild(j);
                StringBuffer buf = new StringBuffer();
                for (int k = 0; paragraph.getChild(k) != null; k++) {
                    buf.append(((InlineText) paragraph.getChild(k)).getText());
                }
                String text = buf.toString().trim();
                if (text.length() == 0) {
                    continue;
                }
                TextBlock block = new TextBlock(pageBlock, text.length() > 24 ? text.substring(0, 24) + "..." : text, true);
                block.getChildren().addElement(text);
            }
        }
        return root;
    }
}
