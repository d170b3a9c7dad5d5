/*
 * Backs a list or grid with its own list of objects and gives each object a numeric id from a
 * per-object map, so an id follows its item when reorderItems moves it. Subclasses supply the
 * views.
 */
package app.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class ObjectListAdapter extends BaseAdapter implements ItemSource {

    /**
     * Next id to hand out; ids start at 0 and rise by one per list element, in the order the
     * constructor reads them.
     */
    public int idCounter = 0;
    /**
     * Keyed by the object through equals and hashCode, so an object listed twice keeps the id of
     * its last occurrence.
     */
    public HashMap<Object, Integer> itemIds = new HashMap<>();

    public ArrayList<Object> items = new ArrayList<>();
    public int layoutId;

    public ObjectListAdapter(Context context, List<?> list, int layoutId) {
        this.layoutId = layoutId;
        Iterator<?> it = list.iterator();
        while (it.hasNext()) {
            this.itemIds.put(it.next(), this.idCounter++);
        }
        this.items.addAll(list);
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final long getItemId(int position) {
        // Positions outside 0 to the map's size give -1. Example: items A and B get ids 0 and 1;
        // after reorderItems(0, 1), position 0 holds B and yields 1.
        if (position >= 0) {
            if (position < this.itemIds.size()) {
                Object item = getItem(position);
                return this.itemIds.get(item).intValue();
            }
        }
        return -1;
    }

    @Override
    public boolean isItemMovable(int position) {
        return true;
    }

    /**
     * Moves one item to a new position; the items in between shift by one.
     */
    @Override
    public void reorderItems(int from, int to) {
        // The remove happens first and shifts later items left, so to indexes the shortened list:
        // moving 0 to 2 in [A, B, C] gives [B, C, A].
        this.items.add(to, this.items.remove(from));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }
}
