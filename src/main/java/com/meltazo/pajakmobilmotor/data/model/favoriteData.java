/*
 * Groups a list of listData entries with an int database id and a title, all reached through plain
 * getters and setters.
 */
package com.meltazo.pajakmobilmotor.data.model;

import java.util.ArrayList;

public class favoriteData {
    /**
     * setList keeps the given reference and getList returns that same object, so a change made
     * through either side shows in the other.
     */
    private ArrayList<listData> list;
    private int id_database;
    private String title;

    public ArrayList<listData> getList() {
        return list;
    }

    public void setList(ArrayList<listData> list) {
        this.list = list;
    }

    public int getId_database() {
        return id_database;
    }

    public void setId_database(int id_database) {
        this.id_database = id_database;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
