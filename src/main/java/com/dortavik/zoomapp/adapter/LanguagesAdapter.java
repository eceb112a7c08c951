/*
 * Supplies a spinner with Language items, showing each item's display name in one layout for the
 * closed spinner and another for its drop-down list. Both view paths reuse the passed convertView
 * when present and otherwise inflate their own layout. They then share one helper that writes the
 * name into the view's R.id.language text field.
 */
package com.dortavik.zoomapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.model.Language;

import java.util.List;

public class LanguagesAdapter extends ArrayAdapter<Language> {

    public LanguagesAdapter(Context context, List<Language> languages) {
        // Both view methods are overridden, so rendering goes through the private helpers, which
        // inflate their own layouts.
        super(context, R.layout.language_spinner_item_layout, languages);
    }

    @NonNull
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getLanguageDropDownView(position, convertView);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getLanguageItemView(position, convertView);
    }

    @Override
    public int getCount() {
        // Returns the size of the list held by ArrayAdapter and adds no behavior of its own.
        return super.getCount();
    }

    private View getLanguageDropDownView(int position, View convertView) {
        if (convertView == null) {
            // Inflated with a null parent, so the root view gets no layout parameters from the
            // drop-down container.
            convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.language_spinner_dropdown_item_layout, null);
        }
        setLanguageName(convertView, position);
        return convertView;
    }

    private View getLanguageItemView(int position, View convertView) {
        if (convertView == null) {
            convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.language_spinner_item_layout, null);
        }
        setLanguageName(convertView, position);
        return convertView;
    }

    private void setLanguageName(View view, int position) {
        // getItem reads from the list passed to the constructor. Each inflated layout must contain
        // a TextView with id language, or findViewById returns null and setText throws.
        Language language = getItem(position);
        ((TextView) view.findViewById(R.id.language)).setText(language.getDisplayName());
    }
}
