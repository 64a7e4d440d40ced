/*
 * Implemented by items of multi-layout lists; the returned type selects the row layout.
 */
package app.lib.common.widget.adapter;

/**
 * A list item that names its own row type; BaseMultiItemQuickAdapter inflates the layout
 * registered for that type.
 */
public interface MultiTypeItem {
    int getItemType();
}
