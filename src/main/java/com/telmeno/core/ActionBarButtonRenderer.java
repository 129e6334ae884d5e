/*
 * Renders action-bar buttons for a DWebView into a LinearLayout and turns taps into JavaScript
 * calls on that web view. render saves the list, web view and container in fields and clears the
 * container. In normal mode it then inflates one view per button. In more mode it inflates a
 * single more view whose tap opens an ActionBarMoreMenu dropdown, and it hands that menu the same
 * buttons plus this renderer. onButtonClick reads those saved fields, so it only works after
 * render. After release it returns early because the web view is null.
 */
package com.telmeno.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmeno.core.adcore.web.actionbarbutton.data.ActionBarButtonBean;
import com.telmeno.core.adcore.web.actionbarbutton.data.ActionBarButtonList;
import com.telmeno.core.adcore.web.WebViewHelper;

import unnamed.StringDecoder;

import wendu.dsbridge.DWebView;

public class ActionBarButtonRenderer implements ActionBarRenderer{
    public Context context;
    private DWebView webView;
    private ActionBarMoreMenu moreMenu;
    /**
     * Replaced on every render. Click listeners look their bean up here by index at tap time, so
     * they always read the latest list.
     */
    public ActionBarButtonList buttons;
    /**
     * Kept so onButtonClick can reach the more view in more mode; its only child is at position 0.
     */
    private LinearLayout container;
    public ActionBarButtonRenderer(Context context) {
        this.context = context;
    }
    public void release(){
        webView = null;
        container = null;
        if(moreMenu != null){
            moreMenu.release();
            moreMenu = null;
        }
    }
    /**
     * 渲染菜单按钮,more模式下只添加一个按钮
     */
    public void render(ActionBarButtonList buttons, LinearLayout container, final DWebView webView) {
        this.buttons = buttons;
        this.webView = webView;
        this.container = container;
        // Clearing first keeps repeated renders from stacking old button views next to new ones.
        container.removeAllViews();
        final LayoutInflater inflater = LayoutInflater.from(context);
        if(!buttons.isMoreType()){
            //普通模式
            int index = 0;
            for(ActionBarButtonBean btnBean : buttons.getButtons()){
                RelativeLayout btn = (RelativeLayout) inflater.inflate(R.layout.ssdk_webview_action_bar_button, null);
                container.addView(btn);
                // Type 0 shows src as an image URL and type 1 shows src as text. Any other type
                // shows the icon from src and the text from getText in text2.
                if(btnBean.getType() ==  0){
                    ImageLoader.getInstance().displayImage(btnBean.getSrc(), (ImageView) btn.findViewById(R.id.icon));
                    btn.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                }else if(btnBean.getType() ==  1){
                    ((TextView) btn.findViewById(R.id.text)).setText(btnBean.getSrc());
                    btn.findViewById(R.id.text).setVisibility(View.VISIBLE);
                }else{//both
                    ImageLoader.getInstance().displayImage(btnBean.getSrc(), (ImageView) btn.findViewById(R.id.icon));
                    btn.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                    ((TextView) btn.findViewById(R.id.text2)).setText(btnBean.getText());
                    btn.findViewById(R.id.text2).setVisibility(View.VISIBLE);
                }
                if(btnBean.hasRedPoint()){
                    btn.findViewById(R.id.redpoint).setVisibility(View.VISIBLE);
                }
                // The tag is the bean's position in getButtons. The listener reads it back from
                // the view rather than capturing the loop variable, and onButtonClick looks up the
                // same index.
                btn.setTag(index);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int) v.getTag();
                        // The JavaScript call goes out before the red point is touched. Afterwards
                        // the bean's flag is cleared and the dot hidden, but only if it was set.
                        onButtonClick(index);
                        ActionBarButtonBean btnBean = ActionBarButtonRenderer.this.buttons.getButtons().get(index);
                        if(btnBean.hasRedPoint()){
                            btnBean.clearRedPoint();
                            v.findViewById(R.id.redpoint).setVisibility(View.INVISIBLE);
                        }
                    }
                });
                index++;
            }
        }else {
            //more模式
            final RelativeLayout moreView = (RelativeLayout) inflater.inflate(R.layout.ssdk_webview_action_bar_button_more, null);
            container.addView(moreView);
            if(buttons.hasRedpoint()){
                moreView.findViewById(R.id.redpoint).setVisibility(View.VISIBLE);
            }
            // The menu is created once and reused across renders; setButtons refreshes its
            // contents each time.
            if(moreMenu == null){
                moreMenu = new ActionBarMoreMenu(context);
            }
            moreMenu.setButtons(buttons.getButtons(),this);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The x offset is minus the menu width plus 30% of the more view's width. For
                    // a 300 px menu and a 100 px view that is -300 + 30 = -270.
                    moreMenu.showAsDropDown(moreView, -moreMenu.getWidth()+ (int) (moreView.getWidth() * 0.3f), 0);
                }
            });
        }
    }
    @Override
    public void onButtonClick(int index) {
        // Returns early before render, after release, or when the list holds null at this index.
        if(webView == null || buttons.getButtons().get(index) == null){
            return;
        }
        ActionBarButtonBean btnBean = buttons.getButtons().get(index);
        // The script sent is a decoded prefix followed by the bean's own javascript text.
        WebViewHelper.callJs(webView, StringDecoder.decode("")+btnBean.getJavascript());
        if(buttons.isMoreType()) {
            // In more mode the dot on the single more view is hidden only once the list reports
            // that no button still has a red point.
            if(!buttons.hasRedpoint()){    //没有红点时，重置底部红点
                container.getChildAt(0).findViewById(R.id.redpoint).setVisibility(View.INVISIBLE);
            }
        }
    }
}
