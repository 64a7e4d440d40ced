/*
 * An immutable pairing of a tab title with the channel id its CpuAdHolder requests.
 */
package app.ad.core.feed.channel.data;

/** A news channel tab: its title and its Baidu channel id. */
public class ChannelItem {
    public final String name;
    public final int channelId;

    public ChannelItem(String name, int channelId) {
        this.name = name;
        this.channelId = channelId;
    }
}
