/*
 * Home screen fragment with an auto-scrolling banner gallery, three link tiles and entries to the
 * station list and map. initData asks GetAdPresenter for ads; on success, and on each resume or
 * show, showAds reads the ads cached in MyGlobal, rebuilds playBanners and the three tile urls,
 * and starts the gallery. Pausing or hiding stops the gallery timer, and showAds skips its work
 * while the gallery reports it is started. Taps read playBanners and the url fields, so they do
 * nothing until showAds has filled them.
 */
package com.jalrodex.ykc_by.new_view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalrodex.ykc_by.R;
import com.jalrodex.ykc_by.common.MyGlobal;
import com.jalrodex.ykc_by.new_model.beans.AdBean;
import com.jalrodex.ykc_by.new_model.beans.GetAdBean;
import com.jalrodex.ykc_by.new_presenter.GetAdPresenter;
import com.jalrodex.ykc_by.new_view.activities.HomeStationActivity;
import com.jalrodex.ykc_by.new_view.interfaces.IGetAdView;
import com.jalrodex.ykc_by.ui.main.UIAction;
import com.jalrodex.ykc_by.ui.pubView.CustomGallery;
import com.jalrodex.ykc_by.util.Util;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment implements IGetAdView {
    private RelativeLayout ryImagesPlay;
    private CustomGallery mCustomGallery;
    private LinearLayout lyAdvisory;
    private LinearLayout lyRent;
    private LinearLayout lyAfterSale;
    private LinearLayout lyIndicator;

    private String adisoryUrl;
    private String rentUrl;
    private String afterSaleUrl;

    /**
     * The banners that the gallery shows, in its order, so a tapped position opens its banner.
     */
    private ArrayList<AdBean> playBanners = new ArrayList<>();

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_home, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        lyAdvisory = (LinearLayout) view.findViewById(R.id.ly_advisory);
        lyRent = (LinearLayout) view.findViewById(R.id.ly_rent);
        lyAfterSale = (LinearLayout) view.findViewById(R.id.ly_after_sale);
        // Both station entries open HomeStationActivity and differ only in the "is_list" extra:
        // true here, false for the map tile.
        view.findViewById(R.id.ly_station_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_list", true);
                jumpToPage(HomeStationActivity.class, bundle, false);
            }
        });
        view.findViewById(R.id.ly_station_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_list", false);
                jumpToPage(HomeStationActivity.class, bundle, false);
            }
        });

        ryImagesPlay = (RelativeLayout) view.findViewById(R.id.ry_sliding_play);
        mCustomGallery = (CustomGallery) view.findViewById(R.id.imagesGallery);
        lyIndicator = (LinearLayout) view.findViewById(R.id.ly_indicator);
        adjustImagesLayout();
        // Position is checked against the banners shown and null entries are skipped. Only a
        // non-empty url opens UIAction, and title is added only when present.
        mCustomGallery.setMyOnItemClickListener(new CustomGallery.MyOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Same guard as in showAds, which fills playBanners only after this check passes.
                GetAdBean info = MyGlobal.getAds();
                if (info == null || info.getGames() == null) {
                    return;
                } else {
                    if (playBanners.size() <= position) {
                        return;
                    } else if (playBanners.get(position) == null) {
                        return;
                    } else {
                        String url = playBanners.get(position).getUrl();
                        String title = playBanners.get(position).getTitle();
                        if (!Util.isStringEmpty(url)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("contentUrl", url);
                            if (!Util.isStringEmpty(title)) {
                                bundle.putString("title", title);
                            }
                            jumpToPage(UIAction.class, bundle, false);
                        }
                    }
                }
            }
        });

        lyAdvisory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tile stays inert until showAds has found a promote with its position id;
                // the title sent is fixed per tile.
                if (!Util.isStringEmpty(adisoryUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("contentUrl", adisoryUrl);
                    bundle.putString("title", "行业资讯");
                    jumpToPage(UIAction.class, bundle, false);
                }
            }
        });

        lyRent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Util.isStringEmpty(rentUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("contentUrl", rentUrl);
                    bundle.putString("title", "物流车租售");
                    jumpToPage(UIAction.class, bundle, false);
                }
            }
        });

        lyAfterSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Util.isStringEmpty(afterSaleUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("contentUrl", afterSaleUrl);
                    bundle.putString("title", "车桩售后");
                    jumpToPage(UIAction.class, bundle, false);
                }
            }
        });

    }


    /**
     * Sizes the banner container to full screen width and a height proportional to it, truncated:
     * e.g. 1080 px wide gives (int)(1080 × 0.5691489361702128) = 614 px tall.
     */
    private void adjustImagesLayout() {
        int screen_width = Util.getScreenWidth(getContext());
        double screen_height = screen_width * 0.5691489361702128;
        ViewGroup.LayoutParams params = ryImagesPlay.getLayoutParams();
        params.height = (int) screen_height;
        params.width = screen_width;
        ryImagesPlay.setLayoutParams(params);
    }

    @Override
    protected void initData() {
        // A new presenter per request; the result returns to this view through onGetAdSuccess or
        // onGetAdFailed.
        GetAdPresenter presenter = new GetAdPresenter(getActivity(), this);
        presenter.getAd();
    }

    @Override
    protected void fragmentHide() {
        hideAds();
    }

    @Override
    protected void fragmentShow() {
        showAds();
    }

    private void showAds() {
        // Repeated resume or show calls leave a running gallery alone instead of restarting it.
        if (mCustomGallery.isStarted()) {
            return;
        }
        GetAdBean info = MyGlobal.getAds();
        if (info == null || info.getGames() == null) {
            return;
        } else {
            ArrayList<String> imgaeList = new ArrayList<>();
            ArrayList<AdBean> images = info.getBanners();
            // playBanners is rebuilt in step with imgaeList, keeping only banners with an image
            // url, so gallery position i maps to playBanners.get(i); e.g. banners [A without
            // image, B, C] give images [B, C], and tapping position 0 opens B.
            playBanners.clear();
            if (images != null) {
                int size = images.size();
                for (int i = 0; i < size; i++) {
                    if (!Util.isStringEmpty(images.get(i).getImageUrl())) {
                        imgaeList.add(images.get(i).getImageUrl());
                        playBanners.add(images.get(i));
                    }
                }
            }
            ArrayList<AdBean> promotes = info.getPromotes();
            if (promotes != null) {
                int size = promotes.size();
                for (int i = 0; i < size; i++) {
                    // advPositionId picks the tile: "11" sets adisoryUrl, "12" rentUrl, "13"
                    // afterSaleUrl; other ids are ignored, with duplicates the last wins, and a
                    // url from an earlier call stays when a later list lacks that id.
                    if ("11".equals(promotes.get(i).getAdvPositionId())) {
                        adisoryUrl = promotes.get(i).getUrl();
                    } else if ("12".equals(promotes.get(i).getAdvPositionId())) {
                        rentUrl = promotes.get(i).getUrl();
                    } else if ("13".equals(promotes.get(i).getAdvPositionId())) {
                        afterSaleUrl = promotes.get(i).getUrl();
                    }
                }
            }

            showPlay(imgaeList);
            showPromotes();

        }
    }

    private void hideAds() {
        if (mCustomGallery != null) {
            mCustomGallery.stopTimer();
        }
    }

    @Override
    protected void resume() {
        fragmentShow();
    }

    @Override
    protected void pause() {
        super.pause();
        fragmentHide();
    }

    @Override
    protected void stop() {

    }

    private void showPromotes() {

    }

    private void showPlay(ArrayList<String> urls) {
        // No images means the gallery is not started. The 5000 interval, the indicator layout and
        // the checked/normal dot drawables are handed to the gallery.
        if (urls == null || urls.size() < 1) {
            return;
        }
        String[] images = new String[urls.size()];
        for (int i = 0; i < images.length; i++) {
            if (!Util.isStringEmpty(urls.get(i))) {
                images[i] = urls.get(i);
            }
        }
        mCustomGallery.start(getActivity(), images, 5000, lyIndicator, R.drawable.dot_checked, R.drawable.dot_normal);
    }


    @Override
    public void onGetAdSuccess() {
        // showAds reads MyGlobal.getAds() rather than a result argument, so it relies on the ads
        // being cached there before this call.
        showAds();
    }

    @Override
    public void onGetAdFailed(String message) {

    }
}
