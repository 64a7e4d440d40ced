package app.result.header;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * Subclasses must inflate and assign rootView themselves; this constructor never sets it.
 */
public abstract class ResultHeaderBase {
    public Context context;
    public int resultType;
    public Bundle extras;
    public View rootView;
    /**
     * Starts false. Callbacks running after teardown check it before touching views.
     */
    public boolean destroyed;

    /**
     * @param context    用于加载布局和字符串
     * @param root       父view 用在 LayoutInflater.from(context).inflate(xxx, root, false)
     * @param resultType 结果页面类型
     * @param extra      各个结果页面，用于展示不同文字的扩展参数
     */
    public ResultHeaderBase(Context context, ViewGroup root, int resultType, Bundle extra) {
        // root is not stored; it only serves subclasses as the inflate parent.
        this.context = context;
        this.resultType = resultType;
        this.extras = extra;
    }
}
