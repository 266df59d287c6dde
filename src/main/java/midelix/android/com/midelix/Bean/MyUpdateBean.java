package midelix.android.com.midelix.Bean;

/**
 * Event: the user's profile or membership changed.
 */
public class MyUpdateBean {
}
