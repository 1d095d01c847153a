/*
 * Projects a tournament input can name, each holding its wire string. LeaveTournamentInput sends
 * rawValue() for its key.
 */
package com.qualeza.statsroyale.tournaments.type;

public enum ProjectKey {
  BRAWL_STATS("BRAWL_STATS"),

  STATS_ROYALE("STATS_ROYALE"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  ProjectKey(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Linear, case-sensitive scan. An unmatched or null string yields $UNKNOWN.
   */
  public static ProjectKey safeValueOf(String rawValue) {
    for (ProjectKey enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
