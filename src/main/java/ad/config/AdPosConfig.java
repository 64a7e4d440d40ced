/*
 * Holds the settings for one ad position: an on/off switch, a shielding time, a pop probability
 * and a weighted list of ad types. isAdAllowed gates a request on the switch, a non-empty type
 * list, and the time since the ad session state's last update. pickAdType then draws one type by
 * its percent weight. Instances are built from JSON, from explicit values, or from a single ad id
 * string that yields a switched-on position with one type.
 */
package ad.config;

import app.device.DeviceUtils;
import app.sdk.ad.AdSdkManager;
import app.sdk.ad.AdSessionState;
import app.base.framework.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdPosConfig {

    public int posSwitch;                                   // 广告位开关 1:开启，否则关闭
    public int shieldingTime;                               // 屏蔽时间：超时之后才会继续
    /**
     * Parsed from "removable" with default 0; this class does not read it.
     */
    public int removable;
    public int popProbability;                              // Pop概率控制
    public List<PosAdTypeConfig> posAdTypeConfigs;          // 广告类型集合


    {
        // The initializer runs before every constructor, so popProbability is 100 unless the JSON
        // constructor overrides it.
        this.popProbability = 100;
    }

    public AdPosConfig() {}

    /**
     * @param posSwitch 广告位开关 1:开启，否则关闭
     * @param posAdTypeConfigs 广告类型集合
     * @param shieldingTime 屏蔽时间：超时之后才会继续
     */
    public AdPosConfig(int posSwitch, List<PosAdTypeConfig> posAdTypeConfigs, int shieldingTime) {
        this.posSwitch = posSwitch;
        this.posAdTypeConfigs = posAdTypeConfigs;
        this.shieldingTime = shieldingTime;
    }

    /**
     * Shortcut config: switch on, no shielding, and one type of weight 1 named by adIds.
     */
    public AdPosConfig(String adIds) {
        this.posSwitch = 1;
        this.shieldingTime = 0;
        this.posAdTypeConfigs = new ArrayList<>();
        this.posAdTypeConfigs.add(new PosAdTypeConfig(adIds, 1));
    }

    public boolean isAdAllowed() {
        if (this.posSwitch != 1) {
            return false;
        }
        if (this.isPosAdTypeConfigsEmpty()) {
            return false;
        }
        AdSessionState session = AdSdkManager.Holder.INSTANCE.sessionState;
        // With no session state there is no last update time to compare against, so the ad is
        // allowed.
        if (session == null) {
            return true;
        }
        final long now = System.currentTimeMillis();
        // abs makes a clock moved backwards count as elapsed time too. For example, with
        // shieldingTime 30, a last update 31 s ago gives 31 > 30 and is allowed, while exactly 30
        // s is still blocked.
        final long secondsSinceUpdate = Math.abs(now - session.getLastUpdateTime()) / 1000;
        return secondsSinceUpdate > this.shieldingTime;
    }
    public PosAdTypeConfig pickAdType() {
        if (this.isPosAdTypeConfigsEmpty()) {
            return null;
        }
        // Weights follow list order, so the index from pickWeightedIndex maps straight back to its
        // entry; for example, percents 70 and 30 favour the first type.
        final int[] weights = new int[this.posAdTypeConfigs.size()];
        for (int i = 0; i < this.posAdTypeConfigs.size(); i++) {
            weights[i] = this.posAdTypeConfigs.get(i).percent;
        }
        int index = RandomUtil.pickWeightedIndex(weights);
        return this.posAdTypeConfigs.get(index);
    }

    public AdPosConfig(JSONObject value) {
        if (value == null) {
            // A null object leaves every field at its default and posAdTypeConfigs null, which
            // isPosAdTypeConfigsEmpty treats as empty.
            return;
        }
        this.posSwitch = value.optInt("switch", 1);
        this.shieldingTime = value.optInt("shielding_time", 0);
        this.removable = value.optInt("removable", 0);
        this.popProbability = value.optInt("pop_prob", 100);
        // Clamps pop_prob into 0..100; for example, 150 becomes 100 and -5 becomes 0.
        if (this.popProbability > 100) {
            this.popProbability = 100;
        } else if (this.popProbability < 0) {
            this.popProbability = 0;
        }
        this.posAdTypeConfigs = new ArrayList<>();
        final JSONArray array = value.optJSONArray("type_list");
        if (array == null) {
            return;
        }
        final int size = array.length();
        for (int i = 0; i < size; i++) {
            // A non-object entry yields a PosAdTypeConfig with a null type and percent 0.
            this.posAdTypeConfigs.add(new PosAdTypeConfig(array.optJSONObject(i)));
        }
    }

    @Override
    public String toString() {
        return "AdPosConfig{" +
                "posSwitch=" + posSwitch +
                ", posAdTypeConfigs=" + posAdTypeConfigs +
                ", shieldingTime=" + shieldingTime +
                '}';
    }

    // 广告类型
    public List<PosAdTypeConfig> getPosAdTypeConfigs() {
        // Never returns null; a missing list is replaced and stored on the field.
        if (this.posAdTypeConfigs == null) {
            this.posAdTypeConfigs = new ArrayList<>();
        }
        return this.posAdTypeConfigs;
    }

    public boolean isPosAdTypeConfigsEmpty() {
        return DeviceUtils.isNullOrEmpty(this.posAdTypeConfigs);
    }

    public static class PosAdTypeConfig {

        public String type;         // 广告类型
        public int percent;         // 广告类型占比(0~100%)

        public PosAdTypeConfig() {}

        public PosAdTypeConfig(String type, int percent) {
            this.type = type;
            this.percent = percent;
        }

        public PosAdTypeConfig(JSONObject value) {
            if (value == null) {
                return;
            }
            // Missing keys give an empty type and a weight of 0.
            this.type = value.optString("type", "");
            this.percent = value.optInt("percent", 0);
        }

        public String getType() {
            // Null-safe accessor: a null type reads as an empty string.
            return this.type == null ? "" : this.type;
        }

        @Override
        public String toString() {
            return "PosAdTypeConfig{" +
                    "type='" + type + '\'' +
                    ", percent=" + percent +
                    '}';
        }
    }

}
