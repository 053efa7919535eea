// Stand-in for the recyclerview library's RecyclerView: a vertical android.widget.LinearLayout that
// shows one row per adapter item (no recycling, no scrolling of its own).
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates and adds every row at once with no layout manager. The library shows nothing until one
 * is set, and it recycles rows.
 */
public class RecyclerView extends LinearLayout {
    private Adapter<?> adapter;
    private final List<ViewHolder> holders = new ArrayList<>();

    public RecyclerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /** Shows the adapter's items: one holder is created, bound and added per item. */
    public void setAdapter(Adapter<?> newAdapter) {
        if (adapter != null) {
            adapter.observable.views.remove(this);
        }
        removeAllViews();
        for (ViewHolder holder : holders) {
            holder.position = -1;
        }
        holders.clear();
        adapter = newAdapter;
        if (adapter == null) {
            return;
        }
        adapter.observable.views.add(this);
        int count = adapter.getItemCount();
        for (int position = 0; position < count; position++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            adapter.bind(holder, position);
            holders.add(holder);
            addView(holder.itemView);
        }
    }

    /** A text naming this view, for logs. */
    public String exceptionLabel() {
        return " " + super.toString() + ", adapter:" + adapter + ", context:" + getContext();
    }

    /** Binds the shown rows in that range again. */
    void rebind(int positionStart, int itemCount) {
        int end = Math.min(positionStart + itemCount, holders.size());
        for (int position = Math.max(positionStart, 0); position < end; position++) {
            adapter.bind(holders.get(position), position);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        /** Tells the attached lists about changed rows. */
        final AdapterObservable observable = new AdapterObservable();

        /** The row at that position changed: binds it again. */
        public final void notifyItemChanged(int position) {
            // Rebinds at once, not on the next layout pass as the library does.
            observable.notifyItemRangeChanged(position, 1);
        }

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        @SuppressWarnings("unchecked")
        void bind(ViewHolder holder, int position) {
            holder.position = position;
            onBindViewHolder((VH) holder, position);
        }
    }

    /** The lists an adapter is attached to. */
    static class AdapterObservable {
        final List<RecyclerView> views = new ArrayList<>();

        /** The rows from positionStart, itemCount of them, changed: binds them again. */
        public void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (RecyclerView view : new ArrayList<>(views)) {
                view.rebind(positionStart, itemCount);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /** Its position in the adapter, or -1 when not bound. */
        public final int getAdapterPosition() {
            return position;
        }
    }
}
