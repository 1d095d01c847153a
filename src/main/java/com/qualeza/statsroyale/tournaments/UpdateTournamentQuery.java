/*
 * Declares one GraphQL query that fetches, in a single request, a page of matches, a tournament
 * list and a list of players with their rewards, and turns the JSON reply into a tree of immutable
 * value objects. A caller builds the query from three input objects, either with the constructor
 * or with the Builder, and these are kept in a Variables instance. The request body is composed
 * from this query's document, identifier and variables. The reply goes through parse, which hands
 * Data.Mapper to the response parser; each Mapper then reads its own fields and delegates nested
 * objects to the Mapper of the child class. Every value class can also write itself back through
 * its marshaller, and it caches its toString and hashCode after the first call.
 */
package com.qualeza.statsroyale.tournaments;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import com.apollographql.apollo.api.internal.QueryDocumentMinifier;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;
import com.qualeza.statsroyale.tournaments.fragment.EventField;
import com.qualeza.statsroyale.tournaments.fragment.TournamentField;
import com.qualeza.statsroyale.tournaments.type.CustomType;
import com.qualeza.statsroyale.tournaments.type.FindMatchesInput;
import com.qualeza.statsroyale.tournaments.type.FindTournamentsInput;
import com.qualeza.statsroyale.tournaments.type.GetTournamentPlayersWithRewardInput;
import com.qualeza.statsroyale.tournaments.type.TournamentMatchStatus;
import com.qualeza.statsroyale.tournaments.type.TournamentPlayerStatus;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Refresh of one tournament page: its matches, the tournament itself and its players with
 * their rewards.
 */
public final class UpdateTournamentQuery implements Query<UpdateTournamentQuery.Data, UpdateTournamentQuery.Data, UpdateTournamentQuery.Variables> {
  /**
   * Identifier of this exact operation, returned by operationId() and handed to the request
   * composer with the rest of the query. It must change together with QUERY_DOCUMENT, because both
   * describe the same operation.
   */
  public static final String OPERATION_ID = "15f31469d23f69c56c3e191875dc6b62e06f308576a04f9956dbd1433934af4e";

  /**
   * The operation text followed by the definitions of every fragment it spreads, directly or
   * through another fragment (TournamentField, EventField).
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query UpdateTournament($findMatchesInput: FindMatchesInput!, $findTournamentsInput: FindTournamentsInput!, $playersInput: GetTournamentPlayersWithRewardInput!) {\n"
        + "  matches: findMatches(input: $findMatchesInput) {\n"
        + "    __typename\n"
        + "    matches {\n"
        + "      __typename\n"
        + "      hashtag\n"
        + "      status\n"
        + "      invitedAt\n"
        + "      player1 {\n"
        + "        __typename\n"
        + "        hashtag\n"
        + "      }\n"
        + "      player2 {\n"
        + "        __typename\n"
        + "        hashtag\n"
        + "      }\n"
        + "    }\n"
        + "  }\n"
        + "  findTournaments(input: $findTournamentsInput) {\n"
        + "    __typename\n"
        + "    tournaments {\n"
        + "      __typename\n"
        + "      ...TournamentField\n"
        + "    }\n"
        + "  }\n"
        + "  getTournamentPlayersWithReward(input: $playersInput) {\n"
        + "    __typename\n"
        + "    players {\n"
        + "      __typename\n"
        + "      hashtag\n"
        + "      status\n"
        + "      win\n"
        + "      loss\n"
        + "      reward\n"
        + "      player {\n"
        + "        __typename\n"
        + "        name\n"
        + "        clan {\n"
        + "          __typename\n"
        + "          name\n"
        + "          badgeId\n"
        + "        }\n"
        + "      }\n"
        + "    }\n"
        + "  }\n"
        + "}"
        + "\n" + TournamentField.FRAGMENT_DEFINITION
        + "\n" + EventField.FRAGMENT_DEFINITION
  );

  /**
   * Single shared instance, so name() returns the same object on every call. The returned text
   * matches the name after "query" in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "UpdateTournament";
    }
  };

  /**
   * Set once in the constructor and never replaced, so every call to variables() and every
   * composed request body see the same three inputs.
   */
  private final UpdateTournamentQuery.Variables variables;

