/*
 * Shows a grid of downloadable effects and installs the one the user picks. onCreate makes sure
 * the effect folder exists and, if a network is available, requests the effect list through
 * AllEffectListCallback; otherwise a no-internet message shows. Effects already unpacked locally
 * can be filtered out with removeDownloadedEffects, and native ad rows can be spliced into the
 * same list. A pick runs DownloadEffectTask, which saves the zip at a fixed path, then
 * UnzipEffectTask, which checks that every entry stays inside the effect folder before extracting.
 * Success finishes the activity with the effect's folder name; failures in either task end in
 * notifyDownloadFailed.
 */
package com.gallarex.photo.effect.video.animation.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.ButterKnife;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.util.Boxing;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import app.model.StoreEffectItem;
import app.listener.AllEffectListCallback;
import app.listener.AppDialogs;
import app.listener.EmptyAdData;
import app.adapters.StoreEffectAdapter;
import app.api.ApiClient;
import app.video.util.AesDecryptor;
import app.video.util.AppUtils;
import app.video.util.PreferenceHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ui.decoration.grid.GridSpacingItemDecoration;

/**
 * effects is the one list behind the grid, so every insert or removal here is followed by an
 * adapter notification. downloadTask must hold the running download, because that task treats a
 * null or cancelled field as failure.
 */
public class AllEffectActivity extends AppDialogs {
    public Activity context;
    public RecyclerView rvAllEffectList;
    public TextView tvNoData;
    public StoreEffectAdapter effectAdapter;
    public DownloadEffectTask downloadTask = null;
    public int position = 0;
    public List<StoreEffectItem> effects = new ArrayList<>();

