/*
 * Plays a row-by-row progress animation over a list of RotatingItem objects, using one of two row
 * layouts chosen by view type. Each item's code picks its icon: 401 waiting, 402 running and 403
 * done. startItemAnimation marks one row 402 and the row before it 403; rebinding that row calls
 * runItemAnimation, which starts the item's rotate animator. The animator's end listener reveals
 * the row's extra text and starts the next row, so the chain runs until the last row ends. restart
 * begins the chain, pause and resume hold it at currentIndex, and progress is reported through
 * AnimateCallback.
 */
package com.galneto.cleaner.business.safe.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrobex.framework.adapter.BaseMultiItemQuickAdapter;
import com.talrobex.framework.adapter.BaseViewHolder;
import com.safe.sdsdzjopiv.R;

import app.device.DeviceUtils;
import app.safe.result.ui.RotatingItem;
import app.safe.result.ui.RotationUpdateListener;

import java.util.List;

public class WifiCommonAnimateAdapter extends BaseMultiItemQuickAdapter {
    /**
     * The same list that was handed to the base adapter; its size decides which row counts as the
     * last one.
     */
    public final List<RotatingItem> items;
    /**
     * Index of the row most recently bound with code 402; pause and resume act on this row.
     */
    public int currentIndex = 0;
    /**
     * Set once the last row has started, because rebinding that row would otherwise report
     * onLastItemAnimationStart again.
     */
    public boolean lastReported = false;
    /**
     * Makes onAllAnimationsEnd fire only once per run; restart clears it.
     */
    public boolean completed = false;
    public boolean paused = false;
    /**
     * Starts as the no-op EMPTY callback, so the adapter calls it without null checks.
     */
    public AnimateCallback listener = AnimateCallback.EMPTY;

    public WifiCommonAnimateAdapter(List<RotatingItem> data) {
        super(data);
        this.items = data;
        // convert handles only these two view types; a row of any other type gets no binding.
        addItemType(4097, R.layout.item_common_pretend_animate);
        addItemType(4098, R.layout.item_common_pretend_animate_style_second);
    }

    @Override
    public void convert(BaseViewHolder helper, Object o, int position) {
        RotatingItem item = (RotatingItem) o;
        switch (helper.getItemViewType()) {
            case 4097:
                final TextView tvAnimateTitle = helper.getView(R.id.tv_animate_title);
                final ImageView ivAnimateImg = helper.getView(R.id.iv_animate_img);
                final TextView tvAdditionalInformation = helper.getView(R.id.tv_additional_information);
                final TextView tvDesc = helper.getView(R.id.tv_desc);

                // Both extra views are hidden first because holders are recycled; they come back
                // below only for a row whose visible flag is set.
                tvDesc.setVisibility(View.GONE);
                tvAdditionalInformation.setVisibility(View.GONE);
                ivAnimateImg.setVisibility(View.VISIBLE);
                tvAnimateTitle.setText(item.title);

                switch (item.code) {
                    case 401:
                        ivAnimateImg.setImageResource(R.drawable.icon_pretend_animate_wait);
                        break;
                    case 403:
                        ivAnimateImg.setImageResource(R.drawable.icon_pretend_animate_ok);
                        break;
                    case 402:
                        ivAnimateImg.setImageResource(R.drawable.icon_pretend_animating);
                        break;
                }

                // visible turns true when the row's animation ends. A non-empty subtitle is then
                // shown, and a non-empty summary replaces the status image with the description
                // text.
                if (item.visible) {
                    if (TextUtils.isEmpty(item.subtitle)) {
                        tvAdditionalInformation.setVisibility(View.GONE);
                    } else {
                        tvAdditionalInformation.setVisibility(View.VISIBLE);
                        tvAdditionalInformation.setText(item.subtitle);
                    }
                    tvAdditionalInformation.setOnClickListener(null);
                    if (TextUtils.isEmpty(item.summary)) {
                        tvDesc.setVisibility(View.GONE);
                    } else {
                        ivAnimateImg.setVisibility(View.GONE);
                        tvDesc.setText(item.summary);
                        tvDesc.setVisibility(View.VISIBLE);
                    }
                }
                // This runs on every bind but does work only for a row with code 402.
                runItemAnimation(item, position, ivAnimateImg);
                break;

           case 4098:
               final TextView tvAnimateTitle1 = helper.getView(R.id.tv_animate_title);
               final ImageView ivAnimateImg1 = helper.getView(R.id.iv_animate_img);

               tvAnimateTitle1.setText(item.title);
               switch (item.code) {
                   case 401:
                       ivAnimateImg1.setImageResource(R.drawable.icon_pretend_animate_wait_second);
                       break;
                   case 403:
                       ivAnimateImg1.setImageResource(R.drawable.icon_pretend_animate_ok_second);
                       break;
                   case 402:
                       ivAnimateImg1.setImageResource(R.drawable.icon_pretend_animating_second);
                       break;
               }
               runItemAnimation(item, position, ivAnimateImg1);
               break;
        }
    }

