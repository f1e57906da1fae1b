/*
 * Holds one JSON "success" flag. It has no accessors, so outside this package only reflection, as
 * Gson uses, reaches it.
 */
package com.sylatia.model.meta;

import com.google.gson.annotations.SerializedName;

public class PostResultObject {
    @SerializedName("success")
    boolean success;
}
