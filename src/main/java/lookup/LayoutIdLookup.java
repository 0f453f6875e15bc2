package lookup;

import com.syvorio.nfmiddle.client.R;

import java.util.HashMap;

/**
 * Root tag of each data-bound layout -> its layout id (the data-binding mapper's tag lookup).
 */
public final class LayoutIdLookup {
    public static final HashMap<String, Integer> layoutIds = new HashMap<>(3);

    static {
        layoutIds.put("layout/activity_full_web_0", R.layout.activity_full_web);
        layoutIds.put("layout/activity_search_0", R.layout.activity_search);
        layoutIds.put("layout/activity_single_pdf_viewer_0", R.layout.activity_single_pdf_viewer);
    }

    private LayoutIdLookup() {
    }
}
