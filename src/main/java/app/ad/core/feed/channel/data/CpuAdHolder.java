/*
 * Builds the CpuAdView at once with the given font size and user id, but requests its content only
 * on the first loadData().
 */
package app.ad.core.feed.channel.data;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.CPUWebAdRequestParam;
import com.baidu.mobads.sdk.api.CpuAdView;
import com.baidu.mobads.sdk.api.CpuLpFontSize;

import app.device.DeviceUtils;

/** One channel's news page: a Baidu CpuAdView that requests its content on the first loadData(). */
public class CpuAdHolder {
    public final ChannelItem channel;
    public final CpuAdView cpuAdView;
    public boolean loaded;

    public CpuAdHolder(Context context, ChannelItem channel, String outerId, CpuLpFontSize fontSize) {
        this.channel = channel;
        CPUWebAdRequestParam param = new CPUWebAdRequestParam.Builder()
                .setLpFontSize(fontSize)
                .setCustomUserId(outerId)
                .build();
        // The app id comes from DeviceUtils.adAppId and is the same for every channel.
        cpuAdView = new CpuAdView(context, DeviceUtils.adAppId, channel.channelId, param);
    }

    public void loadData() {
        // loaded is set before requestData and never cleared, so later calls do nothing even if
        // that request failed.
        if (loaded) {
            return;
        }
        loaded = true;
        cpuAdView.requestData();
    }

    public ViewGroup getCpuAdView() {
        return cpuAdView;
    }
}
