package com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.models;

import java.io.Serializable;

/**
 * One TV channel, read by Jackson from the channel server's JSON and stored in the Television
 * table. localImage is a drawable id for the built-in channels and 0 for fetched ones.
 */
public class Television implements Serializable {

    private int id;
    private String name;
    private String logo;
    private String stream;
    private int localImage;
    private int isFavorite;
    private int categoryId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public int getLocalImage() {
        return localImage;
    }

    public void setLocalImage(int localImage) {
        this.localImage = localImage;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
}
