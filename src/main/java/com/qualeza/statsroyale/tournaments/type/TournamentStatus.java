/*
 * Status of a tournament (OPEN, STARTED or ENDED), with the string used for each on the wire.
 */
package com.qualeza.statsroyale.tournaments.type;

public enum TournamentStatus {
  OPEN("OPEN"),

  STARTED("STARTED"),

  ENDED("ENDED"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  TournamentStatus(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Unrecognised strings, null included, return $UNKNOWN instead of an exception.
   */
  public static TournamentStatus safeValueOf(String rawValue) {
    for (TournamentStatus enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
