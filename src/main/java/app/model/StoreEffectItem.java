/*
 * Describes one store effect, parsed by Gson from the JSON keys id, nume, zip, thumb and dir_nume,
 * plus a nativeAd slot with no JSON key. It implements Serializable, so it can be passed through
 * Java serialization.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class StoreEffectItem implements Serializable {

    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("nume")
    public String name;

    @Expose
    @SerializedName("zip")
    public String zip;

    @Expose
    @SerializedName("thumb")
    public String thumb;

    @Expose
    @SerializedName("dir_nume")
    public String dirName;

    /**
     * Carries no Expose or SerializedName annotation, so Gson leaves it unset and code fills it
     * in.
     */
    public UnifiedNativeAd nativeAd;

    public String getDirName() {
        return dirName;
    }


    @Override
    public String toString() {
        // Field labels use the JSON key names, and the class label reads AllEffectListModel.
        StringBuilder sb = new StringBuilder("AllEffectListModel{id=");
        sb.append(this.id);
        sb.append(", nume='");
        sb.append(this.name);
        sb.append('\'');
        sb.append(", zip='");
        sb.append(this.zip);
        sb.append('\'');
        sb.append(", thumb='");
        sb.append(this.thumb);
        sb.append('\'');
        sb.append(", dir_nume='");
        sb.append(this.dirName);
        sb.append('\'');
        sb.append(", nativeAd=");
        sb.append(this.nativeAd);
        sb.append('}');
        return sb.toString();
    }
}
