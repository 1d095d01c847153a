/*
 * Holds the filters, paging and sort choice of a tournament search and writes them out as GraphQL
 * input fields. Callers fill a Builder, and build() checks that projectKey is set before handing
 * all eleven values to the package-private constructor, whose fields are all final. marshaller()
 * returns a callback that always writes projectKey and writes every other field only when its
 * Input is defined. An absent field is therefore left out of the request, while a defined null is
 * sent as an explicit null. equals and hashCode cover all eleven fields, and the hash is cached
 * after it is first computed.
 */
package com.qualeza.statsroyale.tournaments.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.List;

public final class FindTournamentsInput implements InputType {
  /**
   * Each Input wrapper keeps "not given" (absent, defined false) apart from "given", and a given
   * value may itself be null; the marshaller relies on that flag.
   */
  private final Input<List<Integer>> idAnyOf;

  /**
   * Held bare rather than in an Input, because it is required: build() rejects null and the
   * marshaller dereferences it without a check.
   */
  private final ProjectKey projectKey;

  private final Input<List<TournamentGroup>> groupAnyOf;

  private final Input<List<TournamentType>> typeAnyOf;

  private final Input<List<TournamentStatus>> statusAnyOf;

  private final Input<List<GameMode>> gameModeAnyOf;

  private final Input<List<String>> playerHashtagAnyOf;

  private final Input<Boolean> countTotal;

  private final Input<Integer> limit;

  private final Input<Integer> offset;

  private final Input<TournamentsSortType> sort;

  /**
   * Cached result of hashCode(); it is only meaningful once $hashCodeMemoized is true.
   */
  private volatile transient int $hashCode;

  /**
   * Written after $hashCode, so under volatile ordering a thread that reads true also sees the
   * stored hash.
   */
  private volatile transient boolean $hashCodeMemoized;

  FindTournamentsInput(Input<List<Integer>> idAnyOf, ProjectKey projectKey,
      Input<List<TournamentGroup>> groupAnyOf, Input<List<TournamentType>> typeAnyOf,
      Input<List<TournamentStatus>> statusAnyOf, Input<List<GameMode>> gameModeAnyOf,
      Input<List<String>> playerHashtagAnyOf, Input<Boolean> countTotal, Input<Integer> limit,
      Input<Integer> offset, Input<TournamentsSortType> sort) {
    this.idAnyOf = idAnyOf;
    this.projectKey = projectKey;
    this.groupAnyOf = groupAnyOf;
    this.typeAnyOf = typeAnyOf;
    this.statusAnyOf = statusAnyOf;
    this.gameModeAnyOf = gameModeAnyOf;
    this.playerHashtagAnyOf = playerHashtagAnyOf;
    this.countTotal = countTotal;
    this.limit = limit;
    this.offset = offset;
    this.sort = sort;
  }

  /**
   * The accessors unwrap the Input, so an absent field and one explicitly set to null both return
   * null here.
   */
  public List<Integer> idAnyOf() {
    return idAnyOf.value;
  }

  public ProjectKey projectKey() {
    return projectKey;
  }

  public List<TournamentGroup> groupAnyOf() {
    return groupAnyOf.value;
  }

  public List<TournamentType> typeAnyOf() {
    return typeAnyOf.value;
  }

  public List<TournamentStatus> statusAnyOf() {
    return statusAnyOf.value;
  }

  public List<GameMode> gameModeAnyOf() {
    return gameModeAnyOf.value;
  }

  public List<String> playerHashtagAnyOf() {
    return playerHashtagAnyOf.value;
  }

  public Boolean countTotal() {
    return countTotal.value;
  }

  public Integer limit() {
    return limit.value;
  }

  public Integer offset() {
    return offset.value;
  }

