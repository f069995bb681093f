package com.evdavik.bookoflife.Objects;

/**
 * The ad texts of R.array.reklama_text and the link they open.
 */
public class Reklama {
    private String[] text;
    private String url;

    /**
     * i indexes the ad texts. The choose screen shows text 0 and the exit dialog shows text 1.
     */
    public String getText(int i) {
        return text[i];
    }

    public void setText(String[] text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
