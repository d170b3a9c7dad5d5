package app.view.util;

import android.content.Context;

import d.i.e.a_2;
import i.i.b.f_2;

public final class PermissionUtils {

    public static final PermissionUtils instance = new PermissionUtils();

    /**
     * Returns true only if a_2.a returns 0 for every entry, and stops at the first other result.
     * An empty array gives true. Null arguments end in an exception.
     */
    public static final boolean hasPermissions(Context context, String[] permissions) {
        if (context == null) {
            f_2.a("context");
            throw null;
        } else if (permissions == null) {
            f_2.a("permissions");
            throw null;
        } else {
            boolean granted = true;
            int i = 0;
            for (int len = permissions.length; i < len; ++i) {
                String p = permissions[i];
                int flag;
                if (a_2.a(context, p) == 0) {
                    flag = 1;
                } else {
                    flag = 0;
                }
                if (flag == 0) {
                    granted = false;
                    break;
                }
            }
            return granted;
        }
    }
}
