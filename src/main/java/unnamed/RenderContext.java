/*
 * Base class for layout nodes in a tree. Each node caches its left, top, right and bottom bounds
 * and recomputes them through the subclass's recalculate when marked dirty. A value of -1 means a
 * bound has not been computed yet, so each getter triggers recalculate on first use or after
 * invalidation. Navigation methods read the parent's children Vector. A node must therefore
 * already be listed there, and children must be set before adding to it.
 */
package unnamed;

import java.util.NoSuchElementException;
import java.util.Vector;

public abstract class RenderContext extends AbstractNode
{
  private static Logger logger;
  protected int cachedLeft = -1;

  protected int cachedTop = -1;
  /**
   * Starts true, so the first bound query always runs recalculate. recalculate implementations
   * clear it, as placeBelowPrevious does.
   */
  protected boolean dirty = true;
  protected NodeLayout layout = null;
  protected Vector children = null;

  protected int cachedRight = -1;

  protected int cachedBottom = -1;

  static
  {
    logger = Logger.getLogger(RenderContext.class);
  }
  
  public RenderContext(RenderContext parent)
  {
    super(parent);
  }

  protected void validate()
  {
    if (this.dirty)
      recalculate();
  }

  public void invalidateAll()
  {
    // A node with no child list is marked dirty too, then has nothing more to visit.
    this.dirty = true;
    if (this.children == null) {
      return;
    }
    for (int i = 0; i < this.children.size(); i++) {
      ((RenderContext)this.children.elementAt(i)).invalidateAll();
    }
  }

  /**
   * Tears down the subtree depth-first, then empties and drops the child list. Later child lookups
   * return null, but addChild would then fail.
   */
  public void destroy() {
    logger.debug("destructor :" + getClass().getName());
    if (this.children != null) {
      int size = this.children.size();
      for (int i = 0; i < size; i++) {
        ((RenderContext)this.children.elementAt(i)).destroy();
      }
      this.children.removeAllElements();
      this.children = null;
    }
  }

  protected abstract void recalculate();

  /**
   * For recalculate: marks the bounds computed and places this block, as wide as the layout,
   * under its previous sibling or else at its parent's top.
   */
  protected void placeBelowPrevious()
  {
    this.dirty = false;
    int index = this.parent.children.indexOf(this);
    // Relies on the previous sibling's bottom, which may recursively recalculate that sibling
    // first. The first child starts at the parent's top.
    this.cachedTop = index > 0 ? ((RenderContext)this.parent.children.elementAt(index - 1)).getBottom() : this.parent.getTop();
    this.cachedLeft = 0;
    this.cachedRight = this.layout.width;
  }

  public int getBottom()
  {
    if ((this.dirty) || (this.cachedBottom == -1)) recalculate();
    return this.cachedBottom;
  }

  public int getTop()
  {
    if ((this.dirty) || (this.cachedTop == -1)) recalculate();
    return this.cachedTop;
  }

  public int getLeft()
  {
    if ((this.dirty) || (this.cachedLeft == -1)) recalculate();
    return this.cachedLeft;
  }

  public int getRight()
  {
    if ((this.dirty) || (this.cachedRight == -1)) recalculate();
    return this.cachedRight;
  }

  /**
   * Returns the cached bottom when one exists. Otherwise it sums the children's totals recursively
   * without calling recalculate.
   */
  public int getTotalSize()
  {
    if (this.cachedBottom != -1) return this.cachedBottom;
    int total = 0;
    for (int i = 0; i < this.children.size(); i++) {
      total += ((RenderContext)this.children.elementAt(i)).getTotalSize();
    }
    return total;
  }

  /**
   * Marks the node dirty even when the child is already present. It returns false for a duplicate
   * and does not add it twice.
   */
  public boolean addChild(AbstractNode child)
  {
    this.dirty = true;
    if (this.children.contains(child)) return false;
    this.children.addElement(child);
    return true;
  }

  /**
   * Unlike addChild, this neither checks for duplicates nor marks the node dirty.
   */
  public void insertChild(AbstractNode child, int index)
  {
    this.children.insertElementAt(child, index);
  }
  
  public AbstractNode getChild(int index)
  {
    if (this.children == null)
      return null;
    if ((index >= 0) && (index < this.children.size())) {
      return (AbstractNode)this.children.elementAt(index);
    }
    return null;
  }

  public AbstractNode getFirstChild()
  {
    if (this.children == null)
      return null;
    if (this.children.size() == 0)
      return null;
    return (AbstractNode)this.children.elementAt(0);
  }

  public AbstractNode getLastChild()
  {
    int size;
    if (this.children == null)
      return null;
    if ((size = this.children.size()) == 0)
      return null;
    return (AbstractNode)this.children.elementAt(size - 1);
  }

  /**
   * Searches this node's parent's list, not obj's parent. It throws if obj is not there and
   * returns null for the last child.
   */
  public AbstractNode nextSibling(AbstractNode obj)
  {
    if (!this.parent.children.contains(obj)) {
      throw new NoSuchElementException(new StringBuffer().append("Parent object does't contains next sibling. obj:").append(obj.getClass().getName()).toString());
    }
    int index = this.parent.children.indexOf(obj);
    if (index == this.parent.children.size() - 1) return null;
    return this.parent.getChild(index + 1);
  }

  public AbstractNode previousSibling(AbstractNode obj)
  {
    if (!this.parent.children.contains(obj)) {
      throw new NoSuchElementException(new StringBuffer().append("Parent object does't contains prev sibling. obj: ").append(obj.getClass().getName()).toString());
    }
    int index = this.parent.children.indexOf(obj);
    if (index == 0) return null;
    return this.parent.getChild(index - 1);
  }

  /**
   * Uses obj's own parent, so it works for any attached node, not only siblings of this one.
   */
  public int getIndexInParent(AbstractNode obj)
  {
    if (!obj.parent.children.contains(obj)) {
      throw new NoSuchElementException(new StringBuffer().append("Parent object does't contains index. obj:").append(obj.getClass().getName()).toString());
    }
    return obj.parent.children.indexOf(obj);
  }

  /**
   * The count includes this node itself.
   */
  public int getSiblingCount()
  {
    return this.parent.children.size();
  }
}
