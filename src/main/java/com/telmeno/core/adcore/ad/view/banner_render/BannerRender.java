/*
 * Contract shared by AdvancedBannerRender and ImageBannerRender, each receiving the ad as a
 * BaseAdView.
 */
package com.telmeno.core.adcore.ad.view.banner_render;

import unnamed.BaseAdView;

/**
 * Puts a native ad's material (its video view or image) into a template.
 */
public interface BannerRender {

    void render(BaseAdView<?> data);
}
