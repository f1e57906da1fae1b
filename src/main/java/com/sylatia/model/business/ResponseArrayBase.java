package com.sylatia.model.business;

import com.sylatia.model.meta.Pagination;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Base of the paged lists: the page items come in the subclass, the paging under "meta".
 */
public class ResponseArrayBase extends RequestBaseObject {
    @SerializedName("meta")
    Meta meta;

    public Meta getMeta() {
        return meta;
    }

    public static class Meta implements Serializable {
        @SerializedName("pagination")
        Pagination pagination;

        public Pagination getPagination() {
            return pagination;
        }
    }
}
