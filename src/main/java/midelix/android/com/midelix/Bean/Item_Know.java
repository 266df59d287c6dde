package midelix.android.com.midelix.Bean;

/**
 * A knowledge list item; only used as a list element type.
 */
public class Item_Know {
}
