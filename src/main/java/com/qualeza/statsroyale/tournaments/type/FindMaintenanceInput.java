/*
 * Builds the optional filters of a maintenance lookup as a GraphQL input object: a list of slugs
 * and an active flag. Both start absent and build() checks nothing, so an input built with no
 * setters marshals to an object with no fields. Each Input's defined flag decides whether marshal
 * writes that field, and slugs are written one string at a time through a ListWriter.
 */
package com.qualeza.statsroyale.tournaments.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.List;

public final class FindMaintenanceInput implements InputType {
  private final Input<List<String>> slugAnyOf;

  private final Input<Boolean> isActive;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  FindMaintenanceInput(Input<List<String>> slugAnyOf, Input<Boolean> isActive) {
    this.slugAnyOf = slugAnyOf;
    this.isActive = isActive;
  }

  /**
   * Returns only the wrapped value, so an omitted slug list and an explicitly null one look the
   * same to callers.
   */
  public List<String> slugAnyOf() {
    return this.slugAnyOf.value;
  }

  public Boolean isActive() {
    return this.isActive.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // Only a defined field is written; a defined null list is written as null instead of a
        // ListWriter.
        if (slugAnyOf.defined) {
          writer.writeList("slugAnyOf", slugAnyOf.value != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              // Slugs go out in list order exactly as given, with null entries written as null
              // items.
              for (String $item : FindMaintenanceInput.this.slugAnyOf.value) {
                listItemWriter.writeString($item);
              }
            }
          } : null);
        }
        if (isActive.defined) {
          writer.writeBoolean("isActive", isActive.value);
        }
      }
    };
  }

  @Override
  public int hashCode() {
    // Memoized on first call; the two Input wrappers are mixed in order, each after multiplying
    // the running value by 1000003.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= slugAnyOf.hashCode();
      h *= 1000003;
      h ^= isActive.hashCode();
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
    if (o instanceof FindMaintenanceInput) {
      FindMaintenanceInput that = (FindMaintenanceInput) o;
      // Equality requires both Input wrappers to be equal, the same values hashCode uses.
      return this.slugAnyOf.equals(that.slugAnyOf)
       && this.isActive.equals(that.isActive);
    }
    return false;
  }

  public static final class Builder {
    private Input<List<String>> slugAnyOf = Input.absent();

    private Input<Boolean> isActive = Input.absent();

    Builder() {
    }

    /**
     * Input.fromNullable marks the field defined even when the argument is null, so
     * slugAnyOf(null) sends an explicit null rather than omitting the key.
     */
    public Builder slugAnyOf(List<String> slugAnyOf) {
      this.slugAnyOf = Input.fromNullable(slugAnyOf);
      return this;
    }

    public Builder isActive(Boolean isActive) {
      this.isActive = Input.fromNullable(isActive);
      return this;
    }

    /**
     * Taking an Input lets a caller pass Input.absent() to omit the field again; a null wrapper is
     * rejected.
     */
    public Builder slugAnyOfInput(Input<List<String>> slugAnyOf) {
      this.slugAnyOf = Utils.checkNotNull(slugAnyOf, "slugAnyOf == null");
      return this;
    }

    public Builder isActiveInput(Input<Boolean> isActive) {
      this.isActive = Utils.checkNotNull(isActive, "isActive == null");
      return this;
    }

    /**
     * There is no required field, so build() never throws and may produce an input with both
     * filters absent.
     */
    public FindMaintenanceInput build() {
      return new FindMaintenanceInput(slugAnyOf, isActive);
    }
  }
}
