package com.qualeza.statsroyale.tournaments.type;

import com.apollographql.apollo.api.ScalarType;

/**
 * Custom scalars of the tournaments schema. className() names the Java type the value is handed
 * over as; with no adapter registered for TIME, ScalarTypeAdapters falls back to its default
 * adapter for java.lang.Object, which passes the raw JSON value through, so TIME values arrive as
 * the ISO-8601 String the server sent.
 */
public enum CustomType implements ScalarType {
  TIME {
    @Override
    public String typeName() {
      return "Time";
    }

    @Override
    public String className() {
      return "java.lang.Object";
    }
  }
}
