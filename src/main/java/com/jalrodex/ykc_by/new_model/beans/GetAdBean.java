/*
 * Keeps the three lists it is given without copying them, and the getters return those same lists.
 * GetAdPresenter stores one of these in MyGlobal, and each new fetch replaces it whole.
 */
package com.jalrodex.ykc_by.new_model.beans;

import java.util.ArrayList;

/** The ads of the home tab. */
public class GetAdBean {

    private ArrayList<AdBean> banners;

    private ArrayList<AdBean> promotes;

    private ArrayList<AdBean> games;

    public GetAdBean(ArrayList<AdBean> banners, ArrayList<AdBean> promotes, ArrayList<AdBean> games) {
        this.banners = banners;
        this.promotes = promotes;
        this.games = games;
    }

    public ArrayList<AdBean> getBanners() {
        return banners;
    }

    public ArrayList<AdBean> getPromotes() {
        return promotes;
    }

    public ArrayList<AdBean> getGames() {
        return games;
    }
}
