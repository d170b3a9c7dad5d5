package app.view.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionUtils {

    public static final PermissionUtils instance = new PermissionUtils();

    /**
     * Returns true only if checkSelfPermission returns PERMISSION_GRANTED for every entry, and stops at the first other result.
     * An empty array gives true. Null arguments end in an exception.
     */
    public static final boolean hasPermissions(Context context, String[] permissions) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        } else if (permissions == null) {
            Intrinsics.checkNotNullParameter(permissions, "permissions");
            throw null;
        } else {
            boolean granted = true;
            int i = 0;
            for (int len = permissions.length; i < len; ++i) {
                String p = permissions[i];
                int flag;
                if (ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED) {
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
