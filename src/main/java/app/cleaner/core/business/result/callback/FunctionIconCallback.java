package app.cleaner.core.business.result.callback;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.galneto.cleaner.business.result.adapter.BaseInforFlowAdapter;
import com.safe.sdsdzjopiv.R;
import com.talrobex.framework.adapter.BaseViewHolder;

import app.base.framework.image.loader.ImageLoader;

/**
 * Puts a function row's remote icon in place of its bundled one once it has loaded; a failed
 * load keeps the bundled icon.
 */
public class FunctionIconCallback implements ImageLoader.Listener {
    public final BaseInforFlowAdapter adapter;
    public final BaseViewHolder holder;

    public FunctionIconCallback(BaseInforFlowAdapter adapter, BaseViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        ImageView icon = holder.getView(R.id.iv_icon);
        icon.setImageBitmap(bitmap);
    }

    @Override
    public void onFailed() {
    }
}
