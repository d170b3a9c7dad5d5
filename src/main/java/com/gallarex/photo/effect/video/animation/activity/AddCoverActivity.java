/*
 * Builds a start or end cover image for a video: the user picks a title image, adds emoticon and
 * text stickers over it, and the composed preview is saved as a square JPEG into
 * RegroupPhotoActivity.savedPhotos. onCreate reads the isStartCover and isFromEditVideo extras and
 * runs LoadTitlesTask. That task fills titles and emoticons, attaches both adapters and then calls
 * fetchTitles, which appends remote entries to the same titles list. DownloadTitleTask stores one
 * title's image in coversDir and marks it enabled, and Done runs SaveTitleTask, which captures
 * rlTitlePreview. The static currentActivity is the context that the tasks, network callbacks and
 * ad calls all use.
 */
package com.gallarex.photo.effect.video.animation.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.sticker.StickerView;
import com.gallarex.photo.effect.video.animation.util.Unboxing;

import app.adapters.CoverListAdapter;
import app.adapters.MediaAdapter;
import app.api.ApiClient;
import app.listener.AppDialogs;
import app.listener.CoverSelectListener;
import app.listener.CoverStickerAddListener;
import app.listener.AddCoverLaunchAction;
import app.model.PhotoItem;
import app.model.ImageTransitionModel;
import app.model.TransitionListResponse;
import app.sticker.DeleteIconEvent;
import app.sticker.DrawableSticker;
import app.sticker.FlipIconEvent;
import app.sticker.StickerIcon;
import app.sticker.StickerItem;
import app.sticker.ZoomIconEvent;
import app.video.util.AppUtils;
import app.video.util.InterstitialAdManager;
import app.video.util.PreferenceHelper;
import app.video.util.VideoConfig;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddCoverActivity extends AppDialogs {
    public TextView tvTitle;
    public ImageView ivSelectedTitle;
    public StickerView stickerView;
    public FrameLayout rlTitlePreview;
    public LinearLayout llNoPreview;
    public FrameLayout flVideoComponents;
    public RecyclerView rvTitles;
    public LinearLayout llTitlesList;
    public RecyclerView rvEmo;
    public LinearLayout llEmo;
    public ImageView ivTitles;
    public TextView tvTitlesLabel;
    public LinearLayout llTitles;
    public ImageView ivEmoticon;
    public TextView tvEmoticon;
    public ImageView ivText;
    public TextView tvText;

    /**
     * Shared context for tasks and callbacks; onCreate and onResume both set it to this instance.
     */
    public static Activity currentActivity;
    /**
     * Stays true when the extra is absent; it picks the start_ or end_ file prefix, the labels,
     * and whether the saved cover goes first or last.
     */
    public boolean isStartCover = true;
    public String extension = ".jpg";
    /**
     * With extension ".jpg" these resolve to start_0.jpg and end_0.jpg in coversDir, the files
     * behind the local entry with id 0.
     */
    public String startFileName = "start_0" + extension;
    public String endFileName = "end_0" + extension;
    /**
     * The Emoticon and Text tabs act only when this is above 0; LoadTitlesTask sets it to 1 before
     * loading. SaveTitleTask checks titlesAdapter.selectedIndex instead.
     */
    public int selectedIndex = -1;
    /**
     * After LoadTitlesTask, index 0 holds the "none" entry with id -1, so loops over real titles
     * start at 1.
     */
    public List<ImageTransitionModel> titles = new ArrayList<>();
    public List<Drawable> emoticons = new ArrayList<>();
    public CoverListAdapter titlesAdapter;
    public MediaAdapter emoticonAdapter;
    public int unselectedColor;
    public boolean isFromEditVideo = false;
    /**
     * The cover this screen last added to savedPhotos; SaveTitleTask removes it first, so repeated
     * Done taps leave at most one cover from this screen.
     */
    public PhotoItem savedCover;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cover);
        // Must follow setContentView, because binding looks the fields up in the inflated layout
        // and fails if a required view is missing.
        ButterKnife.bind(this);
        currentActivity = this;

        unselectedColor = getResources().getColor(R.color.text_unselected_color);

        AppUtils.loadBannerAd(currentActivity);

        // hasExtra guards keep the field defaults when the launching intent omits a flag.
        if (getIntent() != null && getIntent().hasExtra("isFromEditVideo")) {
            isFromEditVideo = getIntent().getBooleanExtra("isFromEditVideo", false);
        }

        if (getIntent() != null && getIntent().hasExtra("isStartCover")) {
            isStartCover = getIntent().getBooleanExtra("isStartCover", false);
        }

        if (isStartCover) {
            tvTitle.setText(getString(R.string.start_video_title));
            tvTitlesLabel.setText(getString(R.string.start_title));
        } else {
            tvTitle.setText(getString(R.string.end_video_title));
            tvTitlesLabel.setText(getString(R.string.end_title));
        }

        rvTitles.setLayoutManager(new LinearLayoutManager(currentActivity, LinearLayoutManager.HORIZONTAL, false));
        rvEmo.setLayoutManager(new LinearLayoutManager(currentActivity, LinearLayoutManager.HORIZONTAL, false));

        // Runs after both layout managers are set, because its onPostExecute attaches the adapters
        // to these RecyclerViews.
        new LoadTitlesTask().execute();
    }

    @Override public void onResume() {
        super.onResume();
        // The end-cover screen replaces the static reference; coming back to this screen restores it.
        currentActivity = this;
    }

    /**
     * Receives clicks wired by AddCoverActivity_ViewBinding. The Emoticon and Text tabs need
     * selectedIndex above 0 and otherwise show the "choose title first" toast.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.llDone:
                new SaveTitleTask().execute();
                break;
            case R.id.llTitles:
                // Acts only while the list is hidden, so tapping the open tab again changes
                // nothing.
                if (llTitlesList.getVisibility() == View.GONE) {
                    highlightTab(view, R.drawable.ic_titles_sel);
                    showPanel(llTitlesList);
                }
                break;
            case R.id.llEmoticonList:
                if (selectedIndex > 0) {
                    if (llEmo.getVisibility() == View.GONE) {
                        highlightTab(view, R.drawable.ic_sm_emoticon_sel);
                        showPanel(llEmo);
                    }
                } else {
                    Toast.makeText(currentActivity, getString(R.string.choose_title_first), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case R.id.llText:
                if (selectedIndex > 0) {
                    highlightTab(view, R.drawable.ic_sm_text_sel);
                    showPanel(null);
                    // AddTextActivity opens with request code 33 only after the interstitial
                    // closes; onActivityResult turns its result into a sticker.
                    new InterstitialAdManager().showInterstitialAd(currentActivity,
                            new InterstitialAdManager.OnAdClosedListener() {
                                @Override public void onAdClosed() {
                                    startActivityForResult(
                                            new Intent(currentActivity, AddTextActivity.class),
                                            33);
                                }
                            });
                } else {
                    Toast.makeText(currentActivity, getString(R.string.choose_title_first), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
        }
    }

    /**
     * Resets all three tab icons, then marks v. v must be a ViewGroup whose child 0 is an
     * ImageView and child 1 a TextView, or the casts here and in setTextSelected throw
     * ClassCastException.
     */
    public void highlightTab(View v, int res) {
        ivTitles.setImageDrawable(getResources().getDrawable(R.drawable.ic_titles));
        ivEmoticon.setImageDrawable(getResources().getDrawable(R.drawable.ic_sm_emoticon));
        ivText.setImageDrawable(getResources().getDrawable(R.drawable.ic_sm_text));

        ImageView ivIcon = (ImageView) ((ViewGroup) v).getChildAt(0);
        ivIcon.setImageResource(res);
        setTextSelected(v);
    }

    public void setTextSelected(View v) {
        tvTitlesLabel.setTextColor(unselectedColor);
        tvEmoticon.setTextColor(unselectedColor);
        tvText.setTextColor(unselectedColor);

        TextView tvLabel = (TextView) ((ViewGroup) v).getChildAt(1);
        tvLabel.setTextColor(getResources().getColor(R.color.selection_color));
    }

    /**
     * For a start cover with index 5 this loads coversDir/start_5.jpg, the name DownloadTitleTask
     * writes for id 5.
     */
    public void showSelectedTitle(boolean selectStartTitle, int index) {
        String pathStartOrEndImage = AppUtils.coversDir + File.separator
                + (selectStartTitle ? "start_" : "end_")
                + (index + extension);
        Glide.with(currentActivity).load(pathStartOrEndImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivSelectedTitle);
    }

    /**
     * Gives stickerView three control icons, each with its event handler, and leaves it unlocked
     * so stickers can be edited until SaveTitleTask locks it. Every listener callback is empty.
     */
    public final void setupStickerView() {
        StickerIcon deleteIcon =
                new StickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_emoticon_close), 0);
        deleteIcon.iconEvent = new DeleteIconEvent();
        StickerIcon zoomIcon =
                new StickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_emoticon_scale), 3);
        zoomIcon.iconEvent = new ZoomIconEvent();
        StickerIcon flipIcon =
                new StickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_emoticon_flip), 1);
        flipIcon.iconEvent = new FlipIconEvent();

        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        stickerView.setBackgroundColor(Color.TRANSPARENT);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        stickerView.setOnStickerOperationListener(new StickerView.StickerActionCallback() {
            @Override public void onStickerAdded(StickerItem sticker) {

            }

            @Override public void onStickerClicked(StickerItem sticker) {

            }

            @Override public void onStickerDeleted(StickerItem sticker) {

            }

            @Override public void onStickerDragFinished(StickerItem sticker) {

            }

            @Override public void onStickerTouchedDown(StickerItem sticker) {

            }

            @Override public void onStickerZoomFinished(StickerItem sticker) {

            }

            @Override public void onStickerFlipped(StickerItem sticker) {

            }

            @Override public void onStickerDoubleTapped(StickerItem sticker) {

            }
        });
    }

    /**
     * Rebuilds the title and emoticon lists off the UI thread, then attaches the adapters on the
     * UI thread.
     */
    public class LoadTitlesTask extends AsyncTask<Void, Void, Void> {
        public final AddCoverActivity activity = AddCoverActivity.this;
        public File titlesDir;
        public String titlePath;
        public ImageTransitionModel title;

        /**
         * Runs on the UI thread before the background work. It hides both panels, shows the
         * current cover file, and clears titles so a reload does not duplicate entries. It also
         * creates coversDir so that listFiles has a directory to read.
         */
        @Override public void onPreExecute() {
            super.onPreExecute();
            showPanel(null);
            setupStickerView();
            selectedIndex = 1;

            titlePath = AppUtils.coversDir
                    + File.separator
                    + (isStartCover ? startFileName : endFileName);
            ivSelectedTitle.setImageURI(Uri.fromFile(new File(titlePath)));

            if (titles != null && titles.size() > 0) {
                titles.clear();
            }
            titlesDir = new File(AppUtils.coversDir);
            if (!titlesDir.exists()) {
                titlesDir.mkdirs();
            }
        }

        @Override public Void doInBackground(Void... params) {
            try {
                // The "none" entry, id -1, is always added first; when chosen, SaveTitleTask
                // captures nothing.
                String path = AppUtils.coversDir + File.separator + "ic_none_title.png";
                title = new ImageTransitionModel();
                title.id = -1;
                title.startImage = path;
                title.endImage = path;
                title.enabled = true;
                titles.add(title);

                // listFiles returns null for an unreadable directory. The local entry with id 0 is
                // added only when coversDir holds at least one file.
                File[] files = titlesDir.listFiles();
                if (files != null && files.length > 0) {
                    title = new ImageTransitionModel();
                    title.id = 0;
                    title.startImage = AppUtils.coversDir + File.separator + startFileName;
                    title.endImage = AppUtils.coversDir + File.separator + endFileName;
                    title.enabled = true;
                    titles.add(title);
                }

                // Asset names are ordered by AppUtils.sortByNumberSuffix with "_" before decoding.
                // An exception stops the loop but keeps the drawables already added.
                String[] emofiles = getAssets().list("emo");
                AppUtils.sortByNumberSuffix(emofiles, "_");

                for (int i = 0; i < emofiles.length; i++) {
                    InputStream stream = getAssets().open("emo/" + emofiles[i]);
                    Drawable drawable = Drawable.createFromStream(stream, null);
                    stream.close();
                    emoticons.add(drawable);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * performClick on llTitles goes through onViewClicked, which highlights the Titles tab and
         * opens its list. fetchTitles then appends to the same list the adapter holds.
         */
        @Override public void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            titlesAdapter = new CoverListAdapter(currentActivity, isStartCover, titles,
                    new CoverSelectListener(this));
            rvTitles.setAdapter(titlesAdapter);
            llTitles.performClick();

            fetchTitles();

            emoticonAdapter = new MediaAdapter(currentActivity, "emo", emoticons, new CoverStickerAddListener(this));
            rvEmo.setAdapter(emoticonAdapter);
        }
    }

    public final void fetchTitles() {
        // The remote request is made only when AppUtils.isNetworkAvailable(currentActivity) returns true. Otherwise the
        // list keeps just the local entries.
        if (AppUtils.isNetworkAvailable(currentActivity)) {
            // The dialog is hidden in both onResponse and onFailure.
            showLoadingDialog(currentActivity);

            // The request carries the token stored under the "app_token" preference.
            ApiClient.getApiService()
                    .getCoverTitles(PreferenceHelper.getPreference(currentActivity,
                            "app_token"))
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call,
                                                      Response<ResponseBody> response) {
                            hideLoadingDialog();
                            // The body is decoded with Unboxing and parsed as
                            // TransitionListResponse. Any exception is printed and the adapter is
                            // not notified.
                            if (response != null && !response.equals("") && response.isSuccessful()) {
                                try {
                                    String encryptedResponse = response.body().string();
                                    if (encryptedResponse != null && !encryptedResponse.equals("")) {
                                        // the body has to be decoded before it can be parsed as JSON
                                        Unboxing unbox = new Unboxing();
                                        String resJson = new String(unbox.decode(encryptedResponse));
                                        if (resJson.equals(""))
                                            return;
                                        Gson gson = new Gson();
                                        TransitionListResponse resp = gson.fromJson(resJson, TransitionListResponse.class);
                                        if (resp != null && resp.success) {
                                            // Remote entries are appended after the none and local
                                            // entries.
                                            titles.addAll(resp.titles);
                                            if (titles == null || titles.size() <= 0) return;

                                            // Index 0 (none) is skipped. For a start cover and an
                                            // entry with id 12, enabled becomes whether
                                            // coversDir/start_12.jpg exists. The local id 0 entry
                                            // is checked against start_0.jpg.
                                            for (int j = 1; j < titles.size(); j++) {
                                                String imageName = (isStartCover ? "start_" : "end_")
                                                        + titles.get(j).id + extension;
                                                String imagePath = AppUtils.coversDir + File.separator + imageName;
                                                File file = new File(imagePath);
                                                ImageTransitionModel item = titles.get(j);
                                                item.enabled = file.exists();
                                                titles.set(j, item);
                                            }

                                            titlesAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override public void onFailure(Call<ResponseBody> call, Throwable t) {
                            hideLoadingDialog();
                            t.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Fetches the start or end image URL of one title, decodes it, and writes it to coversDir as
     * start_<id> or end_<id> plus extension, the names fetchTitles and showSelectedTitle look for.
     */
    public class DownloadTitleTask extends AsyncTask<Void, Void, Void> {
        public int position;
        public boolean downloaded = false;
        public ImageTransitionModel title;
        public URL url;

        public DownloadTitleTask(int position, ImageTransitionModel title) {
            this.position = position;
            this.title = title;
        }

        @Override public void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog(currentActivity);
        }

        @Override public Void doInBackground(Void... params) {
            try {
                url = isStartCover ? new URL(title.getStartImage()) : new URL(title.getEndImage());
                InputStream input = url.openConnection().getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                input.close();
                File dir = new File(AppUtils.coversDir);
                dir.mkdirs();
                String fileName = isStartCover ? "start_" : "end_";
                File file = new File(dir, fileName + title.id + extension);
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                // Set only when every step has completed; any exception leaves it false and
                // onPostExecute shows the error toast.
                downloaded = true;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override public void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            hideLoadingDialog();

            // On success the entry is enabled, its row is redrawn, and it is passed to the
            // adapter's listener as the new selection.
            if (downloaded) {
                title.enabled = true;
                titlesAdapter.notifyItemChanged(position);
                if (titlesAdapter.listener != null)
                    titlesAdapter.listener.onCoverSelected(position, title);
            } else {
                Toast.makeText(currentActivity, getString(R.string.went_wrong), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Captures the preview into a file and records it in RegroupPhotoActivity.savedPhotos, then
     * routes to the next screen.
     */
    public class SaveTitleTask extends AsyncTask<Void, Void, Void> {
        public final AddCoverActivity activity = AddCoverActivity.this;
        public PhotoItem title;
        public String titlePath = "";

        @Override public void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog(currentActivity);
            // Locks stickerView before the frame is captured in doInBackground; it stays locked
            // afterwards.
            stickerView.setLocked(true);
        }

        @Override public Void doInBackground(Void... voids) {
            // A second Done, after coming back from the end screen, replaces this screen's cover.
            RegroupPhotoActivity.savedPhotos.remove(savedCover);
            // Adapter index 0 is the none entry, so nothing is captured. The earlier cover was
            // already removed, so choosing none and tapping Done drops this screen's cover.
            if (titlesAdapter.selectedIndex > 0) {
                title = new PhotoItem();
                titlePath = captureTitlePath();
                if (titlePath != null && !titlePath.equals("")) {
                    title.imagePath = titlePath;
                    savedCover = title;
                    // A start cover is inserted at position 0 and an end cover appended, so they
                    // bracket the photos.
                    if (isStartCover) {
                        RegroupPhotoActivity.savedPhotos.add(0, title);
                    } else {
                        RegroupPhotoActivity.savedPhotos.add(title);
                    }
                }
            }
            return null;
        }

        @Override public void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            hideLoadingDialog();
            // A start cover shows an interstitial and then runs AddCoverLaunchAction. An end cover
            // either returns RESULT_OK to the edit screen or opens EditMultiplePhotoActivity, then
            // finishes.
            if (isStartCover) {
                new InterstitialAdManager().showInterstitialAd(currentActivity,
                        new AddCoverLaunchAction(this));
            } else {
                if (isFromEditVideo) {
                    setResult(RESULT_OK);
                } else {
                    Intent intent = new Intent(currentActivity, EditMultiplePhotoActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        }
    }

    // Draws the view and scales it to fill a square of the default video size.
    public Bitmap captureSquareBitmap(View v) {
        // Uses the measured size, so the view must already have been laid out.
        Bitmap bitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);

        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        int desiredWidth = VideoConfig.defaultVideoHeight;
        int desiredHeight = VideoConfig.defaultVideoHeight;

        float spaceW = desiredWidth;
        float spaceH = desiredHeight;
        float imageW = originalWidth;
        float imageH = originalHeight;
        float ratioW = spaceW / imageW;
        float ratioH = spaceH / imageH;
        //use the larger ratio so the image fills the square
        float finalRatio = ratioW > ratioH ? ratioW : ratioH;
        // For a 1080x540 view and a side of 720, ratioW is 0.667 and ratioH is 1.333. 1.333 is
        // chosen, giving 1440x720 at x = -360 and y = 0, so 360 px are cropped from each side.
        float finalImageW = (imageW * finalRatio);
        float finalImageH = (imageH * finalRatio);
        //calculate up left x and y
        float x = (spaceW - finalImageW) / 2;
        float y = (spaceH - finalImageH) / 2;
        final RectF newPosition = new RectF(x, y, x + finalImageW, y + finalImageH);

        // The result keeps the capture's config; the capture is recycled once drawn into it.
        Bitmap result = Bitmap.createBitmap(desiredWidth, desiredHeight, bitmap.getConfig());
        new Canvas(result).drawBitmap(bitmap, null, newPosition, null);

        bitmap.recycle();

        System.gc();

        return result;
    }

    public String captureTitlePath() {
        return saveBitmap(captureSquareBitmap(rlTitlePreview));
    }

    /**
     * Creates editImageDir when missing and names the file by the current time in milliseconds,
     * writing JPEG at quality 100.
     */
    public String saveBitmap(Bitmap bitmap) {
        if (!new File(AppUtils.editImageDir).exists()) {
            new File(AppUtils.editImageDir).mkdirs();
        }

        String file_path = AppUtils.editImageDir + File.separator + System.currentTimeMillis() + ".jpg";

        try {
            FileOutputStream out = new FileOutputStream(file_path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file_path;
    }

    /**
     * Hides both panels and then shows llPanel; passing null leaves both hidden.
     */
    public final void showPanel(LinearLayout llPanel) {
        llTitlesList.setVisibility(View.GONE);
        llEmo.setVisibility(View.GONE);

        if (llPanel != null) {
            llPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request 33 comes from AddTextActivity: the "textBmp" byte array is decoded into
                // a bitmap and added to stickerView as a DrawableSticker.
                case 33:
                    if (data != null) {
                        byte[] byteArray = data.getByteArrayExtra("textBmp");
                        Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                        Drawable drawable = new BitmapDrawable(getResources(), bmp);

                        DrawableSticker drawableSticker = new DrawableSticker(drawable);
                        stickerView.addSticker(drawableSticker);
                    }
                    break;
                // Request 17 passes RESULT_OK up to this screen's caller and closes this screen.
                case 17:
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
            }
        }
    }
}
