/*
 * Builds a summary of one guide for a list: id, view count, author, title, the text of the first
 * basic block as a preview, thumbnail URL and creation time. The constructor reads every field
 * from one JSON object. It falls back to an empty preview when the guide body is missing or
 * malformed.
 */
package com.qualeza.statsroyale.models;

import com.qualeza.statsroyale.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuideListItemModel {

    public static class Author {
        private final String hashTag;
        private final String avatar;
        private final String name;

        Author(JSONObject data){
            this.hashTag = Utils.getString(data, "hashtag");
            this.avatar = Utils.getString(data, "avatar");
            this.name = Utils.getString(data, "name");
        }

        public String getHashTag() {
            return hashTag;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }
    }

    private final String id;
    private final int views;
    private final Author author;
    private final String textTitle;
    private String textGuide;
    private final String thumbnail;
    private final long createdAt;

    public GuideListItemModel(JSONObject data) {
        this.id = Utils.getString(data, "_id");
        this.views = Utils.getInt(data, "views");
        // author is always a new Author object, even when the "author" key is absent.
        this.author = new Author(Utils.getJSONObject(data, "author"));
        this.textTitle = Utils.getString(data, "name");

        // The preview is the "text" of element 0 of guide.basic, so only the first block shows.
        JSONObject guide = Utils.getJSONObject(data, "guide");
        if ( guide != null ){
            JSONArray basic = Utils.getJSONArray(guide, "basic");
            // Catches every exception. A missing "basic" array (NullPointerException) and an empty
            // one (JSONException) both end in an empty preview.
            try{
                JSONObject firstBlock = basic.getJSONObject(0);
                this.textGuide = Utils.getString(firstBlock, "text");
            }catch (Exception ignored){
                this.textGuide = "";
            }
        }
        else{
            this.textGuide = "";
        }

        String thumbnail = Utils.getString(data, "thumbnail");
        if ( thumbnail.startsWith("//") )
            thumbnail = "https://" + thumbnail.substring(2);
        this.thumbnail = thumbnail;

        this.createdAt = Utils.getLong(data, "createdAt");
    }

    public String getId() {
        return id;
    }

    public int getViews() {
        return views;
    }

    public Author getAuthor() {
        return author;
    }

    public String getTextTitle() {
        return textTitle;
    }

    public String getTextGuide() {
        return textGuide;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
