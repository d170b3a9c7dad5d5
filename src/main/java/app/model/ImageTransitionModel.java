package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one transition: its id and two image strings.
 */
public class ImageTransitionModel {

    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("start_img")
    public String startImage;

    @Expose
    @SerializedName("end_img")
    public String endImage;

    /**
     * Set by the cover screen: true when this side's image is already stored in the covers folder
     * (downloaded, so unlocked and selectable).
     */
    public boolean enabled;


    public String getEndImage() {
        return endImage;
    }

    public String getStartImage() {
        return startImage;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
