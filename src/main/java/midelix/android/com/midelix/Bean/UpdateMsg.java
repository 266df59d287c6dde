package midelix.android.com.midelix.Bean;

/**
 * Event: the message list changed.
 */
public class UpdateMsg {
}
