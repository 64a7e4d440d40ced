/*
 * An immutable pairing of a network flag with the slot id used on that network.
 */
package ad.config;

/** One ad source: the network (sdk) and its slot id. */
public class AdSource {
    public final int sdk;
    public final String id;

    public AdSource(int sdk, String id) {
        this.sdk = sdk;
        this.id = id;
    }
}