    public final void runItemAnimation(final RotatingItem item, final int position, final ImageView imageView) {
        // Only a running row reports a start and rotates. Example with three rows: restart makes
        // row 0 402. When it ends, row 0 is revealed and startItemAnimation(1) turns row 0 to 403
        // and row 1 to 402. When row 2 ends, completed is set and onAllAnimationsEnd is called.
        if (item.code == 402) {
            currentIndex = position;
            listener.onItemAnimationStart(position);
            if (position == items.size() - 1 && !lastReported) {
                listener.onLastItemAnimationStart();
                lastReported = true;
            }

            final ValueAnimator rotateAnimator = item.rotateAnimator;
            // A row that is already animating must not restart when rebound. The listeners below
            // are attached only when the animator starts here, in place of an earlier start's.
            if (!rotateAnimator.isRunning()) {
                rotateAnimator.removeAllUpdateListeners();
                rotateAnimator.removeAllListeners();
                rotateAnimator.start();
                rotateAnimator.addUpdateListener(new RotationUpdateListener(imageView));
                rotateAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // While paused the chain stops here: the row stays unrevealed and no next
                        // row starts until resume.
                        if (paused) {
                            return;
                        }
                        item.visible = true;
                        notifyItemChanged(position);
                        if (position == items.size() - 1) {
                            if (!completed) {
                                completed = true;
                                listener.onAllAnimationsEnd();
                            }
                        } else {
                            startItemAnimation(position + 1);
                        }
                    }
                });
            }
        }
    }

    public final void startItemAnimation(int position) {
        // Positions past the end are ignored.
        if (position >= items.size()) {
            return;
        }

        // The previous row is marked done here, so a row turns 403 only when the next row starts.
        if (position > 0) {
            final RotatingItem lastItem = items.get(position - 1);
            lastItem.code = 403;
            notifyItemChanged(position - 1);
        }

        final RotatingItem newItem = items.get(position);
        // Rebinding a row with code 402 is what makes convert call runItemAnimation for it.
        newItem.code = 402;
        notifyItemChanged(position);
    }

    /**
     * Clears completed and lastReported so the end and last-row callbacks can fire again. Empty
     * lists are skipped; otherwise playback starts again from row 0.
     */
    public void restart() {
        completed = false;
        lastReported = false;
        if (!DeviceUtils.isNullOrEmpty(items)) {
            startItemAnimation(0);
        }
    }

    /**
     * Setting paused makes a pending end listener return early, and the current row is shown as
     * waiting; the animator itself is not cancelled here.
     */
    public void pause() {
        paused = true;
        items.get(currentIndex).code = 401;
        notifyItemChanged(currentIndex);
    }

    /**
     * Clears paused and makes the current row 402 again. A still-running animator is not
     * restarted, and its end then continues the chain; one that already ended is started afresh.
     */
    public void resume() {
        paused = false;
        startItemAnimation(currentIndex);
    }

    /**
     * Progress hooks for each row start, the first start of the last row, and the end of the whole
     * run.
     */
    public interface AnimateCallback {
        AnimateCallback EMPTY = new AnimateCallback() {

            @Override
            public void onItemAnimationStart(int position) {

            }

            @Override
            public void onLastItemAnimationStart() {

            }

            @Override
            public void onAllAnimationsEnd() {

            }
        };

        void onItemAnimationStart(int position);

        void onLastItemAnimationStart();

        void onAllAnimationsEnd();
    }
}
