/*
 * Stand-in for Umeng Share 6.x (com.umeng.socialize, not served here): a video shared by its URL.
 */
package com.umeng.socialize.media;

public class UMVideo {

    private final String url;
    private String title;

    public UMVideo(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "UMVideo[" + title + ", " + url + "]";
    }
}
