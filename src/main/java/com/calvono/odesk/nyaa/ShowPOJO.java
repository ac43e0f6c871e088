/*
 * A plain bean whose getters and setters read and write one field each, with no checks. A field
 * that is never set stays null, or 0 for id. The parser fills one instance per table row, and
 * whole lists of these are serialized to cache files, so the field layout is part of the cache
 * format.
 */
package com.calvono.odesk.nyaa;

import java.io.Serializable;

/**
 * One show of a Showtime list, as CalvoNoParser reads it from a table row. Serializable, as the
 * parser writes whole lists to its cache files.
 */
public class ShowPOJO implements Serializable {

    /**
     * A fixed serialVersionUID lets cache files written by earlier builds still deserialize after
     * compatible field changes. Changing this value makes every existing cache file fail to read.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * Java serialization matches fields by name, so renaming a field leaves it null in lists read
     * from older cache files, and the old value is silently dropped.
     */
    private String series, season, station, company, airTime, ETA, eps, extraField;
    /**
     * These are stored exactly as given; a missing link stays null, so code that reads them has to
     * handle null when a show has no link.
     */
    private String aniDBLink, homeLink, color;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAirTime() {
        return airTime;
    }

    public void setAirTime(String airTime) {
        this.airTime = airTime;
    }

    public String getETA() {
        return ETA;
    }

    public void setETA(String ETA) {
        this.ETA = ETA;
    }

    public String getEps() {
        return eps;
    }

    public void setEps(String eps) {
        this.eps = eps;
    }

    public String getExtraField() {
        return extraField;
    }

    public void setExtraField(String extraField) {
        this.extraField = extraField;
    }

    public String getAniDBLink() {
        return aniDBLink;
    }

    public void setAniDBLink(String aniDBLink) {
        this.aniDBLink = aniDBLink;
    }

    public String getHomeLink() {
        return homeLink;
    }

    public void setHomeLink(String homeLink) {
        this.homeLink = homeLink;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
