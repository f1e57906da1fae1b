/*
 * Gson model for a batched reply holding slides and channels sub-responses, each nested as
 * ResponseObject inside BatchingResponseObject.
 */
package com.sylatia.model.business;

import com.sylatia.model.meta.BatchingResponseObject;
import com.sylatia.model.meta.ResponseObject;
import com.google.gson.annotations.SerializedName;

public class IndexData extends RequestBaseObject{
    /**
     * The JSON keys are slides and channels; the Array suffix exists only on the Java field names,
     * so the annotations keep the mapping.
     */
    @SerializedName("slides")
    private BatchingResponseObject<ResponseObject<SlidesArray>> slidesArray;
    @SerializedName("channels")
    private BatchingResponseObject<ResponseObject<ChannelsArray>> channelsArray;

    public BatchingResponseObject<ResponseObject<SlidesArray>> getSlidesArray() {
        return slidesArray;
    }

    public void setSlidesArray(BatchingResponseObject<ResponseObject<SlidesArray>> slidesArray) {
        this.slidesArray = slidesArray;
    }

    public BatchingResponseObject<ResponseObject<ChannelsArray>> getChannelsArray() {
        return channelsArray;
    }

    public void setChannelsArray(BatchingResponseObject<ResponseObject<ChannelsArray>> channelsArray) {
        this.channelsArray = channelsArray;
    }
}
