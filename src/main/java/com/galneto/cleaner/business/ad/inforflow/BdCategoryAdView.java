/*
 * Hosts a tabbed, paged feed of Baidu content-unit channels, one page per entry in the shared
 * channel list, and keeps a stable per-install outer id in ConfigStore. The constructor inflates
 * the tab and pager layout, sizes the pager to fill the screen below the status bar and tabs,
 * attaches a CategoryPagerAdapter built from this view, and links the tabs to the pager. When a
 * page is selected, the holder registered for that channel in channelAdViews is asked to load its
 * data.
 */
package com.galneto.cleaner.business.ad.inforflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.google.android.material.tabs.TabLayout;
import com.safe.sdsdzjopiv.R;

import app.device.DeviceUtils;
import common.base.framework.sp.ConfigStore;
import app.ad.core.feed.channel.data.Channel;
import app.ad.core.feed.channel.data.ChannelItem;
import app.ad.core.feed.channel.data.CpuAdHolder;
import app.ad.core.feed.view.host.AdCallbackHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class BdCategoryAdView extends LinearLayout implements AdCallbackHost, ViewPager.OnPageChangeListener {
    public Context context;
    public String outerId;
    /**
     * Shared by every instance and filled once when the class loads; the 22 entries fix the tab
     * order, and onPageSelected maps a pager index to a channel by its position here.
     */
    public static final List<ChannelItem> channels = new ArrayList<>();
    static {
        channels.add(new ChannelItem("推荐",Channel.CHANNEL_RECOMMEND));
        channels.add(new ChannelItem("娱乐",Channel.CHANNEL_ENTERTAINMENT));
        channels.add(new ChannelItem("热讯",Channel.CHANNEL_HOT_NEWS));
        channels.add(new ChannelItem("健康",Channel.CHANNEL_HEALTH));
        channels.add(new ChannelItem("军事",Channel.CHANNEL_MILITARY));
        channels.add(new ChannelItem("母婴",Channel.CHANNEL_MOTHER_AND_BABY));
        channels.add(new ChannelItem("生活",Channel.CHANNEL_LIFE));
        channels.add(new ChannelItem("游戏",Channel.CHANNEL_GAME));
        channels.add(new ChannelItem("汽车",Channel.CHANNEL_CAR));
        channels.add(new ChannelItem("财经",Channel.CHANNEL_FINANCE));
        channels.add(new ChannelItem("科技",Channel.CHANNEL_TECHNOLOGY));
        channels.add(new ChannelItem("热点",Channel.CHANNEL_HOT_SPOT));
        channels.add(new ChannelItem("图集",Channel.CHANNEL_ATLAS));
        channels.add(new ChannelItem("搞笑",Channel.CHANNEL_FUNNY));
        channels.add(new ChannelItem("体育",Channel.CHANNEL_SPORTS));
        channels.add(new ChannelItem("时尚",Channel.CHANNEL_FASHION));
        channels.add(new ChannelItem("女人",Channel.CHANNEL_WOMAN));
        channels.add(new ChannelItem("看点",Channel.CHANNEL_ASPECT));
        channels.add(new ChannelItem("动漫",Channel.CHANNEL_ANIME));
        channels.add(new ChannelItem("文化",Channel.CHANNEL_CULTURE));
        channels.add(new ChannelItem("手机",Channel.CHANNEL_CELL_PHONE));
        channels.add(new ChannelItem("房产",Channel.CHANNEL_ESTATE));
    }

    public TabLayout tabLayout;
    public NewViewPager viewPager;

    /**
     * Holders keyed by the channel instances from the static list, so onPageSelected finds a
     * holder with the same ChannelItem object it reads from that list.
     */
    public final HashMap<ChannelItem, CpuAdHolder> channelAdViews = new HashMap<>();
    public final ArrayList<CpuAdHolder> adViews = new ArrayList<>();

    public boolean loaded = false;

    /**
     * 字体大小设置
     */
    public final CpuLpFontSize fontSize = CpuLpFontSize.REGULAR;

    public interface BdCategoryCallback{

    }

    public void setBdCategoryCallback(BdCategoryCallback bdCategoryCallback) {
    }

    /**
     * Both heights are in pixels and are measured once in the constructor to size the pager.
     */
    public int statusBarHeight;
    public int tabHeight;

    public BdCategoryAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BdCategoryAdView);
            a.getBoolean(R.styleable.BdCategoryAdView_reservedStatusBar, true);
            a.recycle();
        }
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_baidu_category_view, this);
        statusBarHeight = DeviceUtils.getStatusBarHeight(DeviceUtils.appContext);
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);
        // 82dp is converted to pixels for the current screen density, for example 246px at density
        // 3.
        tabHeight = DeviceUtils.dp2px(DeviceUtils.appContext, 82.0F);
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            // The pager takes the rest of the screen height, for example 2340 - 80 - 246 = 2014px.
            // The height is only changed when the inflated pager has LinearLayout params.
            params.height =  DeviceUtils.getScreenHeight(DeviceUtils.appContext) - statusBarHeight - tabHeight;
            viewPager.setLayoutParams(params);
        }
        // Reuses the id saved on an earlier run so it stays the same across launches. Only when
        // none is stored is a new one made and saved.
        this.outerId = ConfigStore.getString("bd_outer_id_sp_key", "");
        if (TextUtils.isEmpty(outerId)) {
            // Removing the dashes leaves 32 hex characters, and the id keeps the first 16 of them.
            this.outerId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            ConfigStore.putString("bd_outer_id_sp_key", this.outerId, null);
        }
        this.context = context;
        // The adapter and listener are attached before setupWithViewPager, so the tabs are built
        // from an adapter that already exists.
        viewPager.setAdapter(new CategoryPagerAdapter(this));
        viewPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);
    }

    public void setReservedStatusBarHeight(boolean reserved) {
        DeviceUtils.getStatusBarHeight(DeviceUtils.appContext);
    }

    @Override
    public void onPageSelected(int index) {
        // Guards against a pager index that has no matching channel entry.
        if (index >= channels.size()) {
            return;
        }
        final ChannelItem channelItem = channels.get(index);
        final CpuAdHolder adView = channelAdViews.get(channelItem);
        // A page whose holder has not yet been put into channelAdViews is skipped, so no load
        // happens for it.
        if (adView != null) {
            adView.loadData();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Scans the direct children for the ViewPager and reads the adapter's current holder. If the
     * holder or its content view cannot be reached, the exception is caught and null is returned.
     * When a pager is found, or when there is none, the result is also null.
     */
    public WebView getChildWebView() {
        int count = getChildCount();
        View view;
        for (int i = 0; i < count; i++) {
            view = getChildAt(i);
            if (view instanceof ViewPager) {
                CategoryPagerAdapter adapter = (CategoryPagerAdapter) ((ViewPager) view).getAdapter();
                if (adapter != null) {
                    final CpuAdHolder cpuAdView = adapter.currentHolder;
                    int childCount;
                    try {
                        childCount = cpuAdView.getCpuAdView().getChildCount();
                    } catch (Exception e) {
                        return null;
                    }
                    for (int j = 0; j < childCount; ++j) {
                    }
                    return null;
                }
            }
        }
        return null;
    }
}
