/*
 * String fields with getters only, advPositionId included, so comparing positions means comparing
 * text such as "11". GetAdPresenter builds all three ad lists from this class.
 */
package com.jalrodex.ykc_by.new_model.beans;

/** An ad: a banner, a promote (advPositionId 11, 12, 13 for the home tiles) or a game. */
public class AdBean {

    private String title;

    private String url;

    private String imageUrl;

    private String advPositionId;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAdvPositionId() {
        return advPositionId;
    }
}
