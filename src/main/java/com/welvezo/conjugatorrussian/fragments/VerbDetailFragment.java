/*
 * Builds one verb's conjugation as a single block of text and binds a favourite checkbox to
 * VerbsHelper. The arguments must carry item_id, the 1-based verb id, and item_inf, the heading.
 * The forms come from VerbsHelper, and the pronoun labels come from string-array resources.
 */
package com.welvezo.conjugatorrussian.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welvezo.conjugatorrussian.R;
import com.welvezo.conjugatorrussian.extras.Verb;
import com.welvezo.conjugatorrussian.extras.VerbsHelper;

public class VerbDetailFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verb_detail, container, false);
        // requireArguments throws IllegalStateException if the fragment was created without
        // arguments.
        final long id = requireArguments().getLong("item_id");
        Verb verb = VerbsHelper.findVerbById(id);
        // The text is the heading followed by two blocks, present and then past, each built by
        // appendForms.
        StringBuilder text = new StringBuilder(requireArguments().getString("item_inf"));
        appendForms(text, R.string.present, R.array.pronouns_present, verb.getPresent());
        appendForms(text, R.string.past, R.array.pronouns_past, verb.getPast());
        ((TextView) view.findViewById(R.id.verb_detail)).setText(text);

        CheckBox star = view.findViewById(R.id.favorite);
        // The checked state is set before the listener is attached, so showing the stored value
        // does not write it back.
        star.setChecked(VerbsHelper.isFavorite(id));
        star.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                VerbsHelper.setFavorite(id, checked);
            }
        });
        return view;
    }

    private void appendForms(StringBuilder text, int title, int pronounsId, String[] forms) {
        String[] pronouns = getResources().getStringArray(pronounsId);
        // Each block starts with a blank line and the section title, then has one line per form.
        text.append("\n\n").append(getString(title));
        // The loop follows forms.length, so the pronoun array needs at least as many entries: six
        // for the present, four for the past. Each line is the pronoun at the same index, a space
        // and the form, e.g. "я говорю".
        for (int i = 0; i < forms.length; i++) {
            text.append('\n').append(pronouns[i]).append(' ').append(forms[i]);
        }
    }
}
