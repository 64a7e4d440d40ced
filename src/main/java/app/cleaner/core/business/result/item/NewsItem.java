package app.cleaner.core.business.result.item;

import java.util.ArrayList;
import java.util.List;

import lib.cleaner.app.business.result.item.ResultEntry;

/**
 * A news row: caption, up to three images, source and publishing time.
 */
public class NewsItem extends ResultEntry {
    public String caption;
    public List<String> imageUrls = new ArrayList<>();
    public String reference;
    public String timestamp;

    @Override
    public int getItemType() {
        return 4100;
    }
}
