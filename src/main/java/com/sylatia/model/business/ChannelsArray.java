/*
 * Wraps the channels array; it is typed as a concrete ArrayList, so Gson builds an ArrayList for
 * it.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The tabs of the index page.
 */
public class ChannelsArray extends RequestBaseObject {
    @SerializedName("channels")
    ArrayList<Channel> channels;

    public ArrayList<Channel> getChannels() {
        return channels;
    }
}
