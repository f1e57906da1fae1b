package com.sylatia.data;

import com.sylatia.model.business.Article;
import com.sylatia.model.business.Thing;

import java.util.List;

/**
 * The article whose things the related thing list shows, and the things once loaded.
 */
public class RelatedThingData {
    private Article article;
    private List<Thing> thingList;

    public RelatedThingData(Article article) {
        this.article = article;
    }

    public Article getArticle() {
        return article;
    }

    public List<Thing> getThingList() {
        return thingList;
    }

    public void setThingList(List<Thing> thingList) {
        this.thingList = thingList;
    }
}
