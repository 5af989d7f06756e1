/*
 * Plain list entry with display text and subtext, plus either a code, an integer id or a selection
 * callback, depending on the constructor. toString yields the text.
 */
package com.eltedex.mydisneyinfinitycollection.Objects;

public class ListItem {
    public String code;
    public String text;
    public String subtext;
    public Integer id;
    public OnAction onAction;

    @Override
    public String toString() {
        return text;
    }

    /**
     * This two-argument form sets code to an empty string. The id and callback forms leave code
     * null.
     */
    public ListItem(String text, String subtext) {
        this(text, subtext, "");
    }

    public ListItem(String text, String subtext, String code) {
        this.text = text;
        this.subtext = subtext;
        this.code = code;
    }

    public ListItem(String text, String subtext, Integer id) {
        this.text = text;
        this.subtext = subtext;
        this.id = id;
    }

    public ListItem(String text, String subtext, OnAction onAction) {
        this.text = text;
        this.subtext = subtext;
        this.onAction = onAction;
    }

    /**
     * Callback run when the entry is picked, for items built with the OnAction constructor.
     */
    public interface OnAction {
        public void OnSelected();
    }
}
