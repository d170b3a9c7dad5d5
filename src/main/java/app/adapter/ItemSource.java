package app.adapter;

/**
 * What the drag grid asks of its adapter: whether an item may move, and moving it.
 */
public interface ItemSource {

    boolean isItemMovable(int position);

    void reorderItems(int from, int to);
}
