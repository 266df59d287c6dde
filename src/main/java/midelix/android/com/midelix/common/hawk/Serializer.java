package midelix.android.com.midelix.common.hawk;

/**
 * This serializer converts a value to a string and vice versa.
 * You could overwrite the serialize and deserialize
 */
public interface Serializer {

  /**
   * Serializes value into string
   *
   * @param value Value to serialize
   * @param <T> Type of the value
   */
  public <T> String serialize(String key,T value);

  /**
   * Deserialize string into value
   */
  public DataInfo deserialize(String key);
}
