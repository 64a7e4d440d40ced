/*
 * List adapter for the install-package clean page, generic over PkgEntry subtypes. convert fills
 * one row from an entry, falling back when the icon, label or version is missing, and stateName
 * maps the entry's install state to the text resource shown. The click listener set in the
 * constructor flips an entry's checked flag and redraws only that row, so the tick and the data
 * stay in step.
 */
package com.talrobex.function.appmanage.pkgclean;

import android.widget.CheckBox;
import android.widget.ImageView;

import com.qihoo.cleandroid.sdk.utils.FormatUtils;
import com.safe.sdsdzjopiv.R;
import com.talrobex.framework.adapter.BaseQuickAdapter;
import com.talrobex.framework.adapter.BaseViewHolder;

import java.util.List;

import common.base.function.appmanage.pkg.PkgEntry;
import common.cleaner.app.business.pkg.model.InstalledPkg;

/**
 * Rows of the install-package clean page: icon, name, version, state and size, and a tick; a tap
 * on a row flips its tick.
 */
public class BaseInstallPkgAdapter<T extends PkgEntry> extends BaseQuickAdapter<T, BaseViewHolder> {

    public BaseInstallPkgAdapter(List<T> data) {
        super(R.layout.item_install_pkg, data);
        // This replaces the inherited onItemClickListener field; assigning another listener later
        // removes the tick toggle.
        onItemClickListener = (adapter, view, position) -> {
            // getItem returns null outside the list, so a stale position left over after the data
            // shrank is ignored.
            T item = adapter.getItem(position);
            if (item != null) {
                item.checked = !item.checked;
                // The adapter position is the data position plus the header rows; without the
                // offset, a list with a header would redraw the row above.
                notifyItemChanged(position + getHeaderLayoutCount());
            }
        };
    }

    @Override
    public void convert(BaseViewHolder holder, T item, int position) {
        ImageView icon = holder.getView(R.id.iv_pkg_icon);
        if (item.icon != null) {
            icon.setImageDrawable(item.icon);
        } else {
            icon.setImageResource(R.drawable.ic_launcher);
        }
        // When the package has no label, its file name is shown instead.
        holder.setText(R.id.tv_pkg_name, item.label != null ? item.label : item.fileName);
        // A missing version gives an empty string so the description format still fills;
        // versionName 2.1 shows as v2.1.
        String version = item.versionName != null ? "v" + item.versionName : "";
        holder.setText(R.id.tv_pkg_desc, context.getString(R.string.install_pkg_desc, version,
                context.getString(stateName(item)), FormatUtils.formatTrashSize(item.size)));
        CheckBox check = holder.getView(R.id.cb_pkg_check);
        check.setChecked(item.checked);
    }

    public static int stateName(PkgEntry item) {
        // Entries that are not InstalledPkg count as new, and any unlisted state value also falls
        // through to the new text.
        int state = item instanceof InstalledPkg ? ((InstalledPkg) item).state : InstalledPkg.STATE_NEW;
        switch (state) {
            case InstalledPkg.STATE_INSTALLED:
                return R.string.install_pkg_state_installed;
            case InstalledPkg.STATE_OLD:
                return R.string.install_pkg_state_old;
            case InstalledPkg.STATE_BROKEN:
                return R.string.install_pkg_state_broken;
            default:
                return R.string.install_pkg_state_new;
        }
    }
}
