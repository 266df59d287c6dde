package midelix.android.com.midelix.Bean;

import org.litepal.crud.LitePalSupport;

/**
 * A LitePal table of red-dot marks, cleared at logout.
 */
public class RedDot extends LitePalSupport {
}
