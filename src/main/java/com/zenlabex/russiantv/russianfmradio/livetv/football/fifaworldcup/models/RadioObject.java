/*
 * A mutable holder for one radio station, whose fields are set and read only through their getters
 * and setters, with no checks. Stations are built from the '#'-joined records of
 * DashboardScreen.RADIO_DATA and read back from the database for the listing screen, which uses
 * the name, image and stream and flips the favourite flag.
 */
package com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.models;

/**
 * One radio station, seeded from the built-in station data and stored in the Radio table.
 */
public class RadioObject {

    private int id;
    private String radioName;
    /**
     * The image file name as the record gives it, such as pop.png, not a full address.
     */
    private String radioImage;
    private String radioType;
    private String radioLanguage;
    private String radioFrequency;
    private String radioAddress1;
    private String radioAddress2;
    private String radioCountry;
    /**
     * The address that RadioPlayer.playRadio is given when the station's row is tapped.
     */
    private String radioStream;
    private String radioDataRate;
    /**
     * The category index, 0 to 10, which is both the RADIO_DATA entry the station came from and
     * the tab position; category 0 holds Pop Wave and Hit Line.
     */
    private int categoryId;
    /**
     * Holds 0 or 1; RadioListingScreen turns 0 into 1 and any other value into 0, then saves the
     * station with updateRadio.
     */
    private int isFavorite;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRadioName() {
        return radioName;
    }

    public void setRadioName(String radioName) {
        this.radioName = radioName;
    }

    public String getRadioImage() {
        return radioImage;
    }

    public void setRadioImage(String radioImage) {
        this.radioImage = radioImage;
    }

    public String getRadioType() {
        return radioType;
    }

    public void setRadioType(String radioType) {
        this.radioType = radioType;
    }

    public String getRadioLanguage() {
        return radioLanguage;
    }

    public void setRadioLanguage(String radioLanguage) {
        this.radioLanguage = radioLanguage;
    }

    public String getRadioFrequency() {
        return radioFrequency;
    }

    public void setRadioFrequency(String radioFrequency) {
        this.radioFrequency = radioFrequency;
    }

    public String getRadioAddress1() {
        return radioAddress1;
    }

    public void setRadioAddress1(String radioAddress1) {
        this.radioAddress1 = radioAddress1;
    }

    public String getRadioAddress2() {
        return radioAddress2;
    }

    public void setRadioAddress2(String radioAddress2) {
        this.radioAddress2 = radioAddress2;
    }

    public String getRadioCountry() {
        return radioCountry;
    }

    public void setRadioCountry(String radioCountry) {
        this.radioCountry = radioCountry;
    }

    public String getRadioStream() {
        return radioStream;
    }

    public void setRadioStream(String radioStream) {
        this.radioStream = radioStream;
    }

    public String getRadioDataRate() {
        return radioDataRate;
    }

    public void setRadioDataRate(String radioDataRate) {
        this.radioDataRate = radioDataRate;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }
}
