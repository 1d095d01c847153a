/*
 * Describes a filtered, paged event search sent as a GraphQL input object. Every field except the
 * required project key is wrapped in Apollo's Input, whose defined flag decides whether marshal
 * writes the field at all: fields that are not defined are left out, while defined ones are
 * written even when their value is null. The Builder leaves most filters undefined but defines
 * countTotal, limit and offset with defaults, and build() checks only the project key. List
 * filters are streamed item by item through a ListWriter, with enum items and the sort order
 * turned into their raw strings.
 */
package com.qualeza.statsroyale.tournaments.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.List;

public final class FindEventsInput implements InputType {
  private final Input<List<Integer>> idAnyOf;

  private final ProjectKey projectKey;

  private final Input<Boolean> isActive;

  private final Input<Boolean> countTotal;

  private final Input<List<GameMode>> gameModeAnyOf;

  private final Input<List<TournamentGroup>> groupAnyOf;

  private final Input<List<Integer>> slotsAnyOf;

  private final Input<Integer> limit;

  private final Input<Integer> offset;

  private final Input<FindEventsSortType> sort;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  FindEventsInput(Input<List<Integer>> idAnyOf, ProjectKey projectKey, Input<Boolean> isActive,
      Input<Boolean> countTotal, Input<List<GameMode>> gameModeAnyOf,
      Input<List<TournamentGroup>> groupAnyOf, Input<List<Integer>> slotsAnyOf, Input<Integer> limit,
      Input<Integer> offset, Input<FindEventsSortType> sort) {
    this.idAnyOf = idAnyOf;
    this.projectKey = projectKey;
    this.isActive = isActive;
    this.countTotal = countTotal;
    this.gameModeAnyOf = gameModeAnyOf;
    this.groupAnyOf = groupAnyOf;
    this.slotsAnyOf = slotsAnyOf;
    this.limit = limit;
    this.offset = offset;
    this.sort = sort;
  }

  /**
   * Accessors unwrap the Input and return only its value, so an omitted field and an explicitly
   * null one both read as null here.
   */
  public List<Integer> idAnyOf() {
    return this.idAnyOf.value;
  }

  public ProjectKey projectKey() {
    return this.projectKey;
  }

  public Boolean isActive() {
    return this.isActive.value;
  }

  public Boolean countTotal() {
    return this.countTotal.value;
  }

  public List<GameMode> gameModeAnyOf() {
    return this.gameModeAnyOf.value;
  }

  public List<TournamentGroup> groupAnyOf() {
    return this.groupAnyOf.value;
  }

  public List<Integer> slotsAnyOf() {
    return this.slotsAnyOf.value;
  }

  public Integer limit() {
    return this.limit.value;
  }

  public Integer offset() {
    return this.offset.value;
  }

