/*
 * Empty serializable type; parsing JSON into it keeps no field values.
 */
package midelix.android.com.midelix.network.app.bean;

import java.io.Serializable;

public class VersionInfoBean implements Serializable {
}
