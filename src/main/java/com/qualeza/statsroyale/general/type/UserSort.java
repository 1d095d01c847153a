/*
 * Lists the coin-based orderings a user search accepts, each with its raw wire string. safeValueOf
 * returns $UNKNOWN for any string, null included, that matches no constant exactly.
 */
package com.qualeza.statsroyale.general.type;

public enum UserSort {
  COINS_ASC("COINS_ASC"),

  COINS_DESC("COINS_DESC"),

  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  UserSort(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  public static UserSort safeValueOf(String rawValue) {
    for (UserSort enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
