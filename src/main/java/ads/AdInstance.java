/*
 * An empty class with no fields or methods, which serves only as a type.
 */
package ads;

public class AdInstance {
}
