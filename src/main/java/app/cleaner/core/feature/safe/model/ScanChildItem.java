package app.cleaner.core.feature.safe.model;

/**
 * One row of the full-scan checklist. state: 0 waiting, 1 scanning, 2 safe, 3 problem.
 */
public class ScanChildItem {
    public int iconRes;
    public String name;
    public String text;
    public int type;
    public int state;

    /**
     * statusIconRes is the waiting icon every row starts with; the adapter picks the status icon
     * from state.
     */
    public ScanChildItem(int iconRes, String name, String text, int statusIconRes, int type) {
        this.iconRes = iconRes;
        this.name = name;
        this.text = text;
        this.type = type;
    }
}
