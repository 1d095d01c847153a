/*
 * Lists the projects a user search can be scoped to, each with its raw wire string. safeValueOf
 * matches exactly and returns $UNKNOWN for any unmatched string, null included.
 */
package com.qualeza.statsroyale.general.type;

public enum ProjectKey {
  BRAWL_STATS("BRAWL_STATS"),

  STATS_ROYALE("STATS_ROYALE"),

  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  ProjectKey(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  public static ProjectKey safeValueOf(String rawValue) {
    for (ProjectKey enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
