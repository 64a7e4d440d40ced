package lib.cleaner.app.business.result.item;

import app.lib.common.widget.adapter.MultiTypeItem;

/**
 * One row of the result page's recommended list (the result adapters call it ResultItem). Its
 * row type picks the layout: 4096 feed ad, 4097 banner ad, 4098 section title, 4099 function,
 * 4100 news.
 */
public abstract class ResultEntry implements MultiTypeItem {

    /** Frees what the row holds (an ad); called when the result page goes away. */
    public void release() {
    }
}
