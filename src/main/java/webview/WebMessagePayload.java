/*
 * Holds a web message body as either a String (type 0) or a byte array (type 1), with optional
 * message ports. The type is fixed in the constructor, and getAsString checks it and throws
 * IllegalStateException on a byte-array payload.
 */
package webview;

import androidx.webkit.WebMessagePortCompat;

import java.util.Objects;

public class WebMessagePayload {
    private final int mType;
    private final String mString;
    private final byte[] mArrayBuffer;
    private final WebMessagePortCompat[] mPorts;

    /**
     * The string may be null here; only the byte-array constructor rejects null data.
     */
    public WebMessagePayload(String data, WebMessagePortCompat[] ports) {
        this.mString = data;
        this.mArrayBuffer = null;
        this.mPorts = ports;
        this.mType = 0;
    }

    public WebMessagePayload(byte[] data, WebMessagePortCompat[] ports) {
        this.mArrayBuffer = Objects.requireNonNull(data);
        this.mString = null;
        this.mPorts = ports;
        this.mType = 1;
    }

    public String getAsString() {
        this.checkType(0);
        return this.mString;
    }

    private void checkType(int dataType) {
        if (dataType != this.mType) {
            // The stored type is named as expected and the requested one as got; for instance,
            // getAsString on a byte payload reports "ArrayBuffer expected, but got String".
            throw new IllegalStateException("Wrong data accessor type detected. " + this.typeName(this.mType) + " expected, but got " + this.typeName(dataType));
        }
    }

    private String typeName(int dataType) {
        // 0 maps to "String", 1 to "ArrayBuffer", anything else to "Unknown".
        return dataType != 0 ? (dataType != 1 ? "Unknown" : "ArrayBuffer") : "String";
    }
}
