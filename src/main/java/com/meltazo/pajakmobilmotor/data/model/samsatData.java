/*
 * Plain holder for one office: each field starts null and is only read or written through its
 * getter and setter, with no checks or conversion.
 */
package com.meltazo.pajakmobilmotor.data.model;

/**
 * One tax office (Samsat) from the nearest-office reply. Every value is kept as the String the
 * server sent, the distance included.
 */
public class samsatData {
    private String address;
    private String info;
    /**
     * Coordinates are kept as text, so any numeric use needs parsing by the caller.
     */
    private String latitude;
    private String longitude;
    private String provinsi;
    private String telp;
    private String unit_name;
    /**
     * Nothing here derives the distance from the coordinates; it holds whatever was set.
     */
    private String distance;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getProvinsi() {
        return provinsi;
    }

    public void setProvinsi(String provinsi) {
        this.provinsi = provinsi;
    }

    public String getTelp() {
        return telp;
    }

    public void setTelp(String telp) {
        this.telp = telp;
    }

    /**
     * The underscore carries into the accessor names, getUnit_name and setUnit_name.
     */
    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
