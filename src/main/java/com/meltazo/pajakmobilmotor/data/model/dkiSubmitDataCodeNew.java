/*
 * Mutable holder for five string values with a plain getter and setter each and no validation, so
 * unset values read as null. It keeps tombol and flag as dkiSubmitDataCode does, but it is a
 * separate class, not a subclass.
 */
package com.meltazo.pajakmobilmotor.data.model;

public class dkiSubmitDataCodeNew {
    private String tombol;
    private String flag;
    private String nopa;
    private String noph;
    private String Reset;


    public String getNopa() {
        return nopa;
    }

    public void setNopa(String nopa) {
        this.nopa = nopa;
    }

    public String getNoph() {
        return noph;
    }

    public void setNoph(String noph) {
        this.noph = noph;
    }

    public String getReset() {
        return Reset;
    }

    public void setReset(String reset) {
        Reset = reset;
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
}
