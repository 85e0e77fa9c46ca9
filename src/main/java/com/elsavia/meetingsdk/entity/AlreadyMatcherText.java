/*
 * Holds one text-match record as a mutable, serializable value: a position, start and end offsets,
 * an isOri flag and a count. Equality and hashing both cover all five fields, so two records are
 * equal only when every field matches.
 */
package com.elsavia.meetingsdk.entity;

import java.io.Serializable;
import java.util.Objects;

public class AlreadyMatcherText implements Serializable {

        private int position;
        private int start;
        private int end;
        private boolean isOri;
        private int count;

        public AlreadyMatcherText(int position, int start, int end, boolean isOri, int count) {
            this.position = position;
            this.start = start;
            this.end = end;
            this.isOri = isOri;
            this.count = count;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AlreadyMatcherText that = (AlreadyMatcherText) o;
            return position == that.position &&
                    start == that.start &&
                    end == that.end &&
                    isOri == that.isOri &&
                    count == that.count;
        }

        /**
         * The hash uses fields that have setters. If a record is changed after being added to a
         * hash-based set or used as a map key, it sits in the wrong bucket and lookups will miss
         * it.
         */
        @Override
        public int hashCode() {
            return Objects.hash(position, start, end, isOri, count);
        }

        public int getCount() {
            return count;
        }

        public int getEnd() {
            return end;
        }

        public int getPosition() {
            return position;
        }

        public int getStart() {
            return start;
        }

        public boolean isOri() {
            return isOri;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public void setOri(boolean ori) {
            isOri = ori;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setStart(int start) {
            this.start = start;
        }
    }