    /**
     * Implemented in native code; its result goes through AesDecryptor.decryptSafely and is used
     * as the zip password.
     */
    public static native String getStoreKey();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_effects);

        ButterKnife.bind(this);

        context = this;


        rvAllEffectList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rvAllEffectList.addItemDecoration(new GridSpacingItemDecoration(2, (int) getResources().getDimension(R.dimen._5sdp)));

        AppUtils.loadBannerAd(context);

        // Starts in the no-data state; the empty message selects the no-internet text until a list
        // is shown.
        setNoDataState(false, "");

        // mkdir creates only the last folder level, so the parent of effectDir must already exist.
        File blankFile = new File(AppUtils.effectDir);
        if (!blankFile.exists()) {
            blankFile.mkdir();
        }

        if (AppUtils.isNetworkAvailable(context)) {
            showLoadingDialog(context);
            // The stored "app_token" preference is sent with the request, and the callback
            // receives this activity.
            ApiClient.getApiService().getAllEffects(PreferenceHelper.getPreference(context, "app_token")).enqueue(new AllEffectListCallback(this));
        } else {
            // Nothing is requested; the no-internet text set above stays visible.
            setNoDataState(false, "");
        }
    }

    // Drops effects whose folder already exists locally
    public static void removeDownloadedEffects(AllEffectActivity activity) {
        File file;
        // Walks from the end so removing index i never shifts an entry not yet checked; with three
        // items, removing index 2 leaves indexes 0 and 1 where they were.
        for (int i = activity.effects.size() - 1; i >= 0; i--) {
            file = new File(AppUtils.effectDir + File.separator + activity.effects.get(i).getDirName());
            if (file.exists()) {
                activity.effects.remove(i);
            }
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks before the comparison; base /data/fx with entry
     * "../x" resolves to /data/x and is rejected. Adding the separator keeps /data/fxother from
     * passing as inside /data/fx.
     */
    private static boolean isInsideFolder(File base, String entryName) throws IOException {
        String basePath = base.getCanonicalPath();
        String entryPath = new File(base, entryName).getCanonicalPath();
        return entryPath.equals(basePath) || entryPath.startsWith(basePath + File.separator);
    }

    public static StoreEffectAdapter getEffectAdapter(AllEffectActivity activity) {
        return activity.effectAdapter;
    }

    /**
     * Static entry point that runs notifyDownloadFailed for the given activity.
     */
    public static void onDownloadFailed(AllEffectActivity activity) {
        activity.notifyDownloadFailed();
    }

    // Inserts a placeholder at the given position and replaces it once the native ad has loaded
    public final void loadNativeAd(int adPosition) {
        StoreEffectItem placeholderItem = new StoreEffectItem();
        placeholderItem.nativeAd = new EmptyAdData(this);
        // adPosition must lie between 0 and the list size, or add throws; later items shift down
        // by one at once.
        effects.add(adPosition, placeholderItem);
        String adUnitId = getString(R.string.native_ad_id);
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(context, adUnitId);
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                StoreEffectItem adItem = new StoreEffectItem();
                adItem.nativeAd = nativeAd;
                // The loaded ad replaces the placeholder at the same index, and the grid is
                // refreshed from that index onward.
                effects.set(adPosition, adItem);
                effectAdapter.notifyItemRangeChanged(adPosition, effects.size());
            }
        };
        adLoaderBuilder.forUnifiedNativeAd(adLoadedListener);
        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        // Video content in the ad starts with sound on.
        videoOptionsBuilder.setStartMuted(false);
        VideoOptions videoOptions = videoOptionsBuilder.build();
        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
        adOptionsBuilder.setVideoOptions(videoOptions);
        NativeAdOptions adOptions = adOptionsBuilder.build();
        adLoaderBuilder.withNativeAdOptions(adOptions);
        AdListener adListener = new AdListener() {
            // An unfilled slot drops its placeholder, so no blank ad row stays in the grid.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Removed by identity rather than by index, so the right item goes even if the
                // list shifted after insertion.
                effects.remove(placeholderItem);
                effectAdapter.notifyDataSetChanged();
            }
        };
        adLoaderBuilder.withAdListener(adListener);
        AdLoader adLoader = adLoaderBuilder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * true shows the grid and hides the message; false shows the message, using the no-internet
     * text when errorMsg is null or empty.
     */
    public void setNoDataState(boolean hasData, String errorMsg) {
        if (hasData) {
            rvAllEffectList.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
            return;
        }
        rvAllEffectList.setVisibility(View.GONE);
        tvNoData.setVisibility(View.VISIBLE);
        if (errorMsg == null || errorMsg.equals("")) {
            tvNoData.setText(getString(R.string.no_internet));
        } else {
            tvNoData.setText(errorMsg);
        }
    }

    public void onViewClicked() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Deletes any partial zip, cancels the download task if one is set and closes the progress
     * dialog. The toast is posted with runOnUiThread, so that step works from any thread.
     */
    public final void notifyDownloadFailed() {
        String textPath = AppUtils.effectZipPath;
        if (textPath != null && new File(textPath).exists()) {
            new File(AppUtils.effectZipPath).delete();
        }
        try {
            if (downloadTask != null) {
                downloadTask.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        hideProgressDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), getString(R.string.download_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * position indexes effects and must still point to the same item when the task ends, because
     * it is read again for the id and passed to the unzip step.
     */
    public class DownloadEffectTask extends AsyncTask<String, String, String> {
        public int bytesRead;
        public int position;
        public File tempFile;
        public boolean failed = false;
        /**
         * Kept as a long so the percentage math does not overflow: 30,000,000 bytes times 100 is
         * 3,000,000,000, above the int maximum.
         */
        public long downloadedBytes = 0;

        public DownloadEffectTask(int position) {
            this.position = position;
        }

        /**
         * The effect id is turned into a string, encrypted by a Boxing instance, encoded and sent
         * to the download counter. The response is ignored and errors are only logged, so the
         * install goes ahead either way.
         */
        public final void reportDownload(int effectId) {
            Boxing boxing = new Boxing();
            try {
                ApiClient.getApiService().updateDownloadCount(PreferenceHelper.getPreference(context, "app_token"), Boxing.encode(boxing.encrypt(String.valueOf(effectId)))).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(context);

            // Every download writes to the same fixed path, so a second download at the same time
            // would write into the same file.
            tempFile = new File(AppUtils.effectZipPath);
            try {
                if (!tempFile.exists()) {
                    tempFile.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public String doInBackground(String... params) {
            try {
                // Only spaces are percent-encoded, as %20; all other characters are used as given.
                String encodedUrl = effects.get(position).zip.replaceAll(" ", "%20");
                final URL url = new URL(encodedUrl);
                final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                int fileLength = connection.getContentLength();
                connection.connect();
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                OutputStream output = new FileOutputStream(tempFile);
                byte[] data = new byte[1024];
                while ((bytesRead = input.read(data)) != -1) {
                    downloadedBytes += bytesRead;
                    // Percent of total, e.g. 512000 of 1024000 bytes gives 50. The length is -1
                    // when the server sends none, and then no percentage is shown.
                    if (fileLength > 0)
                        publishProgress("" + (int) ((downloadedBytes * 100) / fileLength));
                    output.write(data, 0, bytesRead);
                }

                input.close();
                output.flush();
                output.close();
                failed = false;
            } catch (Exception e) {
                e.printStackTrace();
                // The flag is read in onPostExecute, which turns it into a failure report.
                failed = true;
            }
            return null;
        }

        @Override
        public void onProgressUpdate(String... values) {
            setProgressText(Integer.parseInt(values[0]));
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            hideProgressDialog();
            try {
                if (failed) {
                    notifyDownloadFailed();
                    return;
                }
                // Checks the activity's field, not this task, so the field must hold the running
                // task; a cancelled task also counts as failed.
                if (downloadTask == null || downloadTask.isCancelled()) {
                    notifyDownloadFailed();
                    return;
                }

                // The count is reported before unzipping starts, so a later unzip failure does not
                // undo it.
                reportDownload(effects.get(position).id);

                // Unzipping continues with the same list position.
                new UnzipEffectTask(position).execute();
            } catch (Exception e) {
                e.printStackTrace();
                notifyDownloadFailed();
            }
        }
    }

    public class UnzipEffectTask extends AsyncTask<Void, Void, Void> {
        public int position;
        public boolean failed = false;

        public UnzipEffectTask(int position) {
            this.position = position;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog(context);
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Reads the zip that DownloadEffectTask wrote to the same fixed path.
            String originalZip = AppUtils.effectZipPath;
            String outputLoc = AppUtils.effectDir;

            String password = AesDecryptor.decryptSafely(getStoreKey());
            try {
                ZipFile zipFile = new ZipFile(originalZip);
                // The password is applied only when the archive reports itself as encrypted.
                if (zipFile.isEncrypted()) {
                    zipFile.setPassword(password);
                }
                File outputDir = new File(outputLoc);
                List fileHeaders = zipFile.getFileHeaders();
                if (fileHeaders != null) {
                    // Every entry is checked before anything is extracted, so one bad name aborts
                    // the whole archive and extracts nothing.
                    for (Object header : fileHeaders) {
                        String entryName = ((FileHeader) header).getFileName();
                        if (!isInsideFolder(outputDir, entryName)) {
                            throw new IOException("Invalid zip entry: " + entryName);
                        }
                    }
                }
                // Errors fail the task; onPostExecute then reports a failed download.
                zipFile.extractAll(outputLoc);
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            hideLoadingDialog();
            if (failed) {
                notifyDownloadFailed();
                return;
            }

            // The temporary zip is deleted once its contents are unpacked.
            if (new File(AppUtils.effectZipPath).exists()) {
                new File(AppUtils.effectZipPath).delete();
            }
            // The folder name is read before the item is removed, since removal shifts every later
            // item in the list.
            Intent data = new Intent().putExtra("effectName", effects.get(position).getDirName());
            effects.remove(position);
            // The adapter is told about the removal before the activity finishes with RESULT_OK.
            effectAdapter.notifyItemRemoved(position);
            setResult(RESULT_OK, data);
            finish();
        }
    }

}
