/*
 * Wraps paging data for responses that are not built on ResponseArrayBase. It gives the current
 * page and the total page count.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Paging meta of ArticleList and TagList (same JSON as ResponseArrayBase.Meta, read by other names).
 */
public class Meta extends RequestBaseObject {
    @SerializedName("pagination")
    PaginationBean pagination;

    public PaginationBean getPagination() {
        return pagination;
    }

    public static class PaginationBean implements Serializable {
        /**
         * Both counts default to 0 if absent, so a response without pagination reads as page 0 of
         * 0.
         */
        @SerializedName("current_page")
        int current_page;
        @SerializedName("total_pages")
        int total_pages;

        public int getCurrent_page() {
            return current_page;
        }

        public int getTotal_pages() {
            return total_pages;
        }
    }
}
