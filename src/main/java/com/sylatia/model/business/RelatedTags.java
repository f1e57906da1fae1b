/*
 * Extends the Tag model with a list of related tags, each parsed into the nested RelatedTagBean.
 * Gson fills the inherited Tag fields and relatedTags from the same JSON object. Each array
 * element becomes one bean holding a cover image, an id, a name, two counts and an excerpt.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RelatedTags extends Tag {

    /**
     * Null when the JSON has no "relatedTags" key. An empty array gives an empty list instead.
     */
    @SerializedName("relatedTags")
    private List<RelatedTagBean> relatedTags;

    public List<RelatedTagBean> getRelatedTags() {
        return relatedTags;
    }

    public void setRelatedTags(List<RelatedTagBean> relatedTags) {
        this.relatedTags = relatedTags;
    }

    /**
     * Static nested, so Gson can build it without an enclosing RelatedTags. It does not extend
     * RequestBaseObject, so its toString is Object's and not JSON.
     */
    public static class RelatedTagBean {

        @SerializedName("coverImage")
        private CoverImageBean coverImage;
        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        /**
         * articleCount and thingCount are ints, so absent counts read as 0 rather than null.
         */
        @SerializedName("articleCount")
        private int articleCount;
        @SerializedName("thingCount")
        private int thingCount;
        @SerializedName("excerpt")
        private String excerpt;

        public CoverImageBean getCoverImage() {
            return coverImage;
        }

        public void setCoverImage(CoverImageBean coverImage) {
            this.coverImage = coverImage;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getArticleCount() {
            return articleCount;
        }

        public void setArticleCount(int articleCount) {
            this.articleCount = articleCount;
        }

        public int getThingCount() {
            return thingCount;
        }

        public void setThingCount(int thingCount) {
            this.thingCount = thingCount;
        }

        public String getExcerpt() {
            return excerpt;
        }

        public void setExcerpt(String excerpt) {
            this.excerpt = excerpt;
        }
    }
}
