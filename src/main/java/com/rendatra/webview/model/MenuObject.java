/*
 * Plain holder for a menu entry's title, subtitle and content. Each starts as an empty string, so
 * a getter returns null only after a setter was given null.
 */
package com.rendatra.webview.model;

public class MenuObject {
    private String title = "";
    private String subtitle = "";
    private String content = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
