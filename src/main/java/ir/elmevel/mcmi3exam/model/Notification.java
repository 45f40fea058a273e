/*
 * Data holder for one notification: id, datetime and Persian date, image path and URL, two message
 * strings, type, site URL, title and read marker. Unlike the other models here it is not
 * Serializable. Its fields have package access, so classes in this package can read or write them
 * without the getters.
 */
package ir.elmevel.mcmi3exam.model;

public class Notification {
    /**
     * Id and messagetype are boxed (Integer and Short) and may be null; unboxing a null into int
     * or short throws NullPointerException.
     */
    Integer Id;
    String datetime;
    String imagepath;
    String imageurl;
    String message;
    String messageNonHtml;
    Short messagetype;
    String persianDate;
    String siteurl;
    String tittle;
    /**
     * was_read is a String, not a boolean, so its meaning depends on the text that the code
     * filling it stores.
     */
    String was_read;

    public String getDatetime() {
        return datetime;
    }

    public Integer getId() {
        return Id;
    }

    public String getImagepath() {
        return imagepath;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageNonHtml() {
        // This is the only getter that replaces null: a missing messageNonHtml comes back as an
        // empty string, while every other String getter can return null.
        return messageNonHtml == null ? "" : messageNonHtml;
    }

    public Short getMessagetype() {
        return messagetype;
    }

    public String getPersianDate() {
        return persianDate;
    }

    public String getSiteurl() {
        return siteurl;
    }

    public String getTittle() {
        return tittle;
    }

    public String getWas_read() {
        return was_read;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setId(Integer Id) {
        this.Id = Id;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageNonHtml(String messageNonHtml) {
        this.messageNonHtml = messageNonHtml;
    }

    public void setMessagetype(Short messagetype) {
        this.messagetype = messagetype;
    }

    public void setPersianDate(String persianDate) {
        this.persianDate = persianDate;
    }

    public void setSiteurl(String siteurl) {
        this.siteurl = siteurl;
    }

    public void setTittle(String tittle) {
        this.tittle = tittle;
    }

    public void setWas_read(String was_read) {
        this.was_read = was_read;
    }
}
