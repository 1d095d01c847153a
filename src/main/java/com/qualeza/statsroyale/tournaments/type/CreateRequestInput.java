/*
 * Carries the project key, event id and player hashtag for a create-request GraphQL call and
 * writes them as Apollo input fields. Instances come from builder().build(), which throws on a
 * null project key or hashtag; marshaller(), equals() and hashCode() then use those fields
 * unguarded. Every field is written on each marshal, with the project key sent as its raw string.
 */
package com.qualeza.statsroyale.tournaments.type;

import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

public final class CreateRequestInput implements InputType {
  private final ProjectKey projectKey;

  private final int eventId;

  private final String playerHashtag;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  CreateRequestInput(ProjectKey projectKey, int eventId, String playerHashtag) {
    this.projectKey = projectKey;
    this.eventId = eventId;
    this.playerHashtag = playerHashtag;
  }

  public ProjectKey projectKey() {
    return this.projectKey;
  }

  public int eventId() {
    return this.eventId;
  }

  public String playerHashtag() {
    return this.playerHashtag;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    // Reads the enclosing instance's final fields only when Apollo invokes marshal, so the same
    // three values are written each time.
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        writer.writeString("projectKey", projectKey.rawValue());
        writer.writeInt("eventId", eventId);
        writer.writeString("playerHashtag", playerHashtag);
      }
    };
  }

  @Override
  public int hashCode() {
    // Memoized on first use. The mix multiplies by 1000003 before each field: the key's hash, then
    // eventId as a raw int, then the hashtag's hash, so swapping values between fields generally
    // changes the result.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= projectKey.hashCode();
      h *= 1000003;
      h ^= eventId;
      h *= 1000003;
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
    if (o instanceof CreateRequestInput) {
      CreateRequestInput that = (CreateRequestInput) o;
      // All three fields must match; eventId is compared with ==, the key and hashtag with equals.
      return this.projectKey.equals(that.projectKey)
       && this.eventId == that.eventId
       && this.playerHashtag.equals(that.playerHashtag);
    }
    return false;
  }

  public static final class Builder {
    private ProjectKey projectKey;

    private int eventId;

    private String playerHashtag;

    Builder() {
    }

    public Builder projectKey(ProjectKey projectKey) {
      this.projectKey = projectKey;
      return this;
    }

    public Builder eventId(int eventId) {
      this.eventId = eventId;
      return this;
    }

    public Builder playerHashtag(String playerHashtag) {
      this.playerHashtag = playerHashtag;
      return this;
    }

    public CreateRequestInput build() {
      Utils.checkNotNull(projectKey, "projectKey == null");
      Utils.checkNotNull(playerHashtag, "playerHashtag == null");
      // eventId is a plain int, so an input built without calling eventId() sends 0.
      return new CreateRequestInput(projectKey, eventId, playerHashtag);
    }
  }
}
