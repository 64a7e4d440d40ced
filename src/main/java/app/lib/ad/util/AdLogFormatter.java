/*
 * Builds the strings of ad statistics events from an ad's network number and position.
 * formatSource maps network numbers to short names, and the other helpers join those names with
 * positions or return format patterns that callers fill with String.format. An ad whose source
 * lies in 1 to 4 counts as prefetched and gets a "cache" part in its click and show patterns.
 */
package app.lib.ad.util;

import app.lib.ad.model.Ad;

/** Texts of the ad statistics events: which network an ad came from and what happened to it. */
public class AdLogFormatter {

    /** Short name of a network: 1 csj, 2 gdt, 3 bd, 4 ks, 100 gm; others by number. */
    public static String formatSource(int platform) {
        switch (platform) {
            case 1:
                return "csj";
            case 2:
                return "gdt";
            case 3:
                return "bd";
            case 4:
                return "ks";
            case 100:
                return "gm";
            default:
                // An unknown network stays visible as its number, e.g. 7 gives "7".
                return String.valueOf(platform);
        }
    }

    /** Network and position of an ad in a page's event name, e.g. "csj_2". */
    public static String format(int platform, int position) {
        return formatSource(platform) + "_" + position;
    }

    /** The network of an ad; a GroMore ad also names the network under it, e.g. "gm_csj". */
    public static String formatSourceAndType(int platform, int adType) {
        if (platform == 100) {
            // For 100, mapAdType turns the ad type into a network number, which goes through
            // formatSource again for the second part.
            return formatSource(platform) + "_" + formatSource(ad.prefetch.GromoreUtils.mapAdType(adType));
        }
        return formatSource(platform);
    }

    /** The position of an ad in a page's event name, e.g. "2". */
    public static String formatPosition(int position) {
        return String.valueOf(position);
    }

    /** Click event: type string, network, network id; prefetched ads are marked "cache". */
    public static String getClickFormat(Ad ad) {
        return isPrefetched(ad) ? "%s_%s_%d_cache_click" : "%s_%s_%d_click";
    }

    /** Show event: type string, network; prefetched ads are marked "cache". */
    public static String getShowFormat(Ad ad) {
        return isPrefetched(ad) ? "%s_%s_cache_show" : "%s_%s_show";
    }

    private static boolean isPrefetched(Ad ad) {
        // Looks at ad.source, not a platform argument; a source of 0 or above 4 counts as not
        // prefetched.
        return ad.source >= 1 && ad.source <= 4;
    }
}
