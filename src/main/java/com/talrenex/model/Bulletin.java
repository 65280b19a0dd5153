/*
 * Holds one bulletin as a row of the xUtils "bulletin" table, with each @Column field one column:
 * id, title, content, picture URL and a long creation date. It has accessors and a toString for
 * logging, and extends BaseModel.
 */
package com.talrenex.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "bulletin")
public class Bulletin extends BaseModel
{
    @Column
    private String bulletinId;
    @Column
    private String bulletinTitle;
    @Column
    private String bulletinContent;
    @Column
    private String picURL;
    /**
     * Stored as a long; the class sets no unit or time zone for it.
     */
    @Column
    private long createDate;

    /**
     * The empty constructor lets reflective mappers create an instance before filling its fields.
     */
    public Bulletin(){}

    /**
     * The error and tip arguments are accepted but never stored; only the five bulletin fields are
     * assigned.
     */
    public Bulletin(com.talrenex.enumeration.Enum.error error, com.talrenex.enumeration.Enum.tip tip, String bulletinId, String bulletinTitle, String bulletinContent, String picURL, long createDate) {
        this.bulletinId = bulletinId;
        this.bulletinTitle = bulletinTitle;
        this.bulletinContent = bulletinContent;
        this.picURL = picURL;
        this.createDate = createDate;
    }

    /**
     * Prints every bulletin field, with a null String shown as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "Bulletin{" +
                "bulletinId='" + bulletinId + '\'' +
                ", bulletinTitle='" + bulletinTitle + '\'' +
                ", bulletinContent='" + bulletinContent + '\'' +
                ", picURL='" + picURL + '\'' +
                ", createDate=" + createDate +
                '}';
    }

    public String getBulletinId() {
        return bulletinId;
    }

    public void setBulletinId(String bulletinId) {
        this.bulletinId = bulletinId;
    }

    public String getBulletinTitle() {
        return bulletinTitle;
    }

    public void setBulletinTitle(String bulletinTitle) {
        this.bulletinTitle = bulletinTitle;
    }

    public String getBulletinContent() {
        return bulletinContent;
    }

    public void setBulletinContent(String bulletinContent) {
        this.bulletinContent = bulletinContent;
    }

    public String getPicURL() {
        return picURL;
    }

    public void setPicURL(String picURL) {
        this.picURL = picURL;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

}
