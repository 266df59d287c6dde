/*
 * Adds nothing to FileProvider; it exists only as a separate provider class.
 */
package midelix.android.com.midelix.app.util.download;

import androidx.core.content.FileProvider;

public class DownLoadProvider extends FileProvider {

}
