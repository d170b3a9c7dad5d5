/*
 * Gson target for a splash configuration response: a success flag, a flag string and a version
 * string, then a title, description, link and two button names. Each field is bound to the JSON
 * key in its SerializedName.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SplashConfig {

    @Expose
    @SerializedName("success")
    public boolean success;

    @Expose
    @SerializedName("flag")
    public String flag;

    @Expose
    @SerializedName("version")
    public String version;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("description")
    public String description;


    @Expose
    @SerializedName("link")
    public String link;


    @Expose
    @SerializedName("buttonName")
    public String buttonName;


    @Expose
    @SerializedName("buttonSkip")
    public String buttonSkip;

}
