/*
 * Mutable holder for six string values with one getter and one setter each. Nothing is checked or
 * derived, so unset values read as null and any caller may overwrite any value at any time.
 */
package com.meltazo.pajakmobilmotor.data.model;

public class jatimData {
    private String YII_CSRF_TOKEN;
    private String submit;
    private String img;
    private String refreshLink;
    private String UrlrefreshCaptcha;
    private String imageResult;

    public String getYII_CSRF_TOKEN() {
        return YII_CSRF_TOKEN;
    }

    public void setYII_CSRF_TOKEN(String YII_CSRF_TOKEN) {
        this.YII_CSRF_TOKEN = YII_CSRF_TOKEN;
    }

    public String getSubmit() {
        return submit;
    }

    public void setSubmit(String submit) {
        this.submit = submit;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getRefreshLink() {
        return refreshLink;
    }

    public void setRefreshLink(String refreshLink) {
        this.refreshLink = refreshLink;
    }

    public String getUrlrefreshCaptcha() {
        return UrlrefreshCaptcha;
    }

    public void setUrlrefreshCaptcha(String urlrefreshCaptcha) {
        UrlrefreshCaptcha = urlrefreshCaptcha;
    }

    public String getImageResult() {
        return imageResult;
    }

    public void setImageResult(String imageResult) {
        this.imageResult = imageResult;
    }
}
