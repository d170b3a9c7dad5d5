/*
 * Static helpers for the app's screens: loading a banner ad, registering files with the media
 * scanner, building a progress dialog, copying asset trees to storage, sorting numbered file
 * names, requesting storage permissions, opening the store listing, checking connectivity, hiding
 * the navigation bar and resolving a Uri to a path. The methods keep no state between calls.
 * isNetworkAvailable decides whether loadBannerAd requests an ad at all. createProgressDialog also
 * supplies the waiting dialog used by RewardedAdManager.
 */
package app.video.util;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.gallarex.photo.effect.video.animation.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

public class AppUtils {

    /**
     * Shared storage locations. They start as empty strings, and nothing in this class assigns
     * them.
     */
    public static String rootDir = "";
    public static String fileSuffix = "";
    public static String editImageDir = "";
    public static String videoAssetDir = "";
    public static String coversDir = "";
    public static String effectZipPath = "";
    public static String effectDir = "";
    public static String musicDir = "";
    public static String transitDir = "";


    /**
     * Looks up the view with id adView and loads an ad only while a network is connected; offline,
     * it hides the view. The listener shows the view when an ad loads and hides it when loading
     * fails, so the view stays visible only with a loaded ad. Any exception is printed and
     * swallowed, including a NullPointerException when the layout has no adView.
     */
    public static void loadBannerAd(final Activity activity) {
        try {
            final AdView adView = activity.findViewById(R.id.adView);
            if (AppUtils.isNetworkAvailable(activity)) {
                AdRequest.Builder builder = new AdRequest.Builder();
                // The device with this id is registered as a test device, so it receives test ads.
                builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                adView.loadAd(builder.build());
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        adView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        adView.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                adView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Passes filePath with no MIME type, so the scanner infers the type from the file, and the
     * completion listener does nothing.
     */
    public static void scanMediaFile(Context context, String filePath) {
        // Tell the media scanner about the new file so that it is
        // immediately available to the user.
        MediaScannerConnection.scanFile(
                context,
                new String[]{filePath},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {}
                });
        // On non-emulated storage, the file is also handed to the scanner by broadcast; the
        // system's own mount broadcast may not be sent by an app.
        if (!Environment.isExternalStorageEmulated()) {
            Uri uri = Uri.fromFile(new File(filePath));
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        }
    }


    /**
     * Builds a titleless dialog from dialog_progress with a transparent background, full width and
     * wrapped height, and the tvProgress text hidden. Because it cannot be cancelled, the back key
     * won't close it, and callers must dismiss it themselves. It is returned without being shown.
     */
    public static Dialog createProgressDialog(Context context){
        Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        dialog.setContentView(dialogView);
        dialogView.findViewById(R.id.tvProgress).setVisibility(View.GONE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Copies an asset path into the directory dstName, recursing into children. An empty listing
     * is treated as a single file and copied under its own name. Every child recurses with the
     * same dstName, so nested folders are flattened. For example, asset "a" containing "a/b/c.png"
     * ends up at dstName/c.png. An IOException from list is printed and that branch stops.
     */
    public static void copyAssetFolder(Context context, String srcName, String dstName) {
        AssetManager assetManager = context.getAssets();

        File folder = new File(dstName);
        if (!folder.exists()) {
            // The mkdirs result is ignored; if it fails, the failure surfaces later when the file
            // copy cannot open its output.
            folder.mkdirs();
        }

        try {
            String result[] = assetManager.list(srcName);
            if (result.length == 0) {
                String dstPath = "";
                // Only the last path segment is kept: "effects/x/y.png" becomes dstName/y.png,
                // while "y.png" maps directly to dstName/y.png.
                if (srcName.contains("/")) {
                    String arr[] = srcName.split("/");
                    int length = arr.length;
                    dstPath = dstName + File.separator + arr[length - 1];
                } else {
                    dstPath = dstName + File.separator + srcName;
                }
                copyAssetFile(context, srcName, dstPath);
            } else {
                for (int i = 0; i < result.length; i++) {
                    copyAssetFolder(context, srcName + File.separator + result[i], dstName);
                }
            }
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Streams one asset into dstName in 1 KB chunks, replacing any existing content. Exceptions
     * are printed and swallowed, so callers get no signal of failure.
     */
    public static void copyAssetFile(Context context, String srcName, String dstName) {
        AssetManager assetManager = context.getAssets();

        try {
            if (!new File(dstName).exists()) {
                new File(dstName).createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            InputStream inputStream = null;
            OutputStream outputStream = null;

            inputStream = assetManager.open(srcName);
            outputStream = new FileOutputStream(dstName);

            byte[] buff = new byte[1024];
            int len;
            // read returns -1 at the end and may fill only part of the buffer, so only len bytes
            // are written each time.
            while ((len = inputStream.read(buff)) != -1) {
                outputStream.write(buff, 0, len);
            }

            inputStream.close();
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        }
    }

    /**
     * Sorts the array in place by the integer between the first innerSep and the next innerSep or
     * dot. With "_", "img_2.png" gives 2 and "img_10.png" gives 10, so img_2 sorts first, unlike
     * plain string order. innerSep is used as a regular expression. A name without the separator
     * throws ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException; both
     * escape from the sort.
     */
    public static void sortByNumberSuffix(String[] strings, final String innerSep) {
        Arrays.sort(strings, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                int a1 = Integer.parseInt(o1.split(innerSep)[1].split("\\.")[0]);
                int a2 = Integer.parseInt(o2.split(innerSep)[1].split("\\.")[0]);
                return Integer.valueOf(a1).compareTo(a2);
            }
        });
    }

    /**
     * Returns true only when both read and write storage permissions are already granted.
     * Otherwise it requests both and returns false at once, so the user's answer arrives later in
     * the activity's permission result under permissionRequestCode.
     */
    public static boolean checkStoragePermissions(Activity context, int permissionRequestCode) {
        int permissionReadVideo = ContextCompat.checkSelfPermission(context,
                READ_EXTERNAL_STORAGE);
        int permissionWriteVideo = ContextCompat.checkSelfPermission(context,
                WRITE_EXTERNAL_STORAGE);
        if (permissionReadVideo != PackageManager.PERMISSION_GRANTED
                || permissionWriteVideo != PackageManager.PERMISSION_GRANTED) {
            String permissions[] = {
                    WRITE_EXTERNAL_STORAGE,
                    READ_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(context, permissions,
                    permissionRequestCode);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Opens the app's listing through a market: link in its own task without a history entry. If
     * nothing handles that link, it falls back to the web listing, and that second startActivity
     * is not guarded.
     */
    public static void openAppStorePage(Activity activity) {
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network counts as offline, and so does a
        // network that exists but is not connected.
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Hides the navigation bar on the dialog's window, or on the activity's when dialog is null.
     */
    public static void hideNavigationBar(Activity activity, Dialog dialog) {
        Window window = dialog != null ? dialog.getWindow() : activity.getWindow();
        if (window != null) {
            // Immersive sticky lets a swipe reveal the bar briefly before it hides again. These
            // flags replace any system UI flags set earlier on the decor view.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * A file: Uri yields its path directly. Any other scheme is looked up in the DATA column
     * through the content resolver and may give null.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return getDataColumn(context.getContentResolver(), uri, null);
    }

    public static String getDataColumn(ContentResolver resolver, Uri uri, String selection) {
        // Reads the DATA column of the first row. A null cursor or an empty result returns null,
        // and try-with-resources closes the cursor.
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

}