  public TournamentsSortType sort() {
    return sort.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // When the list is defined but null, writeList gets a null ListWriter and the field goes
        // out as an explicit null instead of being skipped.
        if (idAnyOf.defined) {
          writer.writeList("idAnyOf", idAnyOf.value != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              // This loop runs only when the writer calls back into write(), not when marshal()
              // builds the ListWriter.
              for (Integer $item : idAnyOf.value) {
                listItemWriter.writeInt($item);
              }
            }
          } : null);
        }
        // Written on every call, with no defined check, as the string from projectKey.rawValue().
        writer.writeString("projectKey", projectKey.rawValue());
        if (groupAnyOf.defined) {
          writer.writeList("groupAnyOf", groupAnyOf.value != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (TournamentGroup $item : groupAnyOf.value) {
                // Enum elements go out as their raw strings, and a null element is written as null
                // rather than throwing.
                listItemWriter.writeString($item != null ? $item.rawValue() : null);
              }
            }
          } : null);
        }
        if (typeAnyOf.defined) {
          writer.writeList("typeAnyOf", typeAnyOf.value != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (TournamentType $item : typeAnyOf.value) {
                listItemWriter.writeString($item != null ? $item.rawValue() : null);
              }
            }
          } : null);
        }
        if (statusAnyOf.defined) {
          writer.writeList("statusAnyOf", statusAnyOf.value != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (TournamentStatus $item : statusAnyOf.value) {
                listItemWriter.writeString($item != null ? $item.rawValue() : null);
              }
            }
          } : null);
        }
        if (gameModeAnyOf.defined) {
          writer.writeList("gameModeAnyOf", gameModeAnyOf.value != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (GameMode $item : gameModeAnyOf.value) {
                listItemWriter.writeString($item != null ? $item.rawValue() : null);
              }
            }
          } : null);
        }
        if (playerHashtagAnyOf.defined) {
          writer.writeList("playerHashtagAnyOf", playerHashtagAnyOf.value != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (String $item : playerHashtagAnyOf.value) {
                listItemWriter.writeString($item);
              }
            }
          } : null);
        }
        // countTotal, limit, offset and sort start as defined values in the Builder, so these
        // branches write them unless the caller replaced them with an absent Input.
        if (countTotal.defined) {
          writer.writeBoolean("countTotal", countTotal.value);
        }
        if (limit.defined) {
          writer.writeInt("limit", limit.value);
        }
        if (offset.defined) {
          writer.writeInt("offset", offset.value);
        }
        if (sort.defined) {
          // The sort value is sent as its raw string; the null check turns an explicit null sort
          // into a null string.
          writer.writeString("sort", sort.value != null ? sort.value.rawValue() : null);
        }
      }
    };
  }

  @Override
  public int hashCode() {
    // Computed at most once per thread that sees the flag false; two racing threads store the same
    // value because every field is final.
    if (!$hashCodeMemoized) {
      // Multiply-then-XOR over the fields in declaration order. For example, h starts at 1 and
      // becomes 1000003 before the idAnyOf hash is mixed in. Reordering these steps changes every
      // hash value.
      int h = 1;
      h *= 1000003;
      h ^= idAnyOf.hashCode();
      h *= 1000003;
      h ^= projectKey.hashCode();
      h *= 1000003;
      h ^= groupAnyOf.hashCode();
      h *= 1000003;
      h ^= typeAnyOf.hashCode();
      h *= 1000003;
      h ^= statusAnyOf.hashCode();
      h *= 1000003;
      h ^= gameModeAnyOf.hashCode();
      h *= 1000003;
      h ^= playerHashtagAnyOf.hashCode();
      h *= 1000003;
      h ^= countTotal.hashCode();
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
    // Fast path for the same instance; otherwise all eleven wrapped fields must be equal, and it
    // stops at the first mismatch.
    if (o == this) {
      return true;
    }
    if (o instanceof FindTournamentsInput) {
      FindTournamentsInput that = (FindTournamentsInput) o;
      return this.idAnyOf.equals(that.idAnyOf)
       && this.projectKey.equals(that.projectKey)
       && this.groupAnyOf.equals(that.groupAnyOf)
       && this.typeAnyOf.equals(that.typeAnyOf)
       && this.statusAnyOf.equals(that.statusAnyOf)
       && this.gameModeAnyOf.equals(that.gameModeAnyOf)
       && this.playerHashtagAnyOf.equals(that.playerHashtagAnyOf)
       && this.countTotal.equals(that.countTotal)
       && this.limit.equals(that.limit)
       && this.offset.equals(that.offset)
       && this.sort.equals(that.sort);
    }
    return false;
  }

  /**
   * Mutable collector for the fields. Each setter returns the builder so that calls can chain, and
   * build() may be called more than once to produce independent inputs.
   */
  public static final class Builder {
    /**
     * The list filters start absent, so a search that never sets them omits them from the request
     * entirely.
     */
    private Input<List<Integer>> idAnyOf = Input.absent();

    private ProjectKey projectKey;

    private Input<List<TournamentGroup>> groupAnyOf = Input.absent();

    private Input<List<TournamentType>> typeAnyOf = Input.absent();

    private Input<List<TournamentStatus>> statusAnyOf = Input.absent();

    private Input<List<GameMode>> gameModeAnyOf = Input.absent();

    private Input<List<String>> playerHashtagAnyOf = Input.absent();

    /**
     * Defaults are defined values: countTotal false, limit 20 and offset 0 are sent even if the
     * caller never touches them.
     */
    private Input<Boolean> countTotal = Input.fromNullable(false);

    private Input<Integer> limit = Input.fromNullable(20);

    private Input<Integer> offset = Input.fromNullable(0);

    /**
     * The default sort is looked up by the raw name "RELEVANCE" through
     * TournamentsSortType.safeValueOf.
     */
    private Input<TournamentsSortType> sort = Input.fromNullable(TournamentsSortType.safeValueOf("RELEVANCE"));

    Builder() {
    }

    /**
     * fromNullable marks the field defined even for a null list, so idAnyOf(null) sends an
     * explicit null. To omit the field instead, pass Input.absent() to idAnyOfInput.
     */
    public Builder idAnyOf(List<Integer> idAnyOf) {
      this.idAnyOf = Input.fromNullable(idAnyOf);
      return this;
    }

    public Builder projectKey(ProjectKey projectKey) {
      this.projectKey = projectKey;
      return this;
    }

    public Builder groupAnyOf(List<TournamentGroup> groupAnyOf) {
      this.groupAnyOf = Input.fromNullable(groupAnyOf);
      return this;
    }

    public Builder typeAnyOf(List<TournamentType> typeAnyOf) {
      this.typeAnyOf = Input.fromNullable(typeAnyOf);
      return this;
    }

    public Builder statusAnyOf(List<TournamentStatus> statusAnyOf) {
      this.statusAnyOf = Input.fromNullable(statusAnyOf);
      return this;
    }

    public Builder gameModeAnyOf(List<GameMode> gameModeAnyOf) {
      this.gameModeAnyOf = Input.fromNullable(gameModeAnyOf);
      return this;
    }

    public Builder playerHashtagAnyOf(List<String> playerHashtagAnyOf) {
      this.playerHashtagAnyOf = Input.fromNullable(playerHashtagAnyOf);
      return this;
    }

    public Builder countTotal(Boolean countTotal) {
      this.countTotal = Input.fromNullable(countTotal);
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

    public Builder sort(TournamentsSortType sort) {
      this.sort = Input.fromNullable(sort);
      return this;
    }

    /**
     * The Input-taking setters let callers choose absent or defined directly. They reject a null
     * wrapper through checkNotNull, which throws a NullPointerException carrying the given
     * message.
     */
    public Builder idAnyOfInput(Input<List<Integer>> idAnyOf) {
      this.idAnyOf = Utils.checkNotNull(idAnyOf, "idAnyOf == null");
      return this;
    }

    public Builder groupAnyOfInput(Input<List<TournamentGroup>> groupAnyOf) {
      this.groupAnyOf = Utils.checkNotNull(groupAnyOf, "groupAnyOf == null");
      return this;
    }

    public Builder typeAnyOfInput(Input<List<TournamentType>> typeAnyOf) {
      this.typeAnyOf = Utils.checkNotNull(typeAnyOf, "typeAnyOf == null");
      return this;
    }

    public Builder statusAnyOfInput(Input<List<TournamentStatus>> statusAnyOf) {
      this.statusAnyOf = Utils.checkNotNull(statusAnyOf, "statusAnyOf == null");
      return this;
    }

    public Builder gameModeAnyOfInput(Input<List<GameMode>> gameModeAnyOf) {
      this.gameModeAnyOf = Utils.checkNotNull(gameModeAnyOf, "gameModeAnyOf == null");
      return this;
    }

    public Builder playerHashtagAnyOfInput(Input<List<String>> playerHashtagAnyOf) {
      this.playerHashtagAnyOf = Utils.checkNotNull(playerHashtagAnyOf, "playerHashtagAnyOf == null");
      return this;
    }

    public Builder countTotalInput(Input<Boolean> countTotal) {
      this.countTotal = Utils.checkNotNull(countTotal, "countTotal == null");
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

    public Builder sortInput(Input<TournamentsSortType> sort) {
      this.sort = Utils.checkNotNull(sort, "sort == null");
      return this;
    }

    /**
     * Only projectKey is checked; any Input field can be absent. The new object keeps references
     * to the lists held by this builder.
     */
    public FindTournamentsInput build() {
      Utils.checkNotNull(projectKey, "projectKey == null");
      return new FindTournamentsInput(idAnyOf, projectKey, groupAnyOf, typeAnyOf, statusAnyOf, gameModeAnyOf, playerHashtagAnyOf, countTotal, limit, offset, sort);
    }
  }
}
