/*
 * Lists the sort orders accepted for request searches, each holding the exact string sent over the
 * wire, plus a fallback for strings that match none of them.
 */
package com.qualeza.statsroyale.tournaments.type;

public enum FindRequestsSortType {
  ID_ASC("ID_ASC"),
  
  ID_DESC("ID_DESC"),
  
  CREATED_AT_ASC("CREATED_AT_ASC"),
  
  CREATED_AT_DESC("CREATED_AT_DESC"),
  
  LOCKED_AT_ASC("LOCKED_AT_ASC"),
  
  LOCKED_AT_DESC("LOCKED_AT_DESC"),
  
  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  FindRequestsSortType(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Scans the constants in declaration order and compares raw strings exactly, so "LOCKED_AT_ASC"
   * gives LOCKED_AT_ASC, while "locked_at_asc" or null gives $UNKNOWN.
   */
  public static FindRequestsSortType safeValueOf(String rawValue) {
    for (FindRequestsSortType enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
