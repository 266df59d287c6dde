// Stand-in for indexablerecyclerview (me.yokeyword.indexablerv; not served by any registry here): only what this app calls.
package me.yokeyword.indexablerv;

/** A row of an IndexableLayout: a letter's title, or an item with its pinyin and original position. */
public class EntityWrapper<T> {

    public static final int TYPE_TITLE = Integer.MAX_VALUE;
    public static final int TYPE_CONTENT = Integer.MAX_VALUE - 1;

    private final String index;
    private final String pinyin;
    private final T data;
    private final int originalIndex;
    private final int itemType;

    EntityWrapper(String index, String pinyin, T data, int originalIndex, int itemType) {
        this.index = index;
        this.pinyin = pinyin;
        this.data = data;
        this.originalIndex = originalIndex;
        this.itemType = itemType;
    }

    /** The group letter, A-Z or "#". */
    public String getIndex() {
        return index;
    }

    public String getPinyin() {
        return pinyin;
    }

    public T getData() {
        return data;
    }

    /** Position in the list given to setDatas, -1 for a title. */
    public int getOriginalIndex() {
        return originalIndex;
    }

    public int getItemType() {
        return itemType;
    }
}
