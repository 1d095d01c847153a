/*
 * Groups a tournament can fall into, each holding its wire string.
 */
package com.qualeza.statsroyale.tournaments.type;

public enum TournamentGroup {
  AUTO("AUTO"),

  FREE_ROLL("FREE_ROLL"),

  SPECIAL("SPECIAL"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  TournamentGroup(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Compares against each raw value in declaration order. A string that no constant carries, or
   * null, gives $UNKNOWN.
   */
  public static TournamentGroup safeValueOf(String rawValue) {
    for (TournamentGroup enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
