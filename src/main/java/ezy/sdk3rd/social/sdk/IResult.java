package ezy.sdk3rd.social.sdk;

import android.content.Intent;

/**
 * A pending platform call that waits for the intent its platform app sends back.
 */
public interface IResult {

    /**
     * requestCode tells which call the intent answers. WXBase acts only on its own code.
     */
    void onResult(int requestCode, int resultCode, Intent data);
}
