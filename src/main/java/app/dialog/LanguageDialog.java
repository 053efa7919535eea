/*
 * Lists the locale codes from a string-array resource and marks the saved language as the selected
 * row. It receives the user's pick back through LocaleListener. A pick is applied through
 * LocaleHelper and the dialog is dismissed; the close button cancels without applying anything.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import app.ludo.util.LocaleHelper;
import app.ludo.util.SoundManager;
import app.ui.locale.LocaleAdapter;

import com.legends.ludo.king.R;

import java.util.Arrays;
import java.util.Locale;

/**
 * Lists the app's locales; a pick saves and applies it, and LocaleHelper's broadcast makes the
 * activity recreate in that language.
 */
public class LanguageDialog extends Dialog implements LocaleAdapter.LocaleListener {

    public LocaleAdapter adapter;

    public LanguageDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_language);
        // The resize is guarded by a null check and a catch, so a failure only logs and leaves the
        // window at its theme size.
        try {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            if (lp != null) {
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                getWindow().setAttributes(lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String[] locales = getContext().getResources().getStringArray(R.array.locales);
        // The resource entries are compared with Locale.getLanguage() of the saved locale, so each
        // entry is expected to be a bare language code.
        adapter = new LocaleAdapter(getContext(), locales);
        // -1 when the saved language is not one of the list, so no row shows as selected.
        adapter.selectedIndex = Arrays.asList(locales).indexOf(LocaleHelper.getSavedLocale(getContext()).getLanguage());
        // The adapter reports picks to this dialog through onLocaleSelected.
        adapter.listener = this;
        ((RecyclerView) findViewById(R.id.rvLocales)).setAdapter(adapter);

        findViewById(R.id.close_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().playButtonTap(getContext());
                // cancel() goes through the dialog's cancel path, and no locale is applied.
                cancel();
            }
        });
    }

    @Override
    public void onLocaleSelected(String locale) {
        // new Locale(locale) treats the picked string as a language code, the same form the
        // selected index was matched by. The true flag is passed on to applyLocale unchanged.
        LocaleHelper.applyLocale(getContext(), new Locale(locale), true);
        dismiss();
    }
}
