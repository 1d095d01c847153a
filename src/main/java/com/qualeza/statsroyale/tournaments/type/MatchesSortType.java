package com.qualeza.statsroyale.tournaments.type;

public enum MatchesSortType {
  /**
   * Sort by id ascending
   */
  ID_ASC("ID_ASC"),

  /**
   * Sort by id descending
   */
  ID_DESC("ID_DESC"),

  /**
   * Sort by creation date ascending
   */
  CREATED_AT_ASC("CREATED_AT_ASC"),

  /**
   * Sort by creation date descending
   */
  CREATED_AT_DESC("CREATED_AT_DESC"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  MatchesSortType(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Matches raw values case-sensitively by linear scan. Unlike valueOf, an unmatched or null
   * string gives $UNKNOWN instead of throwing.
   */
  public static MatchesSortType safeValueOf(String rawValue) {
    for (MatchesSortType enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
