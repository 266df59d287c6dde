package midelix.android.com.midelix.common.hawk;

/**
 * Save and get the encrypted data
 */
public interface Storage {

  /**
   * Create or replace a {@param value} for {@param key}. It is important to note if the key
   * exists. If so, replace the {@param value}
   *
   * @param key It is used as a 'primary key'
   * @param value Any value
   * @return {@code true} for success. {@code false} for failure
   */
  <T> boolean put(String key, T value);

  /**
   * Get stored value for {@param key}
   *
   * @param key It is used as a 'primary key'
   * @return Value or {@code null} if does not exists
   */
  <T> T get(String key);

  /**
   * Delete {@param key} and its value
   *
   * @param key It is used as a 'primary key'
   * @return {@code true} means success {@code false} failure
   */
  boolean delete(String key);

  /**
   * Delete all data
   *
   * @return {@code true} means success {@code false} failure
   */
  boolean deleteAll();

  /**
   * Checks if a value is stored for the key.
   *
   * @param key The key for its value
   * @return True if a value exists for the key
   */
  boolean contains(String key);

  /**
   * Number of values stored
   *
   * @return A number of values stored
   */
  long count();

}
