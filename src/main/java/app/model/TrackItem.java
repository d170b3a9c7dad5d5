/*
 * One music track parsed by Gson: a name from "nume", a duration kept as a string, and a url.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrackItem {

    @Expose
    @SerializedName("nume")
    public String name;

    @Expose
    @SerializedName("duration")
    public String duration;

    @Expose
    @SerializedName("url")
    public String url;


    public String getUrl() {
        return url;
    }

}
