/*
 * Search screen with a text field and Find and Back commands. Find lowercases the query and scans
 * page text from the document's current page to the end, then wraps from the first page back to
 * the start point, recording the matching page, character offset and inline text. Every command
 * ends by returning to the previous screen; callers then read the state, match page, offset and
 * match through the getters. matchOffset persists between Finds, so repeating a query moves to the
 * next occurrence.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class TextSearchForm
    extends Form
    implements CommandListener
{

    private static Logger           logger       = Logger.getLogger( TextSearchForm.class );

    /**
     * These result codes are read through getState; they are plain static ints, not final.
     */
    public static int               STATE_IDLE   = 0, STATE_NOT_FOUND = 1, STATE_FOUND = 2;

    private int                     state        = STATE_IDLE;

    private String                  searchText   = "";

    private TextField               searchField;
    private Command                 cancelCommand = null;
    private Command                 findCommand   = null;


    private PdfElement              document  = null;
    private Page                    currentPage  = null;
    private InlineText                  currentMatch = null;
    private int                     matchOffset  = 0;

    public TextSearchForm( String title, PdfElement document)
    {
        super( title );
        this.document = document;
        // The field accepts any characters, up to 15 of them.
        searchField = new TextField( StringTable.get( 55), "", 15, TextField.ANY );
        this.append( searchField );
        findCommand = new Command( StringTable.get(54), Command.OK, 90 );
        cancelCommand = new Command( StringTable.get(11), Command.BACK, 2 );
        this.addCommand(findCommand);
        this.addCommand(cancelCommand);
        this.setCommandListener(this);
    }

    public void commandAction( Command cmd, Displayable screen)
    {
        if ( cmd.getCommandType() == Command.BACK ) {
            // Back resets only the state and leaves the last match fields as they were.
            state = STATE_IDLE;
            ScreenNavigator.goBack();
        } else if ( cmd.getCommandType() == Command.OK ) {
            String previousSearch = searchText;
            // Lowercasing the query here and each page text below makes the match ignore case.
            searchText = searchField.getString().toLowerCase();
            if ( searchText.equals("") ) {
                state = STATE_IDLE;
                ScreenNavigator.goBack();
                return;
            }
            // A new query restarts from the current page's start. Repeating the same query keeps
            // matchOffset, so the next search continues past the previous hit.
            if ( !searchText.equals( previousSearch ) ) {
                currentPage = document.getCurrentPage();
                matchOffset = -1;
                // An unloaded current page ends the search before any scan.
                if ( currentPage == null || !currentPage.isLoaded() ) {
                    state = STATE_IDLE;
                    ScreenNavigator.goBack();
                    return;
                }
            }
            if ( searchForward() ) {
                state = STATE_FOUND;
            } else {
                state = STATE_NOT_FOUND;
            }
            ScreenNavigator.goBack();
        }
    }

    private boolean searchForward()
    {
        // The start page is taken from the document again on every search, not from the last
        // match.
        currentPage = document.getCurrentPage();
        if ( currentPage == null ) {
            return false;
        }
        Page startPage = currentPage;
        // Starting one past the last hit keeps a repeated search from finding the same match
        // again; a new query starts at 0.
        int startOffset = matchOffset+1;
        if ( searchPageFrom( startPage, startOffset ) ) {
            return true;
        }
        if ( searchWrapped( startPage, startOffset ) ) {
            return true;
        }
        return false;
    }

    private boolean searchPageFrom( Page startPage, int startOffset )
    {
        int position = document.indexOf( startPage );
        int size = document.size();
        int offset = startOffset;
        // The start offset applies only to the first page scanned; later pages are searched from
        // 0. Example: query "ab" on "xxabxxab" with matchOffset 2 starts at 3 and finds 6.
        // Scanning stops with false at the first page that is not loaded.
        for ( int i = position; i<size; i++ ) {
            Page page = (Page)document.getAt( i );
            if ( !page.isLoaded() ) {
                return false;
            }
            String pageText = page.getText().toLowerCase();
            int textPosition;
            if ( (textPosition = pageText.indexOf(searchText,offset)) != -1 ) {
                matchOffset = textPosition;
                currentPage = page;
                updateCurrentMatch();
                return true;
            } else {
                offset = 0;
            }
        }
        return false;
    }

    // wraps around: searches from the first page up to the end page
    private boolean searchWrapped( Page endPage, int endOffset )
    {
        int offset = 0;
        int endPosition = document.indexOf( endPage );
        // The wrap covers pages 0 through the start page, inclusive.
        for ( int i = 0; i<=endPosition; i++ ) {
            Page page = (Page)document.getAt( i );
            if ( !page.isLoaded() ) {
                return false;
            }
            String pageText = page.getText().toLowerCase();
            int textPosition;
            if ( (textPosition = pageText.indexOf(searchText,offset)) != -1 ) {
                // On the start page a match counts only at or before endOffset, so the wrap does
                // not pass the point where the forward scan began.
                if ( page == endPage ) {
                    if ( textPosition == -1 || textPosition > endOffset ) {
                        return false;
                    }
                }
                matchOffset = textPosition;
                currentPage = page;
                updateCurrentMatch();
                return true;
            } else {
                // No match on the start page ends the wrap.
                if ( page == endPage ) {
                    return false;
                } else {
                    offset = 0;
                }
            }
        }
        return false;
    }

    private void updateCurrentMatch()
    {
        // Maps the character offset on the match page to the inline text element at that offset.
        currentMatch = currentPage.getInlineTextAt(matchOffset);
    }


    public String getSearchText()
    {
        return searchText;
    }

    public int getState()
    {
        return state;
    }

    public int getMatchOffset()
    {
        return matchOffset;
    }

    public Page getCurrentPage()
    {
        return currentPage;
    }

    public InlineText getCurrentMatch()
    {
        return currentMatch;
    }
}
