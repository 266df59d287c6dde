package midelix.android.com.midelix.common.hawk;

import java.lang.reflect.Type;

/**
 * Parsing in/out
 */
public interface Parser {
  /**
   * Convert a JSON string to an object of {@typeOfT}.
   */
  public  <T> T fromJson(String json, Type typeOfT) throws Exception;

  /**
   * Convert a value into a JSON string.
   */
  String toJson(Object value);
}
