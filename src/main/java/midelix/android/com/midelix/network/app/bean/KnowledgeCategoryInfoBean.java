/*
 * Holds a category id and name as plain Serializable fields, with a getter and setter for each and
 * no other logic.
 */
package midelix.android.com.midelix.network.app.bean;

import java.io.Serializable;

/**
 * A knowledge category; an empty id stands for "全部" (all).
 */
public class KnowledgeCategoryInfoBean implements Serializable {

    private String id;
    private String name;

    /**
     * Leaves id and name null until the setters fill them. The two-argument constructor below sets
     * both at once.
     */
    public KnowledgeCategoryInfoBean() {
    }

    public KnowledgeCategoryInfoBean(String id, String name) {
        this.id = id;
        this.name = name;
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
}
