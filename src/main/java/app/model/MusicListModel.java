/*
 * Gson target for a JSON object whose "muzica" array lists music tracks.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MusicListModel {

    @Expose
    @SerializedName("muzica")
    public List<TrackItem> tracks;

}
