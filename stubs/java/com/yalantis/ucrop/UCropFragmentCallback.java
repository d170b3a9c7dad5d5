// Stand-in for uCrop's fragment callback (com.yalantis.ucrop.UCropFragmentCallback, a crop
// library not served here): what the hosting activity implements.
package com.yalantis.ucrop;

public interface UCropFragmentCallback {

    void loadingProgress(boolean showLoader);

    void onCropFinish(UCropFragment.UCropResult result);
}
