// Stand-in for the Play Billing client's BillingFlowParams: the products a purchase flow is asked for.
package com.android.billingclient.api;

public class BillingFlowParams {

    public static final class ProductDetailsParams {
        private final ProductDetails productDetails;
        private final String offerToken;

        private ProductDetailsParams(Builder builder) {
            this.productDetails = builder.productDetails;
            this.offerToken = builder.offerToken;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public ProductDetails getProductDetails() {
            return productDetails;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public static final class Builder {
            private ProductDetails productDetails;
            private String offerToken;

            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public Builder setOfferToken(String offerToken) {
                this.offerToken = offerToken;
                return this;
            }

            public ProductDetailsParams build() {
                // Only the product is checked. Play Billing's build() also requires an offer token
                // when the product has subscription offers.
                if (productDetails == null) {
                    throw new NullPointerException("ProductDetails is required");
                }
                return new ProductDetailsParams(this);
            }
        }
    }
}
