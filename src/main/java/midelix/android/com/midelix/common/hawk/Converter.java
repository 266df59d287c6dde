package midelix.android.com.midelix.common.hawk;

/**
 * Converts between stored string representations and values.
 */
public interface Converter {

  /**
   * Convert a string representation into a value.
   */
  public <T> T fromString(String value, DataInfo info) throws Exception;

  /**
   * Convert a value into a string representation.
   */
  <T> String toString(T value) ;
}
