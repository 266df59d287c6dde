package midelix.android.com.midelix.common.viewpager;

/**
 * One tab of a ComPagerAdapter: its id and title.
 */
public class ComTabItemEntry {

    private int id;
    private String tabName;

    /**
     * Both values are fixed here; there are no setters.
     */
    public ComTabItemEntry(int id, String tabName) {
        this.id = id;
        this.tabName = tabName;
    }

    public String getTabName() {
        return tabName;
    }
}
