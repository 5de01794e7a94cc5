/*
 * Keeps one shared YQShelf in a singleton built when the nested Holder class is first used; the
 * shelf stays null until setShelf.
 */
package app.util;

import com.zalravia.logicprocessor.model.course.shelf.YQShelf;

public class ShelfManager {
  private YQShelf shelf;

  private ShelfManager() {}

  public static ShelfManager getInstance() {
    return Holder.INSTANCE;
  }

  public YQShelf getShelf() {
    return shelf;
  }

  public void setShelf(YQShelf shelf) {
    this.shelf = shelf;
  }

  public static class Holder{
    public static final ShelfManager INSTANCE = new ShelfManager();
    private Holder(){}
  }
}
