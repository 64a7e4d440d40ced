package app.cleaner.core.business.result.item;

import app.lib.ad.model.Ad;
import lib.cleaner.app.business.result.item.ResultEntry;

/**
 * An ad row: adType 1 is the banner at the top of the list (row 4097), adType 2 the feed ad
 * before the news (row 4096).
 */
public class AdItem extends ResultEntry {
    public final int adType;
    public final Ad ad;

    public AdItem(int adType, Ad ad) {
        this.adType = adType;
        this.ad = ad;
    }

    @Override
    public int getItemType() {
        return adType == 1 ? 4097 : 4096;
    }

    @Override
    public void release() {
        if (ad != null) {
            ad.destroy();
        }
    }
}
