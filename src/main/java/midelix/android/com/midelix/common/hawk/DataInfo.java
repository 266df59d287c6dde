package midelix.android.com.midelix.common.hawk;

/**
 * What a stored text holds: the kind of value, its cipher text, and the classes needed to read
 * it back (element class for lists and sets, key and value classes for maps).
 */
public final class DataInfo {

    /**
     * These characters are the first character of every stored text. Changing them makes values
     * already stored unreadable.
     */
    static final char TYPE_OBJECT = '0';
    static final char TYPE_LIST = '1';
    static final char TYPE_MAP = '2';
    static final char TYPE_SET = '3';

    final char dataType;
    final String cipherText;
    /**
     * For a plain object this holds the value's own class.
     */
    final Class keyClazz;
    final Class valueClazz;

    DataInfo(char dataType, String cipherText, Class keyClazz, Class valueClazz) {
        this.dataType = dataType;
        this.cipherText = cipherText;
        this.keyClazz = keyClazz;
        this.valueClazz = valueClazz;
    }
}
