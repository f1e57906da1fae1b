// Stand-in for the Crashlytics Answers SDK: a search event.
package com.crashlytics.android.answers;

public class SearchEvent {

    private String query;

    public SearchEvent putQuery(String query) {
        this.query = query;
        return this;
    }

    @Override
    public String toString() {
        return "Search " + query;
    }
}
