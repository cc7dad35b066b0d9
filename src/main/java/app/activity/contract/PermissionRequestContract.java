/*
 * Requests a set of runtime permissions and turns the outcome into a map from permission name to
 * granted flag. createIntent delegates to the companion's buildRequestIntent, which packs the
 * names into the androidx request-permissions action. getSynchronousResult lets the caller skip
 * launching when nothing needs asking. parseResult pairs the returned names with their grant
 * codes.
 */
package app.activity.contract;

import android.content.Context;
import android.content.Intent;

import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class PermissionRequestContract extends ResultContract<String[], Map<String, Boolean>> {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Static, so an Intent can be built without a Context; the names go into a string-array
         * extra under the same key that parseResult reads from the returned Intent.
         */
        public final Intent buildRequestIntent(String[] input) {
            Intrinsics.checkNotNullParameter(input, "input");
            Intent intent = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
            Intrinsics.checkNotNullExpressionValue(intent, "Intent(ACTION_REQUEST_PE…EXTRA_PERMISSIONS, input)");
            return intent;
        }
    }

    @Override
    public Intent createIntent(Context context, String[] input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        return Companion.buildRequestIntent(input);
    }

    @Override
    public ResultContract.ContractResult<Map<String, Boolean>> getSynchronousResult(Context context, String[] input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        int length = input.length;
        // An empty request is answered at once with an empty map, and no permission is checked.
        if (length == 0) {
            return new ResultContract.ContractResult<>(MapsKt.emptyMap());
        }
        for (String permission : input) {
            // checkSelfPermission returns 0 when a permission is held; any other value for any
            // name returns null, meaning there is no synchronous answer and the request Intent
            // must be launched.
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != 0) {
                return null;
            }
        }
        // The capacity comes from mapCapacity and is floored at 16, so for example three
        // permissions still get a capacity of 16.
        int mapCapacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(input.length), 16);
        // LinkedHashMap keeps the input order, and a name listed twice becomes a single entry.
        LinkedHashMap linkedHashMap = new LinkedHashMap(mapCapacity);
        int permissionCount = input.length;
        int i = 0;
        while (i < permissionCount) {
            String permission = input[i];
            i++;
            Pair pair = TuplesKt.to(permission, Boolean.TRUE);
            linkedHashMap.put(pair.getFirst(), pair.getSecond());
        }
        return new ResultContract.ContractResult<>(linkedHashMap);
    }

    @Override
    public Map<String, Boolean> parseResult(int resultCode, Intent intent) {
        // -1 is RESULT_OK. A cancelled request, a null Intent or a missing array each give an
        // empty map, never null.
        if (resultCode != -1) {
            return MapsKt.emptyMap();
        }
        if (intent == null) {
            return MapsKt.emptyMap();
        }
        String[] stringArrayExtra = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] intArrayExtra = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (intArrayExtra == null || stringArrayExtra == null) {
            return MapsKt.emptyMap();
        }
        ArrayList arrayList = new ArrayList(intArrayExtra.length);
        for (int grantResult : intArrayExtra) {
            // A grant code of 0 becomes true, and any other code becomes false.
            arrayList.add(Boolean.valueOf(grantResult == 0));
        }
        // zip stops at the shorter list, so names without a code are dropped. For example, names
        // [A, B] with codes [0, -1] give {A=true, B=false}, and a repeated name keeps its last
        // value.
        return MapsKt.toMap(CollectionsKt.zip(ArraysKt.asList(stringArrayExtra), arrayList));
    }
}
