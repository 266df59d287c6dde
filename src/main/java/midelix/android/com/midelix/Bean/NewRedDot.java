package midelix.android.com.midelix.Bean;

/**
 * Event: the unread messages changed, so the red dots are refreshed.
 */
public class NewRedDot {
}