  public FindEventsSortType sort() {
    return this.sort.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // Skipping an undefined field leaves the key out of the request entirely; a defined field
        // whose list is null is still written, with null passed in place of a ListWriter.
        if (idAnyOf.defined) {
          writer.writeList("idAnyOf", idAnyOf.value != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              // The list is read through FindEventsInput.this when Apollo calls write, not when
              // the ListWriter is created; items go out in list order, duplicates included.
              for (Integer $item : FindEventsInput.this.idAnyOf.value) {
                listItemWriter.writeInt($item);
              }
            }
          } : null);
        }
        // Written unconditionally; build() guarantees projectKey is non-null, so calling
        // rawValue() here cannot hit a null key.
        writer.writeString("projectKey", projectKey.rawValue());
        if (isActive.defined) {
          writer.writeBoolean("isActive", isActive.value);
        }
        if (countTotal.defined) {
          writer.writeBoolean("countTotal", countTotal.value);
        }
        if (gameModeAnyOf.defined) {
          writer.writeList("gameModeAnyOf", gameModeAnyOf.value != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (GameMode $item : FindEventsInput.this.gameModeAnyOf.value) {
                // A null entry is written as a null item instead of being skipped, and every other
                // entry is written as its raw string.
                listItemWriter.writeString($item != null ? $item.rawValue() : null);
              }
            }
          } : null);
        }
        if (groupAnyOf.defined) {
          writer.writeList("groupAnyOf", groupAnyOf.value != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (TournamentGroup $item : FindEventsInput.this.groupAnyOf.value) {
                listItemWriter.writeString($item != null ? $item.rawValue() : null);
              }
            }
          } : null);
        }
        if (slotsAnyOf.defined) {
          writer.writeList("slotsAnyOf", slotsAnyOf.value != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (Integer $item : FindEventsInput.this.slotsAnyOf.value) {
                listItemWriter.writeInt($item);
              }
            }
          } : null);
        }
        if (limit.defined) {
          // With the builder defaults, limit 20 and offset 0 arrive here defined, so a search
          // built without calling limit() or offset() still sends both.
          writer.writeInt("limit", limit.value);
        }
        if (offset.defined) {
          writer.writeInt("offset", offset.value);
        }
        if (sort.defined) {
          // sort is undefined by default, so no sort key is sent unless one is set; a defined null
          // sort is sent as a null string.
          writer.writeString("sort", sort.value != null ? sort.value.rawValue() : null);
        }
      }
    };
  }

  @Override
  public int hashCode() {
    // Computed once from all ten fields in declaration order, each step multiplying by 1000003 and
    // then XORing the field's hash; the Input wrappers are hashed, not their unwrapped values.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= idAnyOf.hashCode();
      h *= 1000003;
      h ^= projectKey.hashCode();
      h *= 1000003;
      h ^= isActive.hashCode();
      h *= 1000003;
      h ^= countTotal.hashCode();
      h *= 1000003;
      h ^= gameModeAnyOf.hashCode();
      h *= 1000003;
      h ^= groupAnyOf.hashCode();
      h *= 1000003;
      h ^= slotsAnyOf.hashCode();
      h *= 1000003;
      h ^= limit.hashCode();
      h *= 1000003;
      h ^= offset.hashCode();
      h *= 1000003;
      h ^= sort.hashCode();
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
    if (o instanceof FindEventsInput) {
      FindEventsInput that = (FindEventsInput) o;
      // Compares the Input wrappers rather than the unwrapped values, matching what hashCode mixes
      // in, so inputs that are equal always hash alike.
      return this.idAnyOf.equals(that.idAnyOf)
       && this.projectKey.equals(that.projectKey)
       && this.isActive.equals(that.isActive)
       && this.countTotal.equals(that.countTotal)
       && this.gameModeAnyOf.equals(that.gameModeAnyOf)
       && this.groupAnyOf.equals(that.groupAnyOf)
       && this.slotsAnyOf.equals(that.slotsAnyOf)
       && this.limit.equals(that.limit)
       && this.offset.equals(that.offset)
       && this.sort.equals(that.sort);
    }
    return false;
  }

  public static final class Builder {
    private Input<List<Integer>> idAnyOf = Input.absent();

    private ProjectKey projectKey;

    private Input<Boolean> isActive = Input.absent();

    /**
     * countTotal, limit and offset start defined with false, 20 and 0, so they are sent unless
     * replaced; the other optional fields start absent and are omitted.
     */
    private Input<Boolean> countTotal = Input.fromNullable(false);

    private Input<List<GameMode>> gameModeAnyOf = Input.absent();

    private Input<List<TournamentGroup>> groupAnyOf = Input.absent();

    private Input<List<Integer>> slotsAnyOf = Input.absent();

    private Input<Integer> limit = Input.fromNullable(20);

    private Input<Integer> offset = Input.fromNullable(0);

    private Input<FindEventsSortType> sort = Input.absent();

    Builder() {
    }

    /**
     * Plain setters wrap with Input.fromNullable, which marks the field defined even for null, so
     * passing null means send an explicit null, not omit it; e.g. limit(null) replaces the default
     * 20 with a null limit.
     */
    public Builder idAnyOf(List<Integer> idAnyOf) {
      this.idAnyOf = Input.fromNullable(idAnyOf);
      return this;
    }

    public Builder projectKey(ProjectKey projectKey) {
      this.projectKey = projectKey;
      return this;
    }

    public Builder isActive(Boolean isActive) {
      this.isActive = Input.fromNullable(isActive);
      return this;
    }

    public Builder countTotal(Boolean countTotal) {
      this.countTotal = Input.fromNullable(countTotal);
      return this;
    }

    public Builder gameModeAnyOf(List<GameMode> gameModeAnyOf) {
      this.gameModeAnyOf = Input.fromNullable(gameModeAnyOf);
      return this;
    }

    public Builder groupAnyOf(List<TournamentGroup> groupAnyOf) {
      this.groupAnyOf = Input.fromNullable(groupAnyOf);
      return this;
    }

    public Builder slotsAnyOf(List<Integer> slotsAnyOf) {
      this.slotsAnyOf = Input.fromNullable(slotsAnyOf);
      return this;
    }

    public Builder limit(Integer limit) {
      this.limit = Input.fromNullable(limit);
      return this;
    }

    public Builder offset(Integer offset) {
      this.offset = Input.fromNullable(offset);
      return this;
    }

    public Builder sort(FindEventsSortType sort) {
      this.sort = Input.fromNullable(sort);
      return this;
    }

    /**
     * Setters taking an Input let a caller pick Input.absent() to omit a field again, e.g. to drop
     * the default limit; they reject a null wrapper but accept a wrapper that holds null.
     */
    public Builder idAnyOfInput(Input<List<Integer>> idAnyOf) {
      this.idAnyOf = Utils.checkNotNull(idAnyOf, "idAnyOf == null");
      return this;
    }

    public Builder isActiveInput(Input<Boolean> isActive) {
      this.isActive = Utils.checkNotNull(isActive, "isActive == null");
      return this;
    }

    public Builder countTotalInput(Input<Boolean> countTotal) {
      this.countTotal = Utils.checkNotNull(countTotal, "countTotal == null");
      return this;
    }

    public Builder gameModeAnyOfInput(Input<List<GameMode>> gameModeAnyOf) {
      this.gameModeAnyOf = Utils.checkNotNull(gameModeAnyOf, "gameModeAnyOf == null");
      return this;
    }

    public Builder groupAnyOfInput(Input<List<TournamentGroup>> groupAnyOf) {
      this.groupAnyOf = Utils.checkNotNull(groupAnyOf, "groupAnyOf == null");
      return this;
    }

    public Builder slotsAnyOfInput(Input<List<Integer>> slotsAnyOf) {
      this.slotsAnyOf = Utils.checkNotNull(slotsAnyOf, "slotsAnyOf == null");
      return this;
    }

    public Builder limitInput(Input<Integer> limit) {
      this.limit = Utils.checkNotNull(limit, "limit == null");
      return this;
    }

    public Builder offsetInput(Input<Integer> offset) {
      this.offset = Utils.checkNotNull(offset, "offset == null");
      return this;
    }

    public Builder sortInput(Input<FindEventsSortType> sort) {
      this.sort = Utils.checkNotNull(sort, "sort == null");
      return this;
    }

    /**
     * Only projectKey is required; limit, offset and list contents are not range-checked, so a
     * negative offset is passed through as given.
     */
    public FindEventsInput build() {
      Utils.checkNotNull(projectKey, "projectKey == null");
      return new FindEventsInput(idAnyOf, projectKey, isActive, countTotal, gameModeAnyOf, groupAnyOf, slotsAnyOf, limit, offset, sort);
    }
  }
}
