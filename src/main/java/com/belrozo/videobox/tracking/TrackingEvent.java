/*
 * Carries one monitoring event: four header ints (category id, sub id, value code and extra) plus
 * five int-keyed sparse maps for booleans, ints, longs, strings and doubles. EventBuilder collects
 * these through chained calls. build passes the builder's own maps to the new event, so the two
 * share them and further calls on the builder change an event already built. Category id is always
 * 0, since both header methods reset it and it starts at 0. No builder method writes to the double
 * map, so it always arrives empty.
 */
package com.belrozo.videobox.tracking;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;

public final class TrackingEvent {
    private final SparseBooleanArray booleans;
    private final int categoryId;
    private final SparseArray<Double> doubles;
    private final int extra;
    private final SparseIntArray ints;
    private final SparseArrayCompat<Long> longs;
    private final SparseArray<String> strings;
    private final int subId;
    private final int valueCode;

    public static final class EventBuilder {
        @NonNull
        private SparseBooleanArray booleans = new SparseBooleanArray();
        private int categoryId;
        @NonNull
        private SparseArray<Double> doubles = new SparseArray();
        private int extra;
        @NonNull
        private SparseIntArray ints = new SparseIntArray();
        @NonNull
        private SparseArrayCompat<Long> longs = new SparseArrayCompat();
        @NonNull
        private SparseArray<String> strings = new SparseArray();
        private int subId;
        private int valueCode;

        @NonNull
        public final EventBuilder withRange(int subId, int valueCode, int extra) {
            this.categoryId = 0;
            this.subId = subId;
            this.valueCode = valueCode;
            this.extra = extra;
            return this;
        }

        @NonNull
        public final EventBuilder withCode(int valueCode) {
            // Single-code header: sets sub id to 0 and extra to -1, and stores the code as the
            // value code.
            this.categoryId = 0;
            this.subId = 0;
            this.valueCode = valueCode;
            this.extra = -1;
            return this;
        }

        @NonNull
        public final EventBuilder putBoolean(int key, boolean value) {
            // A repeated key replaces the earlier value, as it does in each sparse map here.
            this.booleans.put(key, value);
            return this;
        }

        // The value is always stored under key 21.
        @NonNull
        public final EventBuilder putInt(int value) {
            this.ints.put(21, value);
            return this;
        }

        @NonNull
        public final EventBuilder putLong(int key, long value) {
            // The value is boxed because SparseArrayCompat stores objects.
            this.longs.put(key, Long.valueOf(value));
            return this;
        }

        @NonNull
        public final EventBuilder putString(int key, String value) {
            // The value is stored as given, null included.
            this.strings.put(key, value);
            return this;
        }

        @NonNull
        public final TrackingEvent build() {
            // The byte 0 exists only to select the package-private constructor. The map references
            // passed are the builder's own, not copies.
            return new TrackingEvent(this.categoryId, this.subId, this.valueCode, this.extra, this.booleans, this.ints, this.longs, this.strings, this.doubles, (byte) 0);
        }
    }

    TrackingEvent(int categoryId, int subId, int valueCode, int extra, SparseBooleanArray booleans, SparseIntArray ints, SparseArrayCompat longs, SparseArray strings, SparseArray doubles, byte b) {
        // Ignores the byte argument and forwards everything else unchanged to the private
        // constructor.
        this(categoryId, subId, valueCode, extra, booleans, ints, longs, strings, doubles);
    }

    private TrackingEvent(int categoryId, int subId, int valueCode, int extra, SparseBooleanArray booleans, SparseIntArray ints, SparseArrayCompat<Long> longs, SparseArray<String> strings, SparseArray<Double> doubles) {
        this.categoryId = categoryId;
        this.subId = subId;
        this.valueCode = valueCode;
        this.extra = extra;
        this.booleans = booleans;
        this.ints = ints;
        this.longs = longs;
        this.strings = strings;
        this.doubles = doubles;
    }

    public final int getCategoryId() {
        return this.categoryId;
    }

    public final int getSubId() {
        return this.subId;
    }

    public final int getValueCode() {
        return this.valueCode;
    }

    public final int getExtra() {
        return this.extra;
    }

    public final SparseBooleanArray getBooleans() {
        // Like the other map getters, this returns the live map rather than a copy.
        return this.booleans;
    }

    public final SparseIntArray getInts() {
        return this.ints;
    }

    public final SparseArrayCompat<Long> getLongs() {
        return this.longs;
    }

    public final SparseArray<String> getStrings() {
        return this.strings;
    }

    public final SparseArray<Double> getDoubles() {
        return this.doubles;
    }
}
