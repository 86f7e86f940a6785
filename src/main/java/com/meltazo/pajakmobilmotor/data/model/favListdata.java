/*
 * Plain record of one saved entry: an int id plus four strings, read and written through getters
 * and setters with no checks, so the id is 0 and the strings are null until set.
 */
package com.meltazo.pajakmobilmotor.data.model;

public class favListdata {
    private int id_db;
    /**
     * reminder.scheduleAlarm parses this value as yyyy-MM-dd for the alarm's DATE extra, and
     * passes the raw text on unchanged when parsing fails.
     */
    private String datePajak;
    private String RpPajak;
    private String Wilayah;
    private String title;



    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId_db() {
        return id_db;
    }

    public void setId_db(int id_db) {
        this.id_db = id_db;
    }

    public String getDatePajak() {
        return datePajak;
    }

    public void setDatePajak(String datePajak) {
        this.datePajak = datePajak;
    }

    public String getRpPajak() {
        return RpPajak;
    }

    public void setRpPajak(String rpPajak) {
        RpPajak = rpPajak;
    }

    public String getWilayah() {
        return Wilayah;
    }

    public void setWilayah(String wilayah) {
        Wilayah = wilayah;
    }
}
