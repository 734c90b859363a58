/*
 * Holds the two text values the crawl reply gives. It is a plain bean with one getter and setter
 * per field and no checks.
 */
package com.umeng.community.example.bean;

/**
 * Title and description of a crawled page (/common/webCrawl).
 */
public class UrlInfo {

    private String title;
    private String description;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
