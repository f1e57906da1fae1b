/*
 * Response model whose JSON "sections" array becomes a list of ListDirectory entries. The toString
 * inherited from RequestBaseObject prints it as JSON.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListDirectoryArray extends RequestBaseObject {




    @SerializedName("sections")
    private List<ListDirectory> sections;

    public List<ListDirectory> getSections() {
        return sections;
    }

    public void setSections(List<ListDirectory> sections) {
        this.sections = sections;
    }
}
