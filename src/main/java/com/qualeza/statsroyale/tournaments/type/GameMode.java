/*
 * Lists tournament game modes, each paired with its raw string, and maps a raw string back to a
 * constant.
 */
package com.qualeza.statsroyale.tournaments.type;

public enum GameMode {
  REGULAR("REGULAR"),

  TRIPLE_ELIXIR("TRIPLE_ELIXIR"),

  DRAFT("DRAFT"),

  MIRROR("MIRROR"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  GameMode(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return this.rawValue;
  }

  /**
   * Linear scan over values(); any unmatched string, null included, yields $UNKNOWN instead of
   * throwing.
   */
  public static GameMode safeValueOf(String rawValue) {
    for (GameMode enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
