/*
 * A list row with no data of its own; its only role is its row type, 4098, the section title
 * layout.
 */
package lib.cleaner.app.business.result.item;

/**
 * The title row above the recommended functions.
 */
public class HeaderItem extends ResultEntry {

    @Override
    public int getItemType() {
        return 4098;
    }
}
