/*
 * Lists the verbs from VerbsHelper, filtered by a lowercase substring query and an optional
 * favourites-only switch, and links the list to the alphabet tabs in both directions. refresh
 * rebuilds the adapter in full on every resume, query change or favourites change. A row click
 * hands the verb's id and infinitive to the host, which must implement Callbacks. Scrolling
 * reports the first visible verb's letter through marcarTab, so the host must also be a
 * VerbListActivity.
 */
package com.welvezo.conjugatorrussian.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.welvezo.conjugatorrussian.R;
import com.welvezo.conjugatorrussian.activities.VerbListActivity;
import com.welvezo.conjugatorrussian.extras.Verb;
import com.welvezo.conjugatorrussian.extras.VerbsHelper;


public class VerbListFragment extends ListFragment implements AbsListView.OnScrollListener {
    public interface Callbacks {
        void onItemSelected(long id, String inf);
    }

    private ArrayAdapter<Verb> adapter;
    /**
     * The empty string matches every infinitive, because contains("") is true.
     */
    private String query = "";
    private boolean favorites = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        setListAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Los favoritos pueden haber cambiado en el detalle. Las pestañas ya existen para marcarTab.
        refresh();
        getListView().setOnScrollListener(this);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Positions index the filtered adapter rather than the full list, so the id is taken from
        // the Verb itself.
        Verb verb = adapter.getItem(position);
        ((Callbacks) requireActivity()).onItemSelected(verb.getId(), verb.getInfinitive());
    }

    // Ir al primer verbo de la letra; si no hay ninguno, la lista no se mueve
    public void goToLetter(int index) {
        // Linear scan over the filtered rows, comparing letter positions within R.string.alphabet
        // as letterIndex computes them.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (letterIndex(adapter.getItem(i)) == index) {
                getListView().setSelection(i);
                return;
            }
        }
    }

    public void setSearchQuery(String query) {
        // Lower-cased once here; the infinitives are matched as stored, without lower-casing.
        this.query = query.toLowerCase();
        refresh();
    }

    public void setFavorites(boolean favorites) {
        this.favorites = favorites;
        refresh();
    }

    /**
     * With an empty filtered list, firstVisibleItem 0 is not below the count, so no tab is marked.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Marcar la pestaña de la letra del primer verbo visible
        if (firstVisibleItem < adapter.getCount()) {
            ((VerbListActivity) requireActivity()).marcarTab(letterIndex(adapter.getItem(firstVisibleItem)));
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    private int letterIndex(Verb verb) {
        // Returns the position of the upper-cased first letter in R.string.alphabet, or -1 when
        // the letter is not there; a verb at -1 matches no tab index in goToLetter.
        return getString(R.string.alphabet).indexOf(Character.toUpperCase(verb.getInfinitive().charAt(0)));
    }

    private void refresh() {
        adapter.clear();
        for (Verb verb : VerbsHelper.getVerbs()) {
            // A verb is kept when its infinitive contains the query and, with favourites on, its
            // stored flag is set; e.g. the query "ть" keeps every infinitive that contains those
            // two letters.
            if (verb.getInfinitive().contains(query) && (!favorites || VerbsHelper.isFavorite(verb.getId()))) {
                adapter.add(verb);
            }
        }
    }
}
