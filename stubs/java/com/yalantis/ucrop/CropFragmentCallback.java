// Stand-in for uCrop's fragment callback (com.yalantis.ucrop, a crop library not served here),
// under the name the app uses: what the hosting activity implements.
package com.yalantis.ucrop;

public interface CropFragmentCallback {

    void loadingProgress(boolean showLoader);

    void onCropFinish(CropFragment.UCropResult result);
}
