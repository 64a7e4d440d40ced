/*
 * Parses a JSON object of arrays into a map from each key to a set of integer network ids; a null
 * object leaves the map empty.
 */
package ad.config;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/** For each first-request key, the networks (sdk ids) a source chain may start with. */
public class AdRuleSet {
    public final HashMap<String, HashSet<Integer>> sdkIdsBySource = new HashMap<>();

    public AdRuleSet(JSONObject json) {
        if (json == null) {
            return;
        }
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            // A key whose value is not an array still gets an entry with an empty set; optInt
            // reads non-numeric elements as 0, and duplicates collapse, so {"a":[1,4,1]} maps "a"
            // to {1, 4}.
            JSONArray array = json.optJSONArray(key);
            HashSet<Integer> ids = new HashSet<>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    ids.add(array.optInt(i));
                }
            }
            sdkIdsBySource.put(key, ids);
        }
    }
}
