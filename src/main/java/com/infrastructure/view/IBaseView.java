/*
 * BasePresenter calls these on the UI thread, and calls noNetwork instead of sending the request.
 */
package com.infrastructure.view;

/**
 * What every screen shows for a request: its progress, its error, a missing network and an
 * expired login.
 */
public interface IBaseView {

    void showProgress(String message, boolean isCanCancel);

    void hideProgress();

    void onError(String errorMessage);

    void noNetwork();

    void onLoginExpired(String message);
}
