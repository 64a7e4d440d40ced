package app.cleaner.core.feature.safe.model;

/**
 * A card of the safety result page (repair or feature entry). checked marks the deep-clean entry
 * as locked behind its unlock ad.
 */
public class AdItem {
    public String title;
    public String desc;
    public int icon;
    public String behavior;
    public boolean checked;

    public AdItem(String title, String desc, int icon, String behavior) {
        this.title = title;
        this.desc = desc;
        this.icon = icon;
        this.behavior = behavior;
    }
}
