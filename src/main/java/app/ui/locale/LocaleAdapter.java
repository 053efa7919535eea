/*
 * Shows locale codes as buttons with one marked as selected. A click goes from the view holder's
 * listener through selectPosition, which updates selectedIndex and refreshes only the old and new
 * rows, and then reports the locale code to LocaleListener, but only when the selection actually
 * changed. The holder refers to its adapter weakly, so a click after the adapter is collected does
 * nothing.
 */
package app.ui.locale;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.legends.ludo.king.R;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class LocaleAdapter extends RecyclerView.Adapter<LocaleAdapter.LocaleViewHolder> {
    public final WeakReference<Context> contextRef;
    public final LayoutInflater inflater;
    public final String[] locales;
    public LocaleAdapter.LocaleListener listener;
    /**
     * Starts at 0, so the first locale shows as selected until another is chosen.
     */
    public int selectedIndex;

    /**
     * Returns false for the row already selected, so clicking it again fires no callback; with
     * selectedIndex 0 and position 2 it refreshes rows 0 and 2 and returns true.
     */
    public boolean selectPosition(int position) {
        int previousSelection = this.selectedIndex;
        if (previousSelection != position) {
            this.selectedIndex = position;
            notifyItemChanged(previousSelection);
            notifyItemChanged(position);
            return true;
        }
        return false;
    }

    public static class LocaleViewHolder extends RecyclerView.ViewHolder {
        public final WeakReference<LocaleAdapter> adapterRef;
        public final Button button;

        public LocaleViewHolder(View v, LocaleAdapter adapter) {
            super(v);
            this.adapterRef = new WeakReference<>(adapter);
            this.button = v.findViewById(R.id.btnLocale);
            this.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    LocaleAdapter adapter = LocaleViewHolder.this.adapterRef.get();
                    // selectPosition comes last in the chain, so the selection changes only when
                    // the position is in range and a listener is set; getAdapterPosition gives -1
                    // when the holder has no position.
                    if (adapter != null && position > -1 && adapter.locales.length > position && adapter.listener != null && adapter.selectPosition(position)) {
                        adapter.listener.onLocaleSelected(adapter.locales[position]);
                    }
                }
            });
        }
    }

    public interface LocaleListener {
        void onLocaleSelected(String locale);
    }

    public LocaleAdapter(Context context, String[] locales) {
        this.contextRef = new WeakReference<>(context);
        this.inflater = LayoutInflater.from(context);
        this.locales = locales;
    }

    @Override
    public LocaleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LocaleViewHolder(inflater.inflate(R.layout.item_locale, parent, false), this);
    }

    /**
     * Each locale is named in its own language, so a reader finds theirs whatever the current one.
     */
    @Override
    public void onBindViewHolder(LocaleViewHolder holder, int position) {
        Locale locale = new Locale(locales[position]);
        holder.button.setText(locale.getDisplayName(locale));
        holder.button.setSelected(position == selectedIndex);
    }

    @Override
    public int getItemCount() {
        return locales.length;
    }
}
