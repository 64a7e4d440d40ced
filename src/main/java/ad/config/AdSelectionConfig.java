/*
 * Holds three rule sets, keyed "gold", "new" and "old", each built from the matching JSON object,
 * and filters candidate ad source chains by them. filterByRule keeps only chains whose first
 * source's sdk id is allowed for the given first-request key. When no rule set or id set applies,
 * it falls back to the last six chains.
 */
package ad.config;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.device.DeviceUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

public class AdSelectionConfig {

    public AdRuleSet goldRules;
    public AdRuleSet newRules;
    public AdRuleSet oldRules;

    /**
     * A null json leaves all three rule sets null; a missing key passes null to AdRuleSet.
     */
    public AdSelectionConfig(@Nullable JSONObject json) {
        if (json == null) {
            return;
        }
        JSONObject gold = json.optJSONObject("gold");
        JSONObject newDict = json.optJSONObject("new");
        JSONObject old = json.optJSONObject("old");

        this.goldRules = new AdRuleSet(gold);
        this.newRules = new AdRuleSet(newDict);
        this.oldRules = new AdRuleSet(old);
    }

    public final List<List<AdSource>> filterByRule(AdRuleSet rules, String firstRequestKey, List<List<AdSource>> sourcesList) {
        if (DeviceUtils.isNullOrEmpty(sourcesList)) {
            return sourcesList;
        }
        if (rules == null) {
            // 规则为空,取最后6个
            return takeLastSix(sourcesList);
        }
        HashSet<Integer> idSet;
        if (TextUtils.isEmpty(firstRequestKey)) {
            idSet = null;
        } else {
            // Looks up the allowed sdk ids for this key; an empty key skips the lookup.
            idSet = rules.sdkIdsBySource.get(firstRequestKey);
        }
        if (DeviceUtils.isNullOrEmpty(idSet)) {
            // 没有对应的 sdk id 集合,取最后6个
            return takeLastSix(sourcesList);
        }
        // Keeps input order. Chains that are empty, start with null, or start with a disallowed
        // sdk are dropped, so the result can be empty.
        List<List<AdSource>> result = new ArrayList<>(sourcesList.size());
        for (List<AdSource> arr : sourcesList) {
            if (DeviceUtils.isNullOrEmpty(arr)) {
                continue; // 空序列忽略
            }
            AdSource item = arr.get(0);
            if (item != null && idSet.contains(item.sdk)) {
                // 首个广告源的 sdk 在集合中时，加入结果集 result 中
                result.add(arr);
            }
        }
        return result;
    }

    /**
     * Returns a subList view of the last six entries, e.g. entries 4 to 9 of a ten-element list;
     * shorter, null or empty lists come back unchanged.
     */
    public static List<List<AdSource>> takeLastSix(List<List<AdSource>> sourceList) {
        if (!DeviceUtils.isNullOrEmpty(sourceList)) {
            if (sourceList.size() > 6) {
                final int size = sourceList.size();
                sourceList = sourceList.subList(size - 6, size);
            }
        }
        return sourceList;
    }

}
