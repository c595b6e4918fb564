package com.zentetia.coupons.Model;

/**
 * A plain holder for one notification; every field is set through setData.
 */
public class NotificationModel {
    String title;
    String message;
    String date;
    int id;

    public String getTitle() {
        return title;
    }

    // The message's text, which the notifications list shows as the row's content.
    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    /**
     * Boxes the int field, so the result is never null, and it is 0 before setData.
     */
    public Integer getId() {
        return id;
    }

    /**
     * A null id throws NullPointerException when it is unboxed into the int field.
     */
    public void setData(String title, String message, String date, Integer id) {
        this.title = title;
        this.message = message;
        this.date = date;
        this.id = id;
    }
}
