/*
 * Carries a title, a tips string and a bottom-line flag for one detail row, and names
 * StatisticsDetailViewItemHandler as the handler that binds it.
 */
package midelix.android.com.midelix.sec2th.viewhandler;

import midelix.android.com.midelix.common.recyler.ISignDataType;

import java.io.Serializable;

public class StatisticsDetailViewItem implements ISignDataType, Serializable {

    private String title;
    private String tips;
    /**
     * Defaults to true, so the two-argument constructor gives a row with its bottom line shown.
     */
    private boolean showBottomLine = true;

    public StatisticsDetailViewItem(String title, String tips) {
        this.title = title;
        this.tips = tips;
    }

    public StatisticsDetailViewItem(String title, String tips, boolean showBottomLine) {
        this.title = title;
        this.tips = tips;
        this.showBottomLine = showBottomLine;
    }

    @Override
    public String getViewHandlerName() {
        // Returns the fully qualified class name of the handler, not an instance.
        return StatisticsDetailViewItemHandler.class.getName();
    }

    public String getTitle() {
        return title;
    }

    public String getTips() {
        return tips;
    }

    public boolean isShowBottomLine() {
        return showBottomLine;
    }
}
