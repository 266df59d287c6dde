package midelix.android.com.midelix.Bean;

/**
 * Event: a user has just logged in, possibly for the first time.
 */
public class NewUser {
}
