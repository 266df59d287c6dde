package midelix.android.com.midelix.common.hawk;

/**
 * Implement {@Method encrypt} and {@Method decrypt} to perform custom encryption
 */
public interface Encryption {

  /**
   * Prepares the encryption, returns whether it is usable
   */
  boolean init();

  /**
   * Encrypt value. Consider that the encryption must be the same for a given string
   */
  String encrypt(String key,String value) throws Exception;

  /**
   * Decrypt value
   */
  String decrypt(String key,String value) throws Exception;
}
