/*
 * Carries one banner's id, image and link as public string fields.
 */
package midelix.android.com.midelix.Bean;

/**
 * @desc common banner
 **/

public class CommonBanner {
    public String id;
    public String slide_img;
    public String slide_url;
}
