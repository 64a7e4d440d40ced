/*
 * List item for a multi-type adapter that carries a title and its own linear 0 to 360 degree
 * animator, which runs once for the given duration.
 */
package app.safe.result.ui;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import app.lib.common.widget.adapter.MultiTypeItem;

public class RotatingItem implements MultiTypeItem {
    // 旋转动画
    public final ValueAnimator rotateAnimator;
    public int type;
    public String title;
    public String subtitle;
    public int code;
    public boolean visible;
    public String summary;

    public RotatingItem(String title, long duration) {
        // Every item reports type 4097 to the adapter through getItemType, unless the public field
        // is changed afterwards.
        this.type = 4097;
        this.code = 401;
        this.subtitle = "";
        this.summary = "";
        this.rotateAnimator = ValueAnimator.ofFloat(0.0f, 360.0f);
        this.rotateAnimator.setDuration(duration);
        this.rotateAnimator.setRepeatCount(0);
        this.rotateAnimator.setInterpolator(new LinearInterpolator());
        this.title = title;
    }

    @Override
    public int getItemType() {
        return this.type;
    }
}
