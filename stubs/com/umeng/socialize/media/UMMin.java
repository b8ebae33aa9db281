// Stand-in for Umeng share (com.umeng.umsdk:share-core:7.1.7), not served by Maven Central:
// a WeChat mini-program card to share.
package com.umeng.socialize.media;

public class UMMin {
    private final String url;
    private String title, description, path, userName;
    private UMImage thumb;

    public UMMin(String url) {
        this.url = url;
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public void setThumb(UMImage thumb) { this.thumb = thumb; }
}
