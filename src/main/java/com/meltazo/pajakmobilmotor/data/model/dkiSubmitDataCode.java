/*
 * Mutable holder for five string values, each with one getter and one setter and no checks, so an
 * unset value reads as null. It shares the names tombol, flag and PESAN with dkiDataCode, but the
 * two are separate types and one can't be passed where the other is expected.
 */
package com.meltazo.pajakmobilmotor.data.model;

public class dkiSubmitDataCode {
    private String tombol;
    private String flag;
    private String PESAN;
    private String pola;
    private String polh;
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

    public String getPESAN() {
        return PESAN;
    }

    public void setPESAN(String PESAN) {
        this.PESAN = PESAN;
    }

    public String getPola() {
        return pola;
    }

    public void setPola(String pola) {
        this.pola = pola;
    }

    public String getPolh() {
        return polh;
    }

    public void setPolh(String polh) {
        this.polh = polh;
    }
}
