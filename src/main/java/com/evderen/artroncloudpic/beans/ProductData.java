/*
 * Holds one product's seven fields as strings, each with a plain getter and setter. Serializable
 * lets a whole product travel as an intent extra, and toString lists every field for logging.
 */
package com.evderen.artroncloudpic.beans;

import java.io.Serializable;

/**
 * One product of list.json, also stored as a row of the product table. It travels between
 * screens as the "ProductData" intent extra.
 */
public class ProductData implements Serializable {
    /**
     * Every field stays null until its setter runs; nothing here checks or converts the values.
     */
    private String id;
    private String aid;
    private String title;
    private String text;
    private String pic;
    /**
     * file and ver feed the download request: in MainActivityTest a file of "f" becomes the zip
     * name "f.zip" and a ver of "3" is sent as is.
     */
    private String file;
    private String ver;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    @Override
    public String toString() {
        // String concatenation prints a field that is still null as "null" rather than throwing.
        return "ProductData{id=" + id + ", aid=" + aid + ", title=" + title + ", text=" + text
                + ", pic=" + pic + ", file=" + file + ", ver=" + ver + "}";
    }
}
