/*
 * Carries a project key and a player hashtag and writes both as required GraphQL input fields. The
 * Builder collects the two values, and build() refuses to create an instance while either is null.
 * marshaller() then writes both values on every call without defined checks. equals and hashCode
 * dereference both fields directly and rely on build() having ruled out nulls, and the hash is
 * cached after its first computation.
 */
package com.qualeza.statsroyale.tournaments.type;

import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

public final class GetPlayerStateInput implements InputType {
  private final ProjectKey projectKey;

  private final String playerHashtag;

  private volatile transient int $hashCode;

  private volatile transient boolean $hashCodeMemoized;

  GetPlayerStateInput(ProjectKey projectKey, String playerHashtag) {
    this.projectKey = projectKey;
    this.playerHashtag = playerHashtag;
  }

  public ProjectKey projectKey() {
    return projectKey;
  }

  public String playerHashtag() {
    return playerHashtag;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // Both fields are written every time, since neither is optional; the project key goes out
        // as its rawValue() string.
        writer.writeString("projectKey", projectKey.rawValue());
        writer.writeString("playerHashtag", playerHashtag);
      }
    };
  }

  @Override
  public int hashCode() {
    // The cache flag is volatile and set after $hashCode, so a thread that reads true also reads
    // the finished value.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= projectKey.hashCode();
      h *= 1000003;
      // A null hashtag would throw here. build() prevents that, but a direct call to the
      // package-private constructor does not.
      h ^= playerHashtag.hashCode();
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
    if (o instanceof GetPlayerStateInput) {
      GetPlayerStateInput that = (GetPlayerStateInput) o;
      return this.projectKey.equals(that.projectKey)
       && this.playerHashtag.equals(that.playerHashtag);
    }
    return false;
  }

  public static final class Builder {
    private ProjectKey projectKey;

    private String playerHashtag;

    Builder() {
    }

    public Builder projectKey(ProjectKey projectKey) {
      this.projectKey = projectKey;
      return this;
    }

    public Builder playerHashtag(String playerHashtag) {
      this.playerHashtag = playerHashtag;
      return this;
    }

    /**
     * projectKey is checked first, so a builder missing both values reports "projectKey == null".
     */
    public GetPlayerStateInput build() {
      Utils.checkNotNull(projectKey, "projectKey == null");
      Utils.checkNotNull(playerHashtag, "playerHashtag == null");
      return new GetPlayerStateInput(projectKey, playerHashtag);
    }
  }
}
