/*
 * Lists the sort orders an event search accepts, each tied to the raw string used on the wire,
 * plus $UNKNOWN for raw strings that match no constant.
 */
package com.qualeza.statsroyale.tournaments.type;

public enum FindEventsSortType {
  ID_ASC("ID_ASC"),

  ID_DESC("ID_DESC"),

  LOCKED_AT_ASC("LOCKED_AT_ASC"),

  LOCKED_AT_DESC("LOCKED_AT_DESC"),

  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  FindEventsSortType(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return this.rawValue;
  }

  /**
   * Scans values() in order; null or unmatched input, e.g. "NAME_ASC", returns $UNKNOWN instead of
   * throwing.
   */
  public static FindEventsSortType safeValueOf(String rawValue) {
    for (FindEventsSortType enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
