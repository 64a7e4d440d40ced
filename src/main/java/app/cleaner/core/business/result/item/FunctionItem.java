package app.cleaner.core.business.result.item;

import lib.cleaner.app.business.result.item.ResultEntry;

/**
 * A recommended function row: icon (bundled, or from iconUrl), title, description and the text
 * of its button. key names the function ("cooling", "one_key_speed", "deep_clean", ...).
 */
public class FunctionItem extends ResultEntry {
    public String key;
    public String title;
    public String desc;
    public String behavior;
    public String iconUrl;
    public int iconRes;

    @Override
    public int getItemType() {
        return 4099;
    }
}
