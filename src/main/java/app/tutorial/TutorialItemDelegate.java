/*
 * One tutorial pager page. It stores icon, title and subtitle resource ids, reports a fixed view
 * type, and inflates TutorialItemBinding for its view. On bind, it writes the three resources into
 * that binding and ignores payloads.
 */
package app.tutorial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.performarkt.staysafevpn.R;

import java.util.List;

import app.databinding.TutorialItemBinding;

import itembinding.BindingListItem;

import kotlin.jvm.internal.Intrinsics;

import androidx.viewbinding.ViewBinding;

public final class TutorialItemDelegate extends BindingListItem {
    private final Context context;
    private final int iconRes;
    private final int subtitleRes;
    private final int titleRes;

    public TutorialItemDelegate(Context context, int iconRes, int titleRes, int subtitleRes) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
    }

    @Override
    public int getType() {
        // Every instance returns the same id, so all tutorial pages share one view type and
        // layout.
        return R.id.tutorial_item_layout;
    }

    @Override
    public void bind(ViewBinding viewBinding, List payloads) {
        // Narrows the untyped bind to TutorialItemBinding; the cast succeeds only for bindings
        // made by createBinding.
        bindViews((TutorialItemBinding) viewBinding, (List<Object>) payloads);
    }

    public void bindViews(TutorialItemBinding viewBinding, List<? extends Object> list) {
        Intrinsics.checkNotNullParameter(viewBinding, "itemBinding");
        // Payloads are null-checked but unused, so every bind fully resets the icon, title and
        // subtitle.
        Intrinsics.checkNotNullParameter(list, "payloads");
        viewBinding.icon.setImageResource(this.iconRes);
        viewBinding.title.setText(this.titleRes);
        viewBinding.subtitle.setText(this.subtitleRes);
    }

    @Override
    public TutorialItemBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToParent is false so the list container can attach the view itself.
        TutorialItemBinding binding = TutorialItemBinding.inflate(inflater, parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(inflater, parent, false)");
        return binding;
    }
}
