/*
 * Declares a public class with no members; its instances carry no data.
 */
package common;

public class AdPayload {
}
