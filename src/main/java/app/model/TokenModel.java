/*
 * Gson target holding a token string read from the JSON key "jeton".
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TokenModel {

    @Expose
    @SerializedName("jeton")
    public String token;
}
