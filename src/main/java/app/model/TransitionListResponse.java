/*
 * Gson target for a response holding a success flag and a "titlu" array of image transitions.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransitionListResponse {

    @Expose
    @SerializedName("success")
    public boolean success;

    @Expose
    @SerializedName("titlu")
    public List<ImageTransitionModel> titles;

}
