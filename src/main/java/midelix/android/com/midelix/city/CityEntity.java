package midelix.android.com.midelix.city;

import me.yokeyword.indexablerv.IndexableEntity;

/**
 * 城市: one entry of the city picker, indexed by its name's pinyin.
 */
public class CityEntity implements IndexableEntity {
    private String name;
    /**
     * This starts as "", not null, so the search's startsWith never throws. Before indexing,
     * though, no query matches by pinyin.
     */
    private String pinyin = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The name's pinyin in upper case, known once the list has indexed it. */
    public String getPinyin() {
        return pinyin;
    }

    @Override
    public String getFieldIndexBy() {
        return name;
    }

    @Override
    public void setFieldIndexBy(String indexField) {
        // The index library may write the indexed text back into name.
        this.name = indexField;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
        this.pinyin = pinyin;
    }
}
