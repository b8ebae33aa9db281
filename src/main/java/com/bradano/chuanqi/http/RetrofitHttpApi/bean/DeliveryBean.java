/*
 * Plain value object that its constructor fills in one step with an id, a label and a checked
 * state, each of which the setters can change later.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

/** One delivery way (id, label, checked) in the local delivery way list. */
public class DeliveryBean {

    private int id;
    private String name;
    /**
     * checked is a boxed Boolean, so it can be null, and unboxing a null in a condition throws.
     */
    private Boolean checked;

    public DeliveryBean(int id, String name, Boolean checked) {
        this.id = id;
        this.name = name;
        this.checked = checked;
    }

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

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }
}
