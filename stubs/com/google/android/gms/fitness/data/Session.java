// Stand-in for com.google.android.gms.fitness.data.Session (play-services-fitness is not served).
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

public final class Session {
    final String name;
    final String identifier;
    final String description;
    final String activity;
    final long startMillis;
    final long endMillis;

    private Session(Builder b) {
        this.name = b.name;
        this.identifier = b.identifier;
        this.description = b.description;
        this.activity = b.activity;
        this.startMillis = b.startMillis;
        this.endMillis = b.endMillis;
    }

    public static final class Builder {
        private String name;
        private String identifier;
        private String description;
        private String activity;
        private long startMillis;
        private long endMillis;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setIdentifier(String identifier) {
            this.identifier = identifier;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setActivity(String activity) {
            this.activity = activity;
            return this;
        }

        public Builder setStartTime(long time, TimeUnit unit) {
            this.startMillis = unit.toMillis(time);
            return this;
        }

        public Builder setEndTime(long time, TimeUnit unit) {
            this.endMillis = unit.toMillis(time);
            return this;
        }

        public Session build() {
            // Built with no checks; the real build throws when no start time is set or the end
            // time is not after the start.
            return new Session(this);
        }
    }
}
