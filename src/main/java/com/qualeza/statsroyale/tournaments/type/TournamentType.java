/*
 * Tournament types, where TURBO is the only named one besides the $UNKNOWN fallback.
 */
package com.qualeza.statsroyale.tournaments.type;

public enum TournamentType {
  TURBO("TURBO"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  TournamentType(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Returns TURBO only for the exact string "TURBO". Everything else, null included, gives
   * $UNKNOWN.
   */
  public static TournamentType safeValueOf(String rawValue) {
    for (TournamentType enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
