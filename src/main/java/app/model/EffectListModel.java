/*
 * Gson target for a JSON object whose "efect" array lists store effects.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EffectListModel {

    @Expose
    @SerializedName("efect")
    public List<StoreEffectItem> effects;

}
