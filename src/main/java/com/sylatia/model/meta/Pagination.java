/*
 * Gson-mapped paging counters and links. The two derived methods compute only from currentPage and
 * totalPages and ignore the links.
 */
package com.sylatia.model.meta;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Paging of a list answer; links.next is the absolute URL of the next page (null on the last).
 */
public class Pagination implements Serializable {
    @SerializedName("total")
    int total;
    @SerializedName("count")
    int count;
    @SerializedName("per_page")
    int perPage;
    @SerializedName("current_page")
    int currentPage;
    @SerializedName("total_pages")
    int totalPages;
    @SerializedName("links")
    Links links;

    public int getTotal() {
        return total;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public Links getLinks() {
        return links;
    }

    /**
     * Always returns currentPage + 1, even on the last page: a current page of 3 gives 4 whether
     * or not page 4 exists, so check hasNext first.
     */
    public int getNextPage() {
        return currentPage + 1;
    }

    /**
     * Page 2 of 3 gives true and page 3 of 3 gives false. An answer with both counts at 0 also
     * gives false.
     */
    public boolean hasNext() {
        return currentPage < totalPages;
    }

    public static class Links implements Serializable {
        @SerializedName("next")
        String next;
        @SerializedName("previous")
        String previous;

        public String getNext() {
            return next;
        }
    }
}
