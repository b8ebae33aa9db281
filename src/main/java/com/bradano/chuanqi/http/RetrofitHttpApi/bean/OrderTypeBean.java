/*
 * A selectable option pairing an id and a name with a checked flag, which the constructor leaves
 * false until setChecked is called.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

public class OrderTypeBean {

    private String id;
    private String name;
    private boolean checked;

    public OrderTypeBean(String id, String name) {
    this.id = id;
    this.name = name;
    }
    /**
     * isChecked and getChecked return the same field, so either one reads the current state.
     */
    public boolean isChecked() {
    return checked;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
