/*
 * Holds one verb as VerbsHelper reads it: a 1-based id, the infinitive, six present forms and four
 * past forms. toString returns the infinitive, which is the text ArrayAdapter shows for each list
 * row.
 */
package com.welvezo.conjugatorrussian.extras;

public class Verb {
    private final long id;
    private final String infinitive;
    private final String[] present;
    private final String[] past;

    public Verb(long id, String infinitive, String[] present, String[] past) {
        this.id = id;
        this.infinitive = infinitive;
        this.present = present;
        this.past = past;
    }

    public long getId() {
        return id;
    }

    public String getInfinitive() {
        return infinitive;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public String[] getPresent() {
        return present;
    }

    public String[] getPast() {
        return past;
    }

    @Override
    public String toString() {
        return infinitive;
    }
}
