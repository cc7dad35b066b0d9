package util;

public class PurchaseReporter {
}
