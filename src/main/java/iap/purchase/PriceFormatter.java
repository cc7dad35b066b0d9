/*
 * Two static helpers that share no state: getPriceJson picks a price from ProductDetails and wraps
 * it as JSON, and getPricePrecision counts the fraction digits in a formatted price string.
 */
package iap.purchase;

import com.android.billingclient.api.ProductDetails;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Price details of a product, for storing beside its display price.
 */
public class PriceFormatter {

    /** The product's paid price as JSON: its formatted text and amount in micros; "" if it has none. */
    public static String getPriceJson(ProductDetails details) {
        String formatted = null;
        // A one-time offer gives only the text, so micros stays 0 unless a subscription phase
        // below overrides both.
        long micros = 0;
        if (details.getOneTimePurchaseOfferDetails() != null) {
            formatted = details.getOneTimePurchaseOfferDetails().getFormattedPrice();
        }
        List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
        if (offers != null) {
            for (ProductDetails.SubscriptionOfferDetails offer : offers) {
                for (ProductDetails.PricingPhase phase : offer.getPricingPhases().getPricingPhaseList()) {
                    // Free phases are skipped and later paid phases overwrite earlier ones, e.g. a
                    // 0-micros trial followed by a 4,990,000-micros phase yields the second.
                    if (phase.getPriceAmountMicros() != 0L) {
                        formatted = phase.getFormattedPrice();
                        micros = phase.getPriceAmountMicros();
                    }
                }
            }
        }
        if (formatted == null) {
            return "";
        }
        try {
            return new JSONObject().put("price", formatted).put("price_amount_micros", micros).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /** The number of digits after the decimal separator of a formatted price, e.g. "2" for "$9.99". */
    public static String getPricePrecision(String formattedPrice) {
        if (formattedPrice == null) {
            return "0";
        }
        int end = formattedPrice.length();
        // Trailing non-digits are trimmed first, e.g. in "9,99 €" end stops just after the last 9.
        while (end > 0 && !Character.isDigit(formattedPrice.charAt(end - 1))) {
            end--;
        }
        int digits = 0;
        int i = end - 1;
        while (i >= 0 && Character.isDigit(formattedPrice.charAt(i))) {
            digits++;
            i--;
        }
        // A digit run counts as decimals only after a '.' or ',' that itself follows a digit, e.g.
        // "9,99 €" gives 2 while "$100" gives 0.
        boolean hasSeparator = i > 0 && (formattedPrice.charAt(i) == '.' || formattedPrice.charAt(i) == ',')
                && Character.isDigit(formattedPrice.charAt(i - 1));
        return String.valueOf(hasSeparator ? digits : 0);
    }
}
