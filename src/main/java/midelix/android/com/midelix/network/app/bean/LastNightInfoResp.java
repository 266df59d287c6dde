package midelix.android.com.midelix.network.app.bean;

/**
 * Answer type of the lastNight endpoint; the app reads none of its fields.
 */
public class LastNightInfoResp {
}
