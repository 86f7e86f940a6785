/*
 * Carries a large set of string values plus three double values, each written by a plain setter.
 * Every value is stored exactly as given; no method validates, parses, formats or derives
 * anything. Strings therefore start as null and doubles as 0.0 until set, and callers own all
 * formatting and conversion.
 */
package com.meltazo.pajakmobilmotor.data.model;

public class pajakData {
    /**
     * NoPol and NoPolNoSpace are stored separately, and setting one never touches the other, so a
     * caller that changes one must set both to keep them consistent.
     */
    private String NoPol,NoPolNoSpace, Merek, MerekTipe, Color, Jenis, Tahun, NilaiJual, Bobot, Pajak, SWDKLLJ;
    private String TglPajak, TglSWDKLLJ, TglSTNK, Wilayah;
    private String CCMesin, NoMesin, NoRangka, Progressif, DendaPajak, DendaSWDKLLJ;
    private String NamaPemilik, NoBPKB, NopolMutasi, BahanBakar, Denda;
    /**
     * These doubles are independent of the string fields Pajak, SWDKLLJ and NilaiJual. Setting a
     * string never updates its numeric partner or the reverse, so code that fills one form must
     * fill the other itself.
     */
    private double intPajak, intSWDKLLJ, intNilaiJual;

    public String getNoPolNoSpace() {
        return NoPolNoSpace;
    }

    public void setNoPolNoSpace(String noPolNoSpace) {
        NoPolNoSpace = noPolNoSpace;
    }

    public String getNoPol() {
        return NoPol;
    }

    public void setNoPol(String noPol) {
        NoPol = noPol;
    }

    public String getMerek() {
        return Merek;
    }

    public void setMerek(String merek) {
        Merek = merek;
    }

    public String getMerekTipe() {
        return MerekTipe;
    }

    public void setMerekTipe(String merekTipe) {
        MerekTipe = merekTipe;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    public String getJenis() {
        return Jenis;
    }

    public void setJenis(String jenis) {
        Jenis = jenis;
    }

    public String getTahun() {
        return Tahun;
    }

    public void setTahun(String tahun) {
        Tahun = tahun;
    }

    public String getNilaiJual() {
        return NilaiJual;
    }

    public void setNilaiJual(String nilaiJual) {
        NilaiJual = nilaiJual;
    }

    public String getBobot() {
        return Bobot;
    }

    public void setBobot(String bobot) {
        Bobot = bobot;
    }

    public String getPajak() {
        return Pajak;
    }

    public void setPajak(String pajak) {
        Pajak = pajak;
    }

    public String getSWDKLLJ() {
        return SWDKLLJ;
    }

    public void setSWDKLLJ(String SWDKLLJ) {
        this.SWDKLLJ = SWDKLLJ;
    }

    public String getTglPajak() {
        return TglPajak;
    }

    public void setTglPajak(String tglPajak) {
        TglPajak = tglPajak;
    }

    public String getTglSWDKLLJ() {
        return TglSWDKLLJ;
    }

    public void setTglSWDKLLJ(String tglSWDKLLJ) {
        TglSWDKLLJ = tglSWDKLLJ;
    }

    public String getTglSTNK() {
        return TglSTNK;
    }

    public void setTglSTNK(String tglSTNK) {
        TglSTNK = tglSTNK;
    }

    /**
     * Returns 0.0 when never set, which can't be told apart from a real zero amount.
     */
    public double getIntPajak() {
        return intPajak;
    }

    public void setIntPajak(double intPajak) {
        this.intPajak = intPajak;
    }

    public double getIntSWDKLLJ() {
        return intSWDKLLJ;
    }

    public void setIntSWDKLLJ(double intSWDKLLJ) {
        this.intSWDKLLJ = intSWDKLLJ;
    }

    public double getIntNilaiJual() {
        return intNilaiJual;
    }

    public void setIntNilaiJual(double intNilaiJual) {
        this.intNilaiJual = intNilaiJual;
    }

    public String getWilayah() {
        return Wilayah;
    }

    public void setWilayah(String wilayah) {
        Wilayah = wilayah;
    }

    public String getCCMesin() {
        return CCMesin;
    }

    public void setCCMesin(String CCMesin) {
        this.CCMesin = CCMesin;
    }

    public String getNoMesin() {
        return NoMesin;
    }

    public void setNoMesin(String noMesin) {
        NoMesin = noMesin;
    }

    public String getNoRangka() {
        return NoRangka;
    }

    public void setNoRangka(String noRangka) {
        NoRangka = noRangka;
    }

    public String getProgressif() {
        return Progressif;
    }

    public void setProgressif(String progressif) {
        Progressif = progressif;
    }

    public String getDendaPajak() {
        return DendaPajak;
    }

    public void setDendaPajak(String dendaPajak) {
        DendaPajak = dendaPajak;
    }

    public String getDendaSWDKLLJ() {
        return DendaSWDKLLJ;
    }

    public void setDendaSWDKLLJ(String dendaSWDKLLJ) {
        DendaSWDKLLJ = dendaSWDKLLJ;
    }

    public void setNamaPemilik(String namaPemilik) {
        NamaPemilik = namaPemilik;
    }

    public void setNoBPKB(String noBPKB) {
        NoBPKB = noBPKB;
    }

    public void setNopolMutasi(String nopolMutasi) {
        NopolMutasi = nopolMutasi;
    }

    public void setBahanBakar(String bahanBakar) {
        BahanBakar = bahanBakar;
    }

    public void setDenda(String denda) {
        Denda = denda;
    }
}
