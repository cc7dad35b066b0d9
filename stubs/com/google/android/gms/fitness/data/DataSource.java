// Stand-in for com.google.android.gms.fitness.data.DataSource (play-services-fitness is not served).
package com.google.android.gms.fitness.data;

public final class DataSource {
    public static final int TYPE_RAW = 0;

    final String appPackageName;
    final DataType dataType;
    final int type;

    private DataSource(Builder builder) {
        this.appPackageName = builder.appPackageName;
        this.dataType = builder.dataType;
        this.type = builder.type;
    }

    public static final class Builder {
        private String appPackageName;
        private DataType dataType;
        private int type;

        public Builder setAppPackageName(String packageName) {
            this.appPackageName = packageName;
            return this;
        }

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public DataSource build() {
            // Builds without checks; the real build throws when no data type was set.
            return new DataSource(this);
        }
    }
}
