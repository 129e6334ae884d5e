/*
 * Shows the action-bar buttons as a vertical list of text rows inside a popup. setButtons rebuilds
 * the rows. A tap on a row closes the popup, clears that button's red point and passes the row's
 * position to the renderer. release closes the popup and drops the rows.
 */
package com.telmeno.core;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telmeno.core.adcore.web.actionbarbutton.data.ActionBarButtonBean;
import unnamed.DensityUtils;

import java.util.List;

/**
 * Drop-down list of the action-bar buttons in "more" mode; a click runs the button through the renderer.
 */
public class ActionBarMoreMenu extends PopupWindow {

    private final LinearLayout list;

    public ActionBarMoreMenu(Context context) {
        super(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        setContentView(list);
        setWidth(DensityUtils.dp2px(120));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable together lets a touch outside the popup dismiss
        // it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setButtons(List<ActionBarButtonBean> buttons, final ActionBarRenderer renderer) {
        // Rows from an earlier call are removed first, so each call replaces the list rather than
        // appending to it.
        list.removeAllViews();
        for (int i = 0; i < buttons.size(); i++) {
            final ActionBarButtonBean bean = buttons.get(i);
            TextView item = new TextView(list.getContext());
            int padding = DensityUtils.dp2px(12);
            item.setPadding(padding, padding, padding, padding);
            // A button of type 1 shows its src string as the label; every other type shows its
            // text.
            item.setText(bean.getType() == 1 ? bean.getSrc() : bean.getText());
            // The row's position in the given list is captured for the click; it is the index the
            // renderer receives.
            final int index = i;
            item.setOnClickListener(v -> {
                dismiss();
                bean.clearRedPoint();
                renderer.onButtonClick(index);
            });
            list.addView(item);
        }
    }

    public void release() {
        dismiss();
        list.removeAllViews();
    }
}
