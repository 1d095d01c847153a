/*
 * Carries a project key, a tournament id and a player hashtag, and writes all three as required
 * GraphQL input fields. A Builder gathers the values, and build() rejects a null project key or
 * hashtag. The id is a primitive that defaults to 0 when it is never set. equals and hashCode use
 * all three fields, and the hash is cached after its first computation.
 */
package com.qualeza.statsroyale.tournaments.type;

import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

public final class JoinTournamentInput implements InputType {
  private final ProjectKey projectKey;

  /**
   * A primitive int, so there is no null check; an id never set on the builder stays 0 and is sent
   * as 0.
   */
  private final int tournamentId;

  private final String hashtag;

  private volatile transient int $hashCode;

  private volatile transient boolean $hashCodeMemoized;

  JoinTournamentInput(ProjectKey projectKey, int tournamentId, String hashtag) {
    this.projectKey = projectKey;
    this.tournamentId = tournamentId;
    this.hashtag = hashtag;
  }

  public ProjectKey projectKey() {
    return projectKey;
  }

  public int tournamentId() {
    return tournamentId;
  }

  public String hashtag() {
    return hashtag;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // All three fields are written on every call, with no defined checks, and the project key
        // is sent as its rawValue() string.
        writer.writeString("projectKey", projectKey.rawValue());
        writer.writeInt("tournamentId", tournamentId);
        writer.writeString("hashtag", hashtag);
      }
    };
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= projectKey.hashCode();
      h *= 1000003;
      // The id is XORed in as a plain int. For example, after the project key step h is multiplied
      // by 1000003, and an id of 0 leaves that product unchanged.
      h ^= tournamentId;
      h *= 1000003;
      h ^= hashtag.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof JoinTournamentInput) {
      JoinTournamentInput that = (JoinTournamentInput) o;
      // The project key and hashtag are compared with equals and the id with ==; a null hashtag,
      // possible only by bypassing build(), would throw here.
      return this.projectKey.equals(that.projectKey)
       && this.tournamentId == that.tournamentId
       && this.hashtag.equals(that.hashtag);
    }
    return false;
  }

  public static final class Builder {
    private ProjectKey projectKey;

    private int tournamentId;

    private String hashtag;

    Builder() {
    }

    public Builder projectKey(ProjectKey projectKey) {
      this.projectKey = projectKey;
      return this;
    }

    public Builder tournamentId(int tournamentId) {
      this.tournamentId = tournamentId;
      return this;
    }

    public Builder hashtag(String hashtag) {
      this.hashtag = hashtag;
      return this;
    }

    /**
     * projectKey is checked before hashtag, so a builder missing both reports "projectKey ==
     * null"; tournamentId has no check.
     */
    public JoinTournamentInput build() {
      Utils.checkNotNull(projectKey, "projectKey == null");
      Utils.checkNotNull(hashtag, "hashtag == null");
      return new JoinTournamentInput(projectKey, tournamentId, hashtag);
    }
  }
}
