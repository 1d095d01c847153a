/*
 * Reasons a tournament ended. NONE is its own constant, distinct from the $UNKNOWN fallback.
 */
package com.qualeza.statsroyale.tournaments.type;

public enum TournamentEndReason {
  NONE("NONE"),

  FORCE_END("FORCE_END"),

  COMPLETED("COMPLETED"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  TournamentEndReason(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Returns $UNKNOWN for any string not equal to a raw value, for example "completed" in lower
   * case.
   */
  public static TournamentEndReason safeValueOf(String rawValue) {
    for (TournamentEndReason enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
