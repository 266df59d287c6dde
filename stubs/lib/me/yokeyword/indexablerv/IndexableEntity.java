// Stand-in for indexablerecyclerview (me.yokeyword.indexablerv; not served by any registry here): only what this app calls.
package me.yokeyword.indexablerv;

/** An item of an IndexableLayout: it names the text it is indexed by and is told its pinyin. */
public interface IndexableEntity {

    /** The text whose pinyin initial groups the item, e.g. a city name. */
    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    /** Given the pinyin of getFieldIndexBy() (upper case, no separators) when the list is indexed. */
    void setFieldPinyinIndexBy(String pinyin);
}
