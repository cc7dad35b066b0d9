/*
 * Maps a string to a category by exact match against two fixed sets: four values give 2, seven
 * give 3, and anything else gives -1. A value in both sets gets 2, because the first set is
 * checked first.
 */
package iap.purchase;

import app.util2.StringDecoder;

public class ErrorClassifier {

   public static int classifyCode(String value) {
      if (StringDecoder.decode("", "").equals(value) ||
              StringDecoder.decode("", "").equals(value) ||
              StringDecoder.decode("", "").equals(value) ||
              StringDecoder.decode("", "").equals(value)) {
         return 2;
      }
      if (StringDecoder.decode("", "").equals(value) ||
              StringDecoder.decode("", "").equals(value) ||
              StringDecoder.decode("", "").equals(value) ||
              StringDecoder.decode("", "").equals(value) ||
              StringDecoder.decode("", "").equals(value) ||
              StringDecoder.decode("", "").equals(value) ||
              StringDecoder.decode("", "").equals(value)) {
         return 3;
      }
      return -1;
   }
}
