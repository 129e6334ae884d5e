/*
 * Native ad template built on BaseDrawVideoView, with every slot looked up by id in container
 * except the icon view, which is always null. Setters for author name, version, permissions link
 * and policy link each return without change when their input is empty. The two link setters also
 * set fixed label text and a click listener that passes the url, between prefix and suffix
 * strings, to ActivityJumper.dispatchAdJump. getClickViews gathers the views meant to react to
 * clicks, and the renderer draws into advanced_view_container.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.StringUtils;
import com.telmeno.core.R;
import com.telmeno.core.adcore.ad.view.banner_render.AdvancedBannerRender;

import java.util.ArrayList;
import java.util.List;

public class NativeAdView extends BaseDrawVideoView {

    public NativeAdView(Context context, ViewGroup parent) {
        super(context, parent);
    }

    public View getAuthorNameView() {
        return container.findViewById(R.id.sceneadsdk_default_ad_app_author_name);
    }
    public View getVersionView() {
        return container.findViewById(R.id.sceneadsdk_app_version_name);
    }

    public void setAuthorName(String name) {
        // A missing author view or an empty name leaves the view untouched; the cast relies on the
        // layout using a TextView for this id.
        if (getAuthorNameView()==null||StringUtils.isEmpty(name)) {
            return;
        }
        TextView textView = (TextView) getAuthorNameView();
        textView.setText(name);
    }

    public void setPermissionsLink(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        TextView permissionsUrlTv = container.findViewById(R.id.sceneadsdk_default_ad_app_permissions);
        permissionsUrlTv.setText(StringDecoder.decode(""));

        // The listener captures url, so every later click jumps with the url given to this call.
        permissionsUrlTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityJumper.dispatchAdJump(container.getContext(), StringDecoder.decode("") + url + StringDecoder.decode(""));
            }
        });
    }

    public void setPolicyLink(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        TextView policyUrlTv = container.findViewById(R.id.sceneadsdk_default_ad_app_policy);
        policyUrlTv.setText(StringDecoder.decode(""));
        policyUrlTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityJumper.dispatchAdJump(container.getContext(), StringDecoder.decode("") + url + StringDecoder.decode(""));
            }
        });
    }

    public void setVersion(String version) {
        // Like setAuthorName, this skips a missing view or empty text and relies on the layout
        // holding a TextView for this id.
        if (getVersionView() ==null||StringUtils.isEmpty(version)) {
            return;
        }
        TextView versionTv = (TextView) getVersionView();
        versionTv.setText(version);
    }

    /**
     * 配置点击热区
     */
    @NonNull
    @Override
    public View getClickView() {
        // Clicks use the same default_btn view that getActionButton returns.
        return getActionButton();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssdk_native_ad_style_29;
    }

    @Override
    public TextView getTitleView() {
       return container.findViewById(R.id.sceneadsdk_default_ad_title);
    }

    @Override
    public TextView getDescriptionView() {
        return container.findViewById(R.id.ad_subtitle);
    }

    @Override
    public TextView getActionButton() {
        return container.findViewById(R.id.default_btn);
    }

    /**
     * 广告素材容器（视频和图片的容器）
     */
    @Override
    public ViewGroup getBannerContainer() {
        return container.findViewById(R.id.advanced_view_container);
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    /**
     * 关闭按钮
     */
    @Override
    public View getCloseButton() {
        return container.findViewById(R.id.close_btn);
    }

    @Override
    public ImageView getAdTagView() {
        return container.findViewById(R.id.ad_tag);
    }

    @Override
    protected List<View> getClickViews() {
          // Views are offered in a fixed order through addIfNotNull; getClickView returns the same
          // default_btn as getActionButton, so that view is offered twice.
          List<View> viewList = new ArrayList<>();
          addIfNotNull(viewList,getActionButton());
          addIfNotNull(viewList,getBannerContainer());
          addIfNotNull(viewList,getMainImageView());
          addIfNotNull(viewList,getTitleView());
          addIfNotNull(viewList,getDescriptionView());
          addIfNotNull(viewList,getClickView());
          addIfNotNull(viewList,getVersionView());
          addIfNotNull(viewList,getAuthorNameView());
          return viewList;
    }

    /**
     * 主图
     */
    @Override
    public ImageView getMainImageView() {
        // The ad_icon view serves as the main image, while getIconView returns null.
        return container.findViewById(R.id.ad_icon);
    }

    /**
     * 摇一摇容器
     */
    @Nullable
    @Override
    public ViewGroup getShakeContainer() {
        // Nullable because the layout may lack fl_shake_group, in which case findViewById returns
        // null.
        return container.findViewById(R.id.fl_shake_group) ;
    }

    @Override
    protected void initRenderer() {
       // getBannerContainer is evaluated once here, so the renderer keeps the
       // advanced_view_container view found at this call.
       setRenderer(new AdvancedBannerRender(getBannerContainer()));
    }
}
