/*
 * Holds integer ids, one per news category, of the kind ChannelItem.channelId holds and
 * CpuAdHolder passes to CpuAdView as the channel argument.
 */
package app.ad.core.feed.channel.data;

/** Channel ids of the Baidu news content (CPU) feed. */
public class Channel {
    /**
     * The values are ids, not positions: they are sparse, so they cannot serve as array indexes or
     * be reached by counting up from the first.
     */
    public static final int CHANNEL_ENTERTAINMENT = 1001;
    public static final int CHANNEL_SPORTS = 1002;
    public static final int CHANNEL_CELL_PHONE = 1005;
    public static final int CHANNEL_FINANCE = 1006;
    public static final int CHANNEL_CAR = 1007;
    public static final int CHANNEL_ESTATE = 1008;
    public static final int CHANNEL_FASHION = 1009;
    public static final int CHANNEL_MILITARY = 1012;
    public static final int CHANNEL_TECHNOLOGY = 1013;
    public static final int CHANNEL_HOT_SPOT = 1021;
    public static final int CHANNEL_RECOMMEND = 1022;
    public static final int CHANNEL_FUNNY = 1025;
    public static final int CHANNEL_WOMAN = 1034;
    public static final int CHANNEL_LIFE = 1035;
    public static final int CHANNEL_CULTURE = 1036;
    public static final int CHANNEL_GAME = 1040;
    public static final int CHANNEL_MOTHER_AND_BABY = 1042;
    public static final int CHANNEL_HEALTH = 1043;
    public static final int CHANNEL_ASPECT = 1047;
    public static final int CHANNEL_ANIME = 1055;
    public static final int CHANNEL_ATLAS = 1068;
    public static final int CHANNEL_HOT_NEWS = 1090;
}