  /**
   * Each input is checked before Variables is built, so a null argument fails here with the
   * parameter's name in the message, not later while the request is being written.
   */
  public UpdateTournamentQuery(@NotNull FindMatchesInput findMatchesInput, @NotNull FindTournamentsInput findTournamentsInput, @NotNull GetTournamentPlayersWithRewardInput playersInput) {
    Utils.checkNotNull(findMatchesInput, "findMatchesInput == null");
    Utils.checkNotNull(findTournamentsInput, "findTournamentsInput == null");
    Utils.checkNotNull(playersInput, "playersInput == null");
    variables = new UpdateTournamentQuery.Variables(findMatchesInput, findTournamentsInput, playersInput);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * Data is both the raw and the wrapped result type, so no conversion is needed and the parsed
   * object is returned unchanged.
   */
  @Override
  public UpdateTournamentQuery.Data wrapData(UpdateTournamentQuery.Data data) {
    return data;
  }

  @Override
  public UpdateTournamentQuery.Variables variables() {
    return variables;
  }

  /**
   * A new mapper tree is built on each call, with Data.Mapper creating its child mappers as
   * fields, so no reading state is shared between two parses.
   */
  @Override
  public ResponseFieldMapper<UpdateTournamentQuery.Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  /**
   * Builder's constructor is package-private, so outside this package this method is the only way
   * to obtain one.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public @NotNull OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * The other three parse overloads all end up here; this one passes the source, this query and
   * the adapters to the shared response parser, which applies Data.Mapper to the "data" object of
   * the reply.
   */
  @Override
  public @NotNull Response<UpdateTournamentQuery.Data> parse(@NotNull final BufferedSource source,
      @NotNull final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public @NotNull Response<UpdateTournamentQuery.Data> parse(@NotNull final ByteString byteString,
      @NotNull final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // The bytes are copied into a fresh okio Buffer, which is a BufferedSource, so the bytes path
    // reuses the source-based parse above.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public @NotNull Response<UpdateTournamentQuery.Data> parse(@NotNull final BufferedSource source) throws
      IOException {
    // Without explicit adapters, ScalarTypeAdapters.DEFAULT is used; the custom invitedAt value in
    // Match is then converted by whatever DEFAULT maps the TIME type to.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public @NotNull Response<UpdateTournamentQuery.Data> parse(@NotNull final ByteString byteString) throws
      IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public @NotNull ByteString composeRequestBody(
      @NotNull final ScalarTypeAdapters scalarTypeAdapters) {
    // The two flags are, in order, autoPersistQueries and withQueryDocument, as named in the
    // three-argument overload below: the default body sends the full document and does not ask for
    // persisted-query handling.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public @NotNull ByteString composeRequestBody() {
    // Same as the overload above, with ScalarTypeAdapters.DEFAULT in place of caller-supplied
    // adapters.
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public @NotNull ByteString composeRequestBody(final boolean autoPersistQueries,
      final boolean withQueryDocument, @NotNull final ScalarTypeAdapters scalarTypeAdapters) {
    // Lets the caller choose both flags; the other two overloads only fix them to false and true.
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  /**
   * Collects the three inputs one at a time, in any order, before build(). Setting one twice keeps
   * the later value.
   */
  public static final class Builder {
    /**
     * Null until its setter is called, despite the annotation; build() is the place that rejects a
     * missing value.
     */
    private @NotNull FindMatchesInput findMatchesInput;

    private @NotNull FindTournamentsInput findTournamentsInput;

    private @NotNull GetTournamentPlayersWithRewardInput playersInput;

    Builder() {
    }

    public Builder findMatchesInput(@NotNull FindMatchesInput findMatchesInput) {
      this.findMatchesInput = findMatchesInput;
      return this;
    }

    public Builder findTournamentsInput(@NotNull FindTournamentsInput findTournamentsInput) {
      this.findTournamentsInput = findTournamentsInput;
      return this;
    }

    public Builder playersInput(@NotNull GetTournamentPlayersWithRewardInput playersInput) {
      this.playersInput = playersInput;
      return this;
    }

    /**
     * All three setters must have been called with non-null values before this; otherwise the
     * first missing input makes checkNotNull fail with that input's name. Each call builds a new
     * query from the current values, so one Builder can produce several queries.
     */
    public UpdateTournamentQuery build() {
      Utils.checkNotNull(findMatchesInput, "findMatchesInput == null");
      Utils.checkNotNull(findTournamentsInput, "findTournamentsInput == null");
      Utils.checkNotNull(playersInput, "playersInput == null");
      return new UpdateTournamentQuery(findMatchesInput, findTournamentsInput, playersInput);
    }
  }

  /**
   * Holds the three inputs under the names used as $ variables in QUERY_DOCUMENT. Those names
   * appear twice here, in the value map and in the marshaller, and both must stay equal to the
   * names in the document and in the argument maps of Data's $responseFields.
   */
  public static final class Variables extends Operation.Variables {
    private final @NotNull FindMatchesInput findMatchesInput;

    private final @NotNull FindTournamentsInput findTournamentsInput;

    private final @NotNull GetTournamentPlayersWithRewardInput playersInput;

    /**
     * LinkedHashMap keeps insertion order, so valueMap() lists the variables in the order they
     * were put in the constructor. Being transient, it is left out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@NotNull FindMatchesInput findMatchesInput, @NotNull FindTournamentsInput findTournamentsInput, @NotNull GetTournamentPlayersWithRewardInput playersInput) {
      this.findMatchesInput = findMatchesInput;
      this.findTournamentsInput = findTournamentsInput;
      this.playersInput = playersInput;
      // Keys here must be spelled exactly like the variableName entries in Data's $responseFields,
      // since those entries point at variables by this name.
      this.valueMap.put("findMatchesInput", findMatchesInput);
      this.valueMap.put("findTournamentsInput", findTournamentsInput);
      this.valueMap.put("playersInput", playersInput);
    }

    public @NotNull FindMatchesInput findMatchesInput() {
      return findMatchesInput;
    }

    public @NotNull FindTournamentsInput findTournamentsInput() {
      return findTournamentsInput;
    }

    public @NotNull GetTournamentPlayersWithRewardInput playersInput() {
      return playersInput;
    }

    /**
     * Returns a read-only view of the internal map, so callers can read the variables but cannot
     * add, change or remove entries through it.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * A new marshaller is returned on each call; it writes each input as a nested object by
     * delegating to that input's own marshaller.
     */
    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Written in the same order as the value map and the document's variable list; the names
          // are the JSON keys of the "variables" object in the request.
          writer.writeObject("findMatchesInput", findMatchesInput.marshaller());
          writer.writeObject("findTournamentsInput", findTournamentsInput.marshaller());
          writer.writeObject("playersInput", playersInput.marshaller());
        }
      };
    }
  }

  /**
   * Root of the response. Keys of the "data" object, each with the schema field it reads:
   * <ul>
   * <li>matches: findMatches(input: $findMatchesInput)</li>
   * <li>findTournaments: findTournaments(input: $findTournamentsInput), may be null</li>
   * <li>getTournamentPlayersWithReward: getTournamentPlayersWithReward(input: $playersInput)</li>
   * </ul>
   * Every findTournaments result is nullable here: aliases of one schema field share its
   * nullability, and the callers null-check the special and freeroll ones.
   */
  public static class Data implements Operation.Data {
    /**
     * Descriptors of the three root fields, indexed 0 to 2; marshaller() and Mapper.map() both
     * address them by index, so reordering this array breaks both. Each argument map refers to a
     * query variable by name, and the boolean after the map is the field's nullability: true only
     * for findTournaments.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("matches", "findMatches", new UnmodifiableMapBuilder<String, Object>(1)
            .put("input", new UnmodifiableMapBuilder<String, Object>(2)
              .put("kind", "Variable")
              .put("variableName", "findMatchesInput")
            .build())
          .build(), false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("findTournaments", "findTournaments", new UnmodifiableMapBuilder<String, Object>(1)
            .put("input", new UnmodifiableMapBuilder<String, Object>(2)
              .put("kind", "Variable")
              .put("variableName", "findTournamentsInput")
            .build())
          .build(), true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("getTournamentPlayersWithReward", "getTournamentPlayersWithReward", new UnmodifiableMapBuilder<String, Object>(1)
            .put("input", new UnmodifiableMapBuilder<String, Object>(2)
              .put("kind", "Variable")
              .put("variableName", "playersInput")
            .build())
          .build(), false, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Never null: the constructor rejects null here, so a reply without matches fails while Data
     * is being built.
     */
    final @NotNull Matches matches;

    /**
     * The only root field allowed to be null; equals, hashCode and the marshaller all check it for
     * null before use.
     */
    final @Nullable FindTournaments findTournaments;

    final @NotNull GetTournamentPlayersWithReward getTournamentPlayersWithReward;

    /**
     * Cache for toString(); volatile so a value written by one thread is seen whole by others. Two
     * threads may both build it, but they build the same text.
     */
    private transient volatile String $toString;

    /**
     * Holds the cached hash only once $hashCodeMemoized is true; a separate flag is needed because
     * zero is a valid hash.
     */
    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * The two non-null fields are checked here, so an object missing matches or the players result
     * cannot be built even by hand.
     */
    public Data(@NotNull Matches matches, @Nullable FindTournaments findTournaments, @NotNull GetTournamentPlayersWithReward getTournamentPlayersWithReward) {
      this.matches = Utils.checkNotNull(matches, "matches == null");
      this.findTournaments = findTournaments;
      this.getTournamentPlayersWithReward = Utils.checkNotNull(getTournamentPlayersWithReward, "getTournamentPlayersWithReward == null");
    }

    public @NotNull Matches matches() {
      return this.matches;
    }

    public @Nullable FindTournaments findTournaments() {
      return this.findTournaments;
    }

    public @NotNull GetTournamentPlayersWithReward getTournamentPlayersWithReward() {
      return this.getTournamentPlayersWithReward;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeObject($responseFields[0], matches.marshaller());
          // A null findTournaments is written as a null object, which keeps the "findTournaments"
          // key present in the written output instead of dropping it.
          writer.writeObject($responseFields[1], findTournaments != null ? findTournaments.marshaller() : null);
          writer.writeObject($responseFields[2], getTournamentPlayersWithReward.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      // Built on first call only; the fields are final, so the text can never go stale.
      if ($toString == null) {
        $toString = "Data{"
          + "matches=" + matches + ", "
          + "findTournaments=" + findTournaments + ", "
          + "getTournamentPlayersWithReward=" + getTournamentPlayersWithReward
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        // Field-by-field value equality, with findTournaments compared null-safely: two Data
        // objects are equal when both lack it or both hold equal values.
        return this.matches.equals(that.matches)
         && ((this.findTournaments == null) ? (that.findTournaments == null) : this.findTournaments.equals(that.findTournaments))
         && this.getTournamentPlayersWithReward.equals(that.getTournamentPlayersWithReward);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Each step multiplies by 1000003 and then XORs in one field's hash, so field order
        // matters; a null findTournaments contributes 0. Products past the int range wrap
        // silently.
        int h = 1;
        h *= 1000003;
        h ^= matches.hashCode();
        h *= 1000003;
        h ^= (findTournaments == null) ? 0 : findTournaments.hashCode();
        h *= 1000003;
        h ^= getTournamentPlayersWithReward.hashCode();
        // The hash is stored before the flag is set; since both are volatile, a thread that reads
        // the flag as true also sees the finished hash, never a stale zero.
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Builds Data from the "data" object of a reply, with one child mapper per root field, created
     * once and reused for every map() call.
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      final Matches.Mapper matchesFieldMapper = new Matches.Mapper();

      final FindTournaments.Mapper findTournamentsFieldMapper = new FindTournaments.Mapper();

      final GetTournamentPlayersWithReward.Mapper getTournamentPlayersWithRewardFieldMapper = new GetTournamentPlayersWithReward.Mapper();

      /**
       * Reads the three root fields in $responseFields order; each readObject hands a nested
       * reader positioned on that field's object to the child mapper.
       */
      @Override
      public Data map(ResponseReader reader) {
        final Matches matches = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<Matches>() {
          @Override
          public Matches read(ResponseReader reader) {
            return matchesFieldMapper.map(reader);
          }
        });
        // For a JSON null the reader returns null without calling the child mapper, which is how
        // findTournaments ends up null.
        final FindTournaments findTournaments = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<FindTournaments>() {
          @Override
          public FindTournaments read(ResponseReader reader) {
            return findTournamentsFieldMapper.map(reader);
          }
        });
        final GetTournamentPlayersWithReward getTournamentPlayersWithReward = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<GetTournamentPlayersWithReward>() {
          @Override
          public GetTournamentPlayersWithReward read(ResponseReader reader) {
            return getTournamentPlayersWithRewardFieldMapper.map(reader);
          }
        });
        // Null checks happen only in the constructor, so a missing matches or players object is
        // reported here, after all three reads.
        return new Data(matches, findTournaments, getTournamentPlayersWithReward);
      }
    }
  }

  /**
   * Result of findMatches: the __typename and the list of matches found.
   */
  public static class Matches {
    /**
     * Index 0 is __typename and index 1 the list; the marshaller and Mapper both depend on this
     * order.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("matches", "matches", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    /**
     * Never null, though it may be empty when no match was found; the constructor rejects only
     * null.
     */
    final @NotNull List<Match> matches;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Matches(@NotNull String __typename, @NotNull List<Match> matches) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.matches = Utils.checkNotNull(matches, "matches == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull List<Match> matches() {
      return this.matches;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Writes each element through its own marshaller; the cast relies on the list holding
          // only Match objects, which the constructor's generic type ensures.
          writer.writeList($responseFields[1], matches, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeObject(((Match) item).marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Matches{"
          + "__typename=" + __typename + ", "
          + "matches=" + matches
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Matches) {
        Matches that = (Matches) o;
        return this.__typename.equals(that.__typename)
         && this.matches.equals(that.matches);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= matches.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Matches> {
      final Match.Mapper matchFieldMapper = new Match.Mapper();

      @Override
      public Matches map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The list reader calls this once per element; each element is read as a nested object and
        // mapped by the single shared Match.Mapper.
        final List<Match> matches = reader.readList($responseFields[1], new ResponseReader.ListReader<Match>() {
          @Override
          public Match read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Match>() {
              @Override
              public Match read(ResponseReader reader) {
                return matchFieldMapper.map(reader);
              }
            });
          }
        });
        return new Matches(__typename, matches);
      }
    }
  }

  /**
   * One match from the findMatches result: its hashtag, status, optional invite time and the two
   * players' hashtags.
   */
  public static class Match {
    /**
     * Indices 0 to 5 follow the order in the document's selection. Only invitedAt is nullable, and
     * it is read and written as a custom scalar of type TIME.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("hashtag", "hashtag", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("status", "status", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("invitedAt", "invitedAt", null, true, CustomType.TIME, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("player1", "player1", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("player2", "player2", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull String hashtag;

    /**
     * Kept as an enum, while the reply and the marshaller carry it as plain text converted through
     * rawValue() and safeValueOf.
     */
    final @NotNull TournamentMatchStatus status;

    /**
     * Its Java type depends on the ScalarTypeAdapters passed to parse, so it is kept as Object;
     * null when the reply has no invite time.
     */
    final @Nullable Object invitedAt;

    final @NotNull Player1 player1;

    final @NotNull Player2 player2;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Match(@NotNull String __typename, @NotNull String hashtag, @NotNull TournamentMatchStatus status, @Nullable Object invitedAt, @NotNull Player1 player1, @NotNull Player2 player2) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.hashtag = Utils.checkNotNull(hashtag, "hashtag == null");
      this.status = Utils.checkNotNull(status, "status == null");
      this.invitedAt = invitedAt;
      this.player1 = Utils.checkNotNull(player1, "player1 == null");
      this.player2 = Utils.checkNotNull(player2, "player2 == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull String hashtag() {
      return this.hashtag;
    }

    public @NotNull TournamentMatchStatus status() {
      return this.status;
    }

    public @Nullable Object invitedAt() {
      return this.invitedAt;
    }

    public @NotNull Player1 player1() {
      return this.player1;
    }

    public @NotNull Player2 player2() {
      return this.player2;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], hashtag);
          // The enum is written back as its raw text, the inverse of the safeValueOf conversion in
          // Mapper.map().
          writer.writeString($responseFields[2], status.rawValue());
          // The cast holds because index 3 was created with forCustomType, which yields a
          // CustomTypeField; it lets the writer choose the adapter for TIME.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[3], invitedAt);
          writer.writeObject($responseFields[4], player1.marshaller());
          writer.writeObject($responseFields[5], player2.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Match{"
          + "__typename=" + __typename + ", "
          + "hashtag=" + hashtag + ", "
          + "status=" + status + ", "
          + "invitedAt=" + invitedAt + ", "
          + "player1=" + player1 + ", "
          + "player2=" + player2
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Match) {
        Match that = (Match) o;
        return this.__typename.equals(that.__typename)
         && this.hashtag.equals(that.hashtag)
         && this.status.equals(that.status)
         && ((this.invitedAt == null) ? (that.invitedAt == null) : this.invitedAt.equals(that.invitedAt))
         && this.player1.equals(that.player1)
         && this.player2.equals(that.player2);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= hashtag.hashCode();
        h *= 1000003;
        h ^= status.hashCode();
        h *= 1000003;
        h ^= (invitedAt == null) ? 0 : invitedAt.hashCode();
        h *= 1000003;
        h ^= player1.hashCode();
        h *= 1000003;
        h ^= player2.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * One Player1 and one Player2 mapper are shared by every Match that this mapper reads.
     */
    public static final class Mapper implements ResponseFieldMapper<Match> {
      final Player1.Mapper player1FieldMapper = new Player1.Mapper();

      final Player2.Mapper player2FieldMapper = new Player2.Mapper();

      @Override
      public Match map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String hashtag = reader.readString($responseFields[1]);
        final String statusStr = reader.readString($responseFields[2]);
        // A missing status stays null here and is rejected by the constructor; any other text is
        // turned into an enum value by safeValueOf.
        final TournamentMatchStatus status = statusStr != null ? TournamentMatchStatus.safeValueOf(statusStr) : null;
        // The raw JSON value goes through the adapter registered for the TIME custom type in the
        // ScalarTypeAdapters given to parse.
        final Object invitedAt = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[3]);
        final Player1 player1 = reader.readObject($responseFields[4], new ResponseReader.ObjectReader<Player1>() {
          @Override
          public Player1 read(ResponseReader reader) {
            return player1FieldMapper.map(reader);
          }
        });
        final Player2 player2 = reader.readObject($responseFields[5], new ResponseReader.ObjectReader<Player2>() {
          @Override
          public Player2 read(ResponseReader reader) {
            return player2FieldMapper.map(reader);
          }
        });
        // All non-null checks run in the constructor, so a match missing its hashtag, status or
        // either player fails here, after every field has been read.
        return new Match(__typename, hashtag, status, invitedAt, player1, player2);
      }
    }
  }

  /**
   * First player of a match, identified only by hashtag. Player2 has the same shape; they are
   * separate classes because each position in the response gets its own type.
   */
  public static class Player1 {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("hashtag", "hashtag", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull String hashtag;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Player1(@NotNull String __typename, @NotNull String hashtag) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.hashtag = Utils.checkNotNull(hashtag, "hashtag == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull String hashtag() {
      return this.hashtag;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], hashtag);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Player1{"
          + "__typename=" + __typename + ", "
          + "hashtag=" + hashtag
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Player1) {
        Player1 that = (Player1) o;
        return this.__typename.equals(that.__typename)
         && this.hashtag.equals(that.hashtag);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // Worked example: starting from 1, the first multiply gives 1000003; a __typename hash of
        // 3 XORed in gives 1000000, and the next multiply gives 1000003000000, which wraps in int
        // before the hashtag hash is XORed in.
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= hashtag.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the two strings in array order; nulls are not checked until the constructor.
     */
    public static final class Mapper implements ResponseFieldMapper<Player1> {
      @Override
      public Player1 map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String hashtag = reader.readString($responseFields[1]);
        return new Player1(__typename, hashtag);
      }
    }
  }

  /**
   * Second player of a match, with the same two fields and the same handling as Player1.
   */
  public static class Player2 {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("hashtag", "hashtag", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull String hashtag;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Player2(@NotNull String __typename, @NotNull String hashtag) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.hashtag = Utils.checkNotNull(hashtag, "hashtag == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull String hashtag() {
      return this.hashtag;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], hashtag);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Player2{"
          + "__typename=" + __typename + ", "
          + "hashtag=" + hashtag
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Player2) {
        Player2 that = (Player2) o;
        return this.__typename.equals(that.__typename)
         && this.hashtag.equals(that.hashtag);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= hashtag.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Mirrors Player1.Mapper: two strings read in array order, with nulls rejected by the
     * constructor.
     */
    public static final class Mapper implements ResponseFieldMapper<Player2> {
      @Override
      public Player2 map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String hashtag = reader.readString($responseFields[1]);
        return new Player2(__typename, hashtag);
      }
    }
  }

  /**
   * Result of findTournaments: the __typename and the list of tournaments, each read through the
   * TournamentField fragment.
   */
  public static class FindTournaments {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("tournaments", "tournaments", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    /**
     * Never null, though it may be empty; the whole FindTournaments object may instead be null in
     * Data.
     */
    final @NotNull List<Tournament> tournaments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public FindTournaments(@NotNull String __typename, @NotNull List<Tournament> tournaments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.tournaments = Utils.checkNotNull(tournaments, "tournaments == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull List<Tournament> tournaments() {
      return this.tournaments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeList($responseFields[1], tournaments, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeObject(((Tournament) item).marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "FindTournaments{"
          + "__typename=" + __typename + ", "
          + "tournaments=" + tournaments
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof FindTournaments) {
        FindTournaments that = (FindTournaments) o;
        return this.__typename.equals(that.__typename)
         && this.tournaments.equals(that.tournaments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= tournaments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<FindTournaments> {
      final Tournament.Mapper tournamentFieldMapper = new Tournament.Mapper();

      @Override
      public FindTournaments map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Each list element is mapped by the one shared Tournament.Mapper, which reads the
        // fragment's fields from the same element.
        final List<Tournament> tournaments = reader.readList($responseFields[1], new ResponseReader.ListReader<Tournament>() {
          @Override
          public Tournament read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Tournament>() {
              @Override
              public Tournament read(ResponseReader reader) {
                return tournamentFieldMapper.map(reader);
              }
            });
          }
        });
        return new FindTournaments(__typename, tournaments);
      }
    }
  }

  /**
   * One tournament from findTournaments: its own __typename plus the fields selected by the
   * TournamentField fragment, held in Fragments.
   */
  public static class Tournament {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    /**
     * The fragment's data sits in the same JSON object as __typename, not under a key of its own;
     * Fragments only groups it on the Java side.
     */
    private final @NotNull Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Tournament(@NotNull String __typename, @NotNull Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The fragment writes its fields straight into this writer, so after marshalling they
          // sit beside __typename in one flat object.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Tournament{"
          + "__typename=" + __typename + ", "
          + "fragments=" + fragments
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Tournament) {
        Tournament that = (Tournament) o;
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Tournament> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Tournament map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The same reader is passed on without opening a nested object, since the fragment's
        // fields are siblings of __typename in the reply.
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Tournament(__typename, fragments);
      }
    }

    /**
     * Groups the fragment types spread into Tournament; here only TournamentField, which is
     * required.
     */
    public static class Fragments {
      final @NotNull TournamentField tournamentField;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(@NotNull TournamentField tournamentField) {
        this.tournamentField = Utils.checkNotNull(tournamentField, "tournamentField == null");
      }

      public @NotNull TournamentField tournamentField() {
        return this.tournamentField;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // writeFragment merges the fragment's fields into the enclosing object rather than
            // adding a new key.
            writer.writeFragment(tournamentField.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "tournamentField=" + tournamentField
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          return this.tournamentField.equals(that.tournamentField);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= tournamentField.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        /**
         * Descriptor used to read the fragment from the current object, keyed on __typename so the
         * reader can tell which type the object is.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final TournamentField.Mapper tournamentFieldFieldMapper = new TournamentField.Mapper();

        @Override
        public @NotNull Fragments map(ResponseReader reader) {
          // The fragment mapper reads from the object that is already open; if the reader yields
          // null, the Fragments constructor rejects it.
          final TournamentField tournamentField = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<TournamentField>() {
            @Override
            public TournamentField read(ResponseReader reader) {
              return tournamentFieldFieldMapper.map(reader);
            }
          });
          return new Fragments(tournamentField);
        }
      }
    }
  }

  /**
   * Result of getTournamentPlayersWithReward: the __typename and the list of players with their
   * tournament results.
   */
  public static class GetTournamentPlayersWithReward {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("players", "players", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull List<Player> players;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public GetTournamentPlayersWithReward(@NotNull String __typename, @NotNull List<Player> players) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.players = Utils.checkNotNull(players, "players == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull List<Player> players() {
      return this.players;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Each player is written through its own marshaller; the cast relies on the list holding
          // only Player objects.
          writer.writeList($responseFields[1], players, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeObject(((Player) item).marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "GetTournamentPlayersWithReward{"
          + "__typename=" + __typename + ", "
          + "players=" + players
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetTournamentPlayersWithReward) {
        GetTournamentPlayersWithReward that = (GetTournamentPlayersWithReward) o;
        return this.__typename.equals(that.__typename)
         && this.players.equals(that.players);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= players.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Each element of "players" is mapped by one shared Player.Mapper.
     */
    public static final class Mapper implements ResponseFieldMapper<GetTournamentPlayersWithReward> {
      final Player.Mapper playerFieldMapper = new Player.Mapper();

      @Override
      public GetTournamentPlayersWithReward map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final List<Player> players = reader.readList($responseFields[1], new ResponseReader.ListReader<Player>() {
          @Override
          public Player read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Player>() {
              @Override
              public Player read(ResponseReader reader) {
                return playerFieldMapper.map(reader);
              }
            });
          }
        });
        return new GetTournamentPlayersWithReward(__typename, players);
      }
    }
  }

  /**
   * One entry of the players result: hashtag, tournament status, win and loss counts, reward and a
   * nested profile with name and clan.
   */
  public static class Player {
    /**
     * Indices 0 to 6 follow the selection order; every field here is non-null, and win, loss and
     * reward are read as ints.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("hashtag", "hashtag", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("status", "status", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("win", "win", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("loss", "loss", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("reward", "reward", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("player", "player", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull String hashtag;

    final @NotNull TournamentPlayerStatus status;

    /**
     * Primitive int, so unlike the string fields there is no null case once a Player exists.
     */
    final int win;

    final int loss;

    final int reward;

    /**
     * Profile object nested under "player"; its class is Player3 because the name Player is
     * already used by this class.
     */
    final @NotNull Player3 player;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Player(@NotNull String __typename, @NotNull String hashtag, @NotNull TournamentPlayerStatus status, int win, int loss, int reward, @NotNull Player3 player) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.hashtag = Utils.checkNotNull(hashtag, "hashtag == null");
      this.status = Utils.checkNotNull(status, "status == null");
      this.win = win;
      this.loss = loss;
      this.reward = reward;
      this.player = Utils.checkNotNull(player, "player == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull String hashtag() {
      return this.hashtag;
    }

    public @NotNull TournamentPlayerStatus status() {
      return this.status;
    }

    public int win() {
      return this.win;
    }

    public int loss() {
      return this.loss;
    }

    public int reward() {
      return this.reward;
    }

    public @NotNull Player3 player() {
      return this.player;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], hashtag);
          // Status goes back out as its raw text; win, loss and reward follow as plain ints.
          writer.writeString($responseFields[2], status.rawValue());
          writer.writeInt($responseFields[3], win);
          writer.writeInt($responseFields[4], loss);
          writer.writeInt($responseFields[5], reward);
          writer.writeObject($responseFields[6], player.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Player{"
          + "__typename=" + __typename + ", "
          + "hashtag=" + hashtag + ", "
          + "status=" + status + ", "
          + "win=" + win + ", "
          + "loss=" + loss + ", "
          + "reward=" + reward + ", "
          + "player=" + player
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Player) {
        Player that = (Player) o;
        return this.__typename.equals(that.__typename)
         && this.hashtag.equals(that.hashtag)
         && this.status.equals(that.status)
         && this.win == that.win
         && this.loss == that.loss
         && this.reward == that.reward
         && this.player.equals(that.player);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= hashtag.hashCode();
        h *= 1000003;
        h ^= status.hashCode();
        h *= 1000003;
        // Int fields are XORed in as they are, with no hash call; for example a win count of 5
        // flips the lowest bit and the bit worth 4 of the running hash.
        h ^= win;
        h *= 1000003;
        h ^= loss;
        h *= 1000003;
        h ^= reward;
        h *= 1000003;
        h ^= player.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the seven fields in array order and builds the nested profile with one shared Player3
     * mapper.
     */
    public static final class Mapper implements ResponseFieldMapper<Player> {
      final Player3.Mapper player3FieldMapper = new Player3.Mapper();

      @Override
      public Player map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String hashtag = reader.readString($responseFields[1]);
        final String statusStr = reader.readString($responseFields[2]);
        // A missing status stays null and makes the constructor fail; other text is converted by
        // TournamentPlayerStatus.safeValueOf.
        final TournamentPlayerStatus status = statusStr != null ? TournamentPlayerStatus.safeValueOf(statusStr) : null;
        // The reader returns a boxed value that is unboxed into int here, so a null win, loss or
        // reward fails at this line, before the constructor is reached.
        final int win = reader.readInt($responseFields[3]);
        final int loss = reader.readInt($responseFields[4]);
        final int reward = reader.readInt($responseFields[5]);
        final Player3 player = reader.readObject($responseFields[6], new ResponseReader.ObjectReader<Player3>() {
          @Override
          public Player3 read(ResponseReader reader) {
            return player3FieldMapper.map(reader);
          }
        });
        return new Player(__typename, hashtag, status, win, loss, reward, player);
      }
    }
  }

  /**
   * Profile of a player in the players list: name and clan.
   */
  public static class Player3 {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("clan", "clan", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull String name;

    /**
     * Required: the clan object must be present, although its own name may be null.
     */
    final @NotNull Clan clan;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Player3(@NotNull String __typename, @NotNull String name, @NotNull Clan clan) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.name = Utils.checkNotNull(name, "name == null");
      this.clan = Utils.checkNotNull(clan, "clan == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull String name() {
      return this.name;
    }

    public @NotNull Clan clan() {
      return this.clan;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], name);
          writer.writeObject($responseFields[2], clan.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Player3{"
          + "__typename=" + __typename + ", "
          + "name=" + name + ", "
          + "clan=" + clan
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Player3) {
        Player3 that = (Player3) o;
        return this.__typename.equals(that.__typename)
         && this.name.equals(that.name)
         && this.clan.equals(that.clan);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= name.hashCode();
        h *= 1000003;
        h ^= clan.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads __typename and name, then the clan as a nested object through one shared Clan mapper.
     */
    public static final class Mapper implements ResponseFieldMapper<Player3> {
      final Clan.Mapper clanFieldMapper = new Clan.Mapper();

      @Override
      public Player3 map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String name = reader.readString($responseFields[1]);
        final Clan clan = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<Clan>() {
          @Override
          public Clan read(ResponseReader reader) {
            return clanFieldMapper.map(reader);
          }
        });
        return new Player3(__typename, name, clan);
      }
    }
  }

  /**
   * Clan of a player: an optional name and a required integer badge id.
   */
  public static class Clan {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("badgeId", "badgeId", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    /**
     * The only nullable field in this class; equals, hashCode and toString all handle null here.
     */
    final @Nullable String name;

    /**
     * Required int, so a reply must carry it; it is written back with writeInt and hashed by XOR
     * as it is.
     */
    final int badgeId;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Clan(@NotNull String __typename, @Nullable String name, int badgeId) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.name = name;
      this.badgeId = badgeId;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @Nullable String name() {
      return this.name;
    }

    public int badgeId() {
      return this.badgeId;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], name);
          writer.writeInt($responseFields[2], badgeId);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Clan{"
          + "__typename=" + __typename + ", "
          + "name=" + name + ", "
          + "badgeId=" + badgeId
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Clan) {
        Clan that = (Clan) o;
        return this.__typename.equals(that.__typename)
         && ((this.name == null) ? (that.name == null) : this.name.equals(that.name))
         && this.badgeId == that.badgeId;
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        // A null clan name adds 0, so its hash is decided by __typename and badgeId alone.
        h ^= (name == null) ? 0 : name.hashCode();
        h *= 1000003;
        h ^= badgeId;
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Clan> {
      @Override
      public Clan map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // May be null and is passed on as is; the badge id below is unboxed into int, so a missing
        // badge id fails at that line instead.
        final String name = reader.readString($responseFields[1]);
        final int badgeId = reader.readInt($responseFields[2]);
        return new Clan(__typename, name, badgeId);
      }
    }
  }
}
