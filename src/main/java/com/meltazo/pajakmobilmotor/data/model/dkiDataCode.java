/*
 * Mutable holder for six string values, each read and written only through its own getter and
 * setter. Nothing is validated, converted or derived, so every value stays null until its setter
 * runs and callers must be ready for null.
 */
package com.meltazo.pajakmobilmotor.data.model;

public class dkiDataCode {
    private String kodel;
    private String kodei;
    private String tombol;
    private String flag;
    private String cflag;
    private String PESAN;

    public String getKodel() {
        return kodel;
    }

    public void setKodel(String kodel) {
        this.kodel = kodel;
    }

    public String getKodei() {
        return kodei;
    }

    public void setKodei(String kodei) {
        this.kodei = kodei;
    }

    public String getTombol() {
        return tombol;
    }

    public void setTombol(String tombol) {
        this.tombol = tombol;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getCflag() {
        return cflag;
    }

    public void setCflag(String cflag) {
        this.cflag = cflag;
    }

    public String getPESAN() {
        return PESAN;
    }

    public void setPESAN(String PESAN) {
        this.PESAN = PESAN;
    }
}
