package com.meltazo.pajakmobilmotor.data.model;

/**
 * One titled row of a result or favorite list, such as "Merek" with "HONDA".
 */
public class listData {
    /**
     * Neither field is checked when set, so either may be null.
     */
    private String title;
    private String data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
