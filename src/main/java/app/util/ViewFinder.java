/*
 * Caches child-view lookups per root view in a SparseArray stored as the root's tag.
 */
package app.util;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {
    public static <T extends View> T findViewCached(View root, int id) {
        // The root's tag must be empty or already this cache; any other tag object makes the cast
        // fail.
        SparseArray<View> array = (SparseArray<View>) root.getTag();
        if (array == null) {
            array = new SparseArray<View>();
            root.setTag(array);
        }

        View cache = array.get(id);
        if (cache == null) {
            cache = root.findViewById(id);
            array.put(id, cache);
        }

        return (T) cache;
    }

}
