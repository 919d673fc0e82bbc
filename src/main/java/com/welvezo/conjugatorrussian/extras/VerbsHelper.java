/*
 * Loads every verb once from the raw verbs resource into a static list and serves id lookups from
 * it. Favourites are kept separately, as booleans keyed by verb id in the private "preferences"
 * file. The first getVerbs call does the reading, and it needs MyApplication.onCreate to have run.
 */
package com.welvezo.conjugatorrussian.extras;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvezo.conjugatorrussian.MyApplication;
import com.welvezo.conjugatorrussian.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VerbsHelper {
    private static List<Verb> verbs;

    // Cada línea de res/raw/verbs: infinitivo, seis formas del presente y cuatro del pasado.
    // El id de un verbo es su número de línea.
    public static List<Verb> getVerbs() {
        // Once assigned, the list is kept for the life of the process, even if an IOException
        // stopped the reading early.
        if (verbs == null) {
            List<Verb> list = new ArrayList<>();
            Context context = MyApplication.getAppContext();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(R.raw.verbs), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Trimming and then splitting on runs of whitespace gives the words:
                    // words[1..6] are present forms and words[7..10] past forms, and anything
                    // after the eleventh word is ignored.
                    String[] words = line.trim().split("\\s+");
                    // list.size() + 1 is the 1-based line number, so the first line gets id 1.
                    list.add(new Verb(list.size() + 1, words[0],
                            Arrays.copyOfRange(words, 1, 7), Arrays.copyOfRange(words, 7, 11)));
                }
            } catch (IOException e) {
                LogHelper.e("VerbsHelper " + e);
            }
            verbs = list;
        }
        return verbs;
    }

    public static Verb findVerbById(long id) {
        // Ids start at 1, so id 3 reads index 2; an id outside 1..size throws
        // IndexOutOfBoundsException.
        return getVerbs().get((int) id - 1);
    }

    private static SharedPreferences prefs() {
        return MyApplication.getAppContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public static boolean isFavorite(long id) {
        // The key is "favorite" followed by the id, e.g. "favorite3"; a missing key means the verb
        // is not a favourite.
        return prefs().getBoolean("favorite" + id, false);
    }

    public static void setFavorite(long id, boolean favorite) {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // isFavorite sees the new value immediately.
        prefs().edit().putBoolean("favorite" + id, favorite).apply();
    }
}
