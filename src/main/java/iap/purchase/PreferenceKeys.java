/*
 * Holds eighteen constant key strings, each produced once by StringDecoder when the class is
 * initialised, and exposes a fixed subset of them through getSupportedKeys.
 */
package iap.purchase;

import app.util2.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class PreferenceKeys {
   public static final String firstKey = StringDecoder.decode("", "");
   public static final String secondKey = StringDecoder.decode("", "");
   public static final String thirdKey = StringDecoder.decode("", "");
   public static final String fourthKey = StringDecoder.decode("", "");
   public static final String fifthKey = StringDecoder.decode("", "");

   public static final String sixthKey = StringDecoder.decode("", "");
   public static final String seventhKey = StringDecoder.decode("", "");
   public static final String eighthKey = StringDecoder.decode("", "");
   public static final String ninthKey = StringDecoder.decode("", "");
   public static final String tenthKey = StringDecoder.decode("", "");
   public static final String eleventhKey = StringDecoder.decode("", "");
   public static final String twelfthKey = StringDecoder.decode("", "");
   public static final String thirteenthKey = StringDecoder.decode("", "");
   public static final String fourteenthKey = StringDecoder.decode("", "");
   public static final String fifteenthKey = StringDecoder.decode("", "");
   public static final String sixteenthKey = StringDecoder.decode("", "");
   public static final String seventeenthKey = StringDecoder.decode("", "");
   public static final String eighteenthKey = StringDecoder.decode("", "");

   /**
    * Builds a fresh list on every call, so a caller can modify it without affecting later calls.
    * It holds eleven keys in this order: seventh to tenth, fifteenth to seventeenth, then eleventh
    * to fourteenth. The first six keys and the eighteenth are never included, and a value shared
    * by two included constants would appear twice.
    */
   public static List<String> getSupportedKeys() {
      List<String> _keys = new ArrayList<>();
      _keys.add(seventhKey);
      _keys.add(eighthKey);
      _keys.add(ninthKey);
      _keys.add(tenthKey);
      _keys.add(fifteenthKey);
      _keys.add(sixteenthKey);
      _keys.add(seventeenthKey);

      _keys.add(eleventhKey);
      _keys.add(twelfthKey);
      _keys.add(thirteenthKey);
      _keys.add(fourteenthKey);

      return _keys;
   }
}
