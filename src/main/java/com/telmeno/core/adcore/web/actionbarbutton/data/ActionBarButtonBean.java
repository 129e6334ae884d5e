/*
 * Read-only data for one button, with no setters; only the red-dot flag can change after the
 * object is filled.
 */
package com.telmeno.core.adcore.web.actionbarbutton.data;

/**
 * One action-bar button: type 0 icon, 1 text, other icon and text; the JavaScript it runs when clicked.
 */
public class ActionBarButtonBean {

    private int type;
    private String src;
    private String text;
    private boolean redPoint;
    private String javascript;

    public int getType() {
        return type;
    }

    /** Icon URL, or the label of a text button. */
    public String getSrc() {
        return src;
    }

    public String getText() {
        return text;
    }

    public boolean hasRedPoint() {
        return redPoint;
    }

    /**
     * Clears the flag on this object itself, so ActionBarButtonList.hasRedpoint stops counting
     * this button.
     */
    public void clearRedPoint() {
        redPoint = false;
    }

    public String getJavascript() {
        return javascript;
    }
}
