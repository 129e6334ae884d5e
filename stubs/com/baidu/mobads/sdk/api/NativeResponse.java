/*
 * Stand-in for the Baidu mobads SDK com.baidu.mobads.sdk.api, which no registry serves.
 * Called members only; loads answer on the main thread, with ads built from the request (see README).
 */
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.HashMap;
import java.util.List;

/** A self-rendered (native) ad: its material, price and the views the app registers for it. */
public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getIconUrl();

    List<String> getMultiPicUrls();

    String getBrandName();

    String getActButtonString();

    /** 1 = landing page, 2 = app download */
    int getAdActionType();

    int getStyleType();

    String getECPMLevel();

    void biddingSuccess(String ecpm);

    void biddingFail(String reason, HashMap<String, Object> params);

    void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener);

    interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();

        void onAdClick();

        void onAdUnionClick();
    }
}
