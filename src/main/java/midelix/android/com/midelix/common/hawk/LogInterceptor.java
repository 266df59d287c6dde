/*
 * Callback interface that receives debug messages as plain strings.
 */
package midelix.android.com.midelix.common.hawk;

/**
 * Debug
 */
public interface LogInterceptor {
  void onLog(String message);
}
