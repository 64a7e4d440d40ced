/*
 * Drives a RecyclerView of security-scan steps, with one ScanChildItem per check type from 1 to 7;
 * each item holds an icon, a name, status text and a state number. The constructor builds the rows
 * in a fixed order. markScanning, setAppScanDetail and updateResult then find a row by its type,
 * change its state and text, and rebind only that row. onBindViewHolder turns the state into a
 * status icon: 0 is waiting, 1 scanning, 2 safe and 3 problem. Rows are found by type rather than
 * by index, so callers work the same whether or not the network row is present.
 */
package com.galneto.cleaner.business.safe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.safe.sdsdzjopiv.R;

import app.device.DeviceUtils;

import app.cleaner.core.feature.safe.model.ScanChildItem;
import app.scan.result.ScanTaskResult;
import app.log.Logger;
import app.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ScanChildAdapter extends RecyclerView.Adapter<ScanChildAdapter.ChildHolder> {
    public final List<ScanChildItem> items = new ArrayList<>();
    /**
     * Field initialisers run before the constructor body, so context is already set when the
     * constructor loads the row strings; it is the application context, not an activity.
     */
    public Context context = DeviceUtils.appContext;

    public ScanChildAdapter() {
        // Every row starts with its wait text and the waiting status icon; the last argument is
        // the type that the update methods match on.
        ScanChildItem net = new ScanChildItem(R.drawable.icon_scan_child_net, context.getString(R.string.safe_scan_net_name), context.getString(R.string.safe_scan_net_wait), R.drawable.icon_scan_child_waiting, 1);
        ScanChildItem virus = new ScanChildItem(R.drawable.icon_scan_child_virus, context.getString(R.string.safe_scan_virus_name), context.getString(R.string.safe_scan_virus_wait), R.drawable.icon_scan_child_waiting, 2);
        ScanChildItem flaw = new ScanChildItem(R.drawable.icon_scan_child_flaw, context.getString(R.string.safe_scan_flaw_name), context.getString(R.string.safe_scan_flaw_wait), R.drawable.icon_scan_child_waiting, 3);
        ScanChildItem pay = new ScanChildItem(R.drawable.icon_scan_child_pay, context.getString(R.string.safe_scan_pay_name), context.getString(R.string.safe_scan_pay_wait), R.drawable.icon_scan_child_waiting, 4);
        ScanChildItem privacy = new ScanChildItem(R.drawable.icon_scan_child_privacy, context.getString(R.string.safe_scan_privacy_name), context.getString(R.string.safe_scan_privacy_wait), R.drawable.icon_scan_child_waiting, 5);
        ScanChildItem browse = new ScanChildItem(R.drawable.icon_scan_child_browse, context.getString(R.string.safe_scan_browse_name), context.getString(R.string.safe_scan_browse_wait), R.drawable.icon_scan_child_waiting, 6);
        ScanChildItem account = new ScanChildItem(R.drawable.icon_scan_child_account, context.getString(R.string.safe_scan_account_name), context.getString(R.string.safe_scan_account_wait), R.drawable.icon_scan_child_waiting, 7);

        // 仅在开关打开时显示网络检测项
        if (CommonUtils.isNetScanEnabled()) {
            items.add(net);
        }
        items.add(virus);
        items.add(flaw);
        items.add(pay);
        items.add(privacy);
        items.add(browse);
        items.add(account);
    }

    /**
     * Finds the first row whose type equals result.getType(), sets state 2 for a safe result or 3
     * otherwise, and picks the matching safe or risk string. For example, an unsafe type 3 result
     * with riskCount 4 gives the flaw risk string formatted with 4.
     */
    public void updateResult(ScanTaskResult result) {
        int position = 0;
        for (int i = 0; i < items.size(); i++) {
            ScanChildItem item = items.get(i);
            if (item.type == result.getType()) {
                if (result.isSafe()) {
                    item.state = 2;
                } else if (!result.isSafe()) {
                    item.state = 3;
                }
                // Types 1, 5 and 7 format only their risk text, with riskCount. Type 2 formats
                // only its safe text, with safeCount. Types 3, 4 and 6 format both texts.
                switch (result.getType()) {
                    case 1:
                        item.text = result.isSafe() ? context.getString(R.string.safe_scan_net_safe) : context.getString(R.string.safe_scan_net_risk, result.riskCount);
                        break;

                    case 2:
                        item.text = result.isSafe() ? context.getString(R.string.safe_scan_virus_safe, result.safeCount) : context.getString(R.string.safe_scan_virus_risk);
                        break;

                    case 3:
                        item.text = result.isSafe() ? context.getString(R.string.safe_scan_flaw_safe, result.safeCount) : context.getString(R.string.safe_scan_flaw_risk, result.riskCount);
                        break;

                    case 4:
                        item.text = result.isSafe() ? context.getString(R.string.safe_scan_pay_safe, result.safeCount) : context.getString(R.string.safe_scan_pay_risk, result.riskCount);
                        break;

                    case 5:
                        item.text = result.isSafe() ? context.getString(R.string.safe_scan_privacy_safe) : context.getString(R.string.safe_scan_privacy_risk, result.riskCount);
                        break;

                    case 6:
                        item.text = result.isSafe() ? context.getString(R.string.safe_scan_browse_safe, result.safeCount) : context.getString(R.string.safe_scan_browse_risk, result.riskCount);
                        break;

                    case 7:
                        item.text = result.isSafe() ? context.getString(R.string.safe_scan_account_safe) : context.getString(R.string.safe_scan_account_risk, result.riskCount);
                        break;

                    default:
                        item.text = "";
                        break;
                }
                position = i;
                break;
            }
        }
        notifyItemChanged(position);
    }

    /**
     * Puts the row of the given type into state 1 and replaces its text with the app-name string
     * formatted with name.
     */
    public void setAppScanDetail(int type, String name) {
        int position = 0;
        for (int i = 0; i < items.size(); i++) {
            ScanChildItem item = items.get(i);
            if (item.type == type) {
                item.state = 1;
                item.text = DeviceUtils.appContext.getString(R.string.safe_scan_details_app_name, name);
                position = i;
                break;
            }
        }
        notifyItemChanged(position);
    }

    /**
     * Sets the row of the given type to state 1 with that type's scanning text and returns the
     * row's index, or -1 when no row has that type.
     */
    public int markScanning(int type) {
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            ScanChildItem item = items.get(i);
            if (item.type == type) {
                position = i;
                item.state = 1;
                switch (type) {
                    case 1:
                        item.text = context.getString(R.string.safe_scan_net_scanning);
                        break;
                    // Type 2 keeps whatever text it already has; only its state switches to
                    // scanning. setAppScanDetail can fill that text instead.
                    case 2:
                        break;
                    case 3:
                        item.text = context.getString(R.string.safe_scan_flaw_scanning);
                        break;
                    case 4:
                        item.text = context.getString(R.string.safe_scan_pay_scanning);
                        break;
                    case 5:
                        item.text = context.getString(R.string.safe_scan_privacy_scanning);
                        break;
                    case 6:
                        item.text = context.getString(R.string.safe_scan_browse_scanning);
                        break;
                    case 7:
                        item.text = context.getString(R.string.safe_scan_account_scanning);
                        break;
                }
                break;
            }
        }
        notifyItemChanged(position);
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @NonNull
    public ChildHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createChildHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ChildHolder holder, int position) {
        // Every view is set from the item because the holder may have shown a different row
        // before.
        ScanChildItem item = items.get(position);
        holder.imageIcon.setImageResource(item.iconRes);
        holder.nameText.setText(item.name);
        holder.scanText.setText(item.text);
        // A state outside 0 to 3 sets no icon, so the status image keeps whatever the recycled
        // view last showed.
        switch (item.state) {
            case 1:
                Logger.log("ScanChildAdapter", "1");
                holder.statusImage.setImageResource(R.drawable.icon_scan_child_scanning);
                break;
            case 2:
                Logger.log("ScanChildAdapter", "2");
                holder.statusImage.setImageResource(R.drawable.icon_scan_child_safe);
                break;
            case 3:
                Logger.log("ScanChildAdapter", "3");
                holder.statusImage.setImageResource(R.drawable.icon_scan_child_problem);
                break;
            case 0:
                Logger.log("ScanChildAdapter", "0");
                holder.statusImage.setImageResource(R.drawable.icon_scan_child_waiting);
                break;
        }
    }

    @NonNull
    public ChildHolder createChildHolder(@NonNull ViewGroup parent) {
        // Inflates with the parent for its layout params but does not attach the view, since
        // RecyclerView adds it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_safe_scan_child, parent, false);
        return new ChildHolder(view);
    }

    /**
     * Looks up the four child views once per inflated row, so binding does not repeat
     * findViewById.
     */
    public static class ChildHolder extends RecyclerView.ViewHolder {
        public ImageView imageIcon;
        public TextView nameText;
        public TextView scanText;
        public ImageView statusImage;

        public ChildHolder(@NonNull View view) {
            super(view);
            this.imageIcon = view.findViewById(R.id.iv_child_image);
            this.nameText = view.findViewById(R.id.tv_child_name);
            this.scanText = view.findViewById(R.id.tv_child_scanning);
            this.statusImage = view.findViewById(R.id.iv_child_scanning_image);
        }
    }
}
