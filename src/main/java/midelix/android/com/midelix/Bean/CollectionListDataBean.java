package midelix.android.com.midelix.Bean;

/**
 * A collected article: the fields of a knowledge article.
 */
public class CollectionListDataBean extends KnowDataBean {
}
