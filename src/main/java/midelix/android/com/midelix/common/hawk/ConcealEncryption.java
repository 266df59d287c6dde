/*
 * Implements the Encryption contract by turning the value's bytes into unwrapped Base64 text and
 * back; init reports it ready at once.
 */
package midelix.android.com.midelix.common.hawk;

import android.content.Context;
import android.util.Base64;

/**
 * Stores values Base64-encoded; the key is not used
 */
public class ConcealEncryption implements Encryption {

  public ConcealEncryption(Context context) {

  }

  @Override public String encrypt(String key, String value) throws Exception {
    return Base64.encodeToString(value.getBytes(),Base64.NO_WRAP);
  }

  @Override public String decrypt(String key, String value) throws Exception {
    byte[] base64=Base64.decode(value,Base64.NO_WRAP);
    // Uses the platform default charset, the same one getBytes used in encrypt, so a round trip
    // restores the text.
    return new String(base64);
  }

  @Override public boolean init() {
    return true;
  }
}
