/*
 * Holds the moreType flag and the live button list. getButtons returns the list itself, so edits
 * made through it change this object.
 */
package com.telmeno.core.adcore.web.actionbarbutton.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Action-bar buttons a web page asks for: shown one by one, or behind one "more" button.
 */
public class ActionBarButtonList {

    private boolean moreType;
    private List<ActionBarButtonBean> buttons = new ArrayList<>();

    public boolean isMoreType() {
        return moreType;
    }

    public List<ActionBarButtonBean> getButtons() {
        return buttons;
    }

    /** Whether any button still shows its red dot. */
    public boolean hasRedpoint() {
        // Stops at the first button with a red dot; an empty list gives false.
        for (ActionBarButtonBean button : buttons) {
            if (button.hasRedPoint()) {
                return true;
            }
        }
        return false;
    }
}
