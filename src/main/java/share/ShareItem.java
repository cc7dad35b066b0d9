/*
 * Parcelable entry with a type, an optional Intent and a tag/value pair read from that Intent's
 * extras. writeToParcel and the Parcel constructor handle six fields in the same order: type,
 * intent, index, value, tag, extra. checked, visible and sortOrder are not parceled, so an
 * unparceled item has them false, false and 0.
 */
package share;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class ShareItem implements Parcelable {
    public boolean checked;
    public Intent intent;
    public int type;
    public boolean visible;
    public int index = -1;
    public String value;
    public String tag;
    public String extra;
    public int sortOrder;

    public ShareItem(int type) {
        this.type = type;
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing either order without the other
     * misaligns the fields.
     */
    protected ShareItem(Parcel in) {
        type = in.readInt();
        intent = in.readParcelable(ShareItem.class.getClassLoader());
        index = in.readInt();
        value = in.readString();
        tag = in.readString();
        extra = in.readString();
    }

    public void parseIntent(Intent intent) {
        parseTag(intent, null);
    }

    /**
     * Looks up the "tag" string list extra and changes nothing when it is null or empty. With a
     * non-empty tag, it sets tag and value only if the list contains that tag; otherwise it uses
     * the first entry. value is the string extra stored under the chosen tag, and the intent must
     * be non-null.
     */
    public void parseTag(Intent intent, String tag) {
        List<String> tags = intent.getStringArrayListExtra("tag");
        if (tags != null && !tags.isEmpty()) {
            if (!TextUtils.isEmpty(tag)) {
                for (String tempTag : tags) {
                    if (TextUtils.equals(tempTag, tag)) {
                        this.tag = tag;
                        value = intent.getStringExtra(tag);
                        break;
                    }
                }
            } else {
                this.tag = tags.get(0);
                value = intent.getStringExtra(this.tag);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isTypeOneOrTwo(){
        return type == 1 || type == 2;
    }

    public boolean isTypeOne(){
        return type == 1;
    }

    public boolean isTypeTwo(){
        return type == 2;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeParcelable(intent, flags);
        dest.writeInt(index);
        dest.writeString(value);
        dest.writeString(tag);
        dest.writeString(extra);
    }

    public static final Creator<ShareItem> CREATOR = new Creator<ShareItem>() {
        @Override
        public ShareItem createFromParcel(Parcel in) {
            return new ShareItem(in);
        }

        @Override
        public ShareItem[] newArray(int size) {
            return new ShareItem[size];
        }
    };
}
