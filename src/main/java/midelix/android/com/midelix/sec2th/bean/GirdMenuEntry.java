/*
 * Holds one menu item for a grid menu: a title, an optional id, an icon resource id, a flag for
 * multiple selection and an optional list of child entries, so entries can nest into a tree. Two
 * entries count as equal when their id and title match, whatever their icon, flag or children.
 */
package midelix.android.com.midelix.sec2th.bean;

import java.util.List;
import java.util.Objects;

public class GirdMenuEntry {
    //显示的菜单名称
    private String title;

    /**
     * Part of equals and hashCode; the four-argument constructor leaves it null, so entries built
     * that way are compared by title alone.
     */
    private String id;
    //矢量图或者图片
    private int iconResId;

    //是否支持多选
    private boolean isMultipleCheck = false;

    //子菜单数据
    private List<GirdMenuEntry> children;

    public GirdMenuEntry() {
    }

    public GirdMenuEntry(String title,int iconResId,boolean isMultipleCheck,List<GirdMenuEntry> children) {
        this.title = title;
        this.iconResId = iconResId;
        this.isMultipleCheck = isMultipleCheck;
        this.children = children;
    }

    /**
     * The only constructor that sets the id as well as the other fields.
     */
    public GirdMenuEntry(String id,String title,int iconResId,boolean isMultipleCheck,List<GirdMenuEntry> children) {
        this.id = id;
        this.title = title;
        this.iconResId = iconResId;
        this.isMultipleCheck = isMultipleCheck;
        this.children = children;
    }

    /**
     * Compares id and title only, so entries with id "a" and title "Sleep" are equal even with
     * different icons or children.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GirdMenuEntry that = (GirdMenuEntry) o;
        return Objects.equals(id, that.id) && Objects.equals(title, that.title);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal entries fall into the same bucket in
        // hash-based collections.
        return Objects.hash(id, title);
    }

    /**
     * False for both a null list and an empty one, so callers need not check the list themselves.
     */
    public boolean hasChild(){
        if(children != null && !children.isEmpty()){
            return true;
        }
        return false;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public boolean isMultipleCheck() {
        return isMultipleCheck;
    }

    public void setMultipleCheck(boolean multipleCheck) {
        isMultipleCheck = multipleCheck;
    }

    public List<GirdMenuEntry> getChildren() {
        return children;
    }

    public void setChildren(List<GirdMenuEntry> children) {
        this.children = children;
    }
}
