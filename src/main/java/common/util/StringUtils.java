/*
 * Inflates layouts and starts string builders.
 */
package common.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class StringUtils {

    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        // The inflater uses the parent's context, but the view goes under root, which may be a
        // different group.
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }
}
