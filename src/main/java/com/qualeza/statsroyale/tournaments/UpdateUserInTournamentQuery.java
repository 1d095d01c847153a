/*
 * Describes one GraphQL read and converts in both directions between Java objects and its JSON. A
 * caller supplies six input objects, either through the constructor or through the Builder. They
 * are wrapped in Variables, whose marshaller writes them under the variable names declared in
 * QUERY_DOCUMENT, and composeRequestBody pairs those variables with the document. On the way back,
 * parse hands the JSON to the library parser, which drives Data.Mapper; that mapper calls one
 * nested mapper per root alias, and each list item passes the same reader on to the
 * TournamentField, EventField or Player mapper. Every response class is immutable once built,
 * caches its toString and hashCode, and can write itself back out in the order it was read.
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
import com.qualeza.statsroyale.tournaments.type.FindEventsInput;
import com.qualeza.statsroyale.tournaments.type.FindTournamentsInput;
import com.qualeza.statsroyale.tournaments.type.GetTournamentPlayersWithRewardInput;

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
 * Periodic refresh for a player who is in a tournament: running tournaments, active auto
 * events, that tournament (by id) with its players, and the open freeroll and special
 * tournaments.
 */
public final class UpdateUserInTournamentQuery implements Query<UpdateUserInTournamentQuery.Data, UpdateUserInTournamentQuery.Data, UpdateUserInTournamentQuery.Variables> {
  /**
   * Opaque fixed identifier returned by operationId(). The request composer puts it in the body
   * only when persisted queries are requested. Nothing in this class computes it from
   * QUERY_DOCUMENT; it is compared and sent as the literal string.
   */
  public static final String OPERATION_ID = "ff9b141cd32a613b6d8515d17ef71985b5a6140911abe1d93b986a476c7a7e97";

  /**
   * The operation text followed by the definitions of every fragment it spreads, directly or
   * through another fragment (TournamentField, EventField).
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query UpdateUserInTournament($findActiveTournamentsInput: FindTournamentsInput!, $findEventsInput: FindEventsInput!, $tournamentInput: FindTournamentsInput!, $playersInput: GetTournamentPlayersWithRewardInput!, $findFreerollTournamentsInput: FindTournamentsInput!, $findSpecialTournamentsInput: FindTournamentsInput!) {\n"
        + "  activeTournaments: findTournaments(input: $findActiveTournamentsInput) {\n"
        + "    __typename\n"
        + "    tournaments {\n"
        + "      __typename\n"
        + "      ...TournamentField\n"
        + "    }\n"
        + "  }\n"
        + "  events: findEvents(input: $findEventsInput) {\n"
        + "    __typename\n"
        + "    events {\n"
        + "      __typename\n"
        + "      ...EventField\n"
        + "    }\n"
        + "  }\n"
        + "  tournament: findTournaments(input: $tournamentInput) {\n"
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
        + "    }\n"
        + "  }\n"
        + "  freerollTournaments: findTournaments(input: $findFreerollTournamentsInput) {\n"
        + "    __typename\n"
        + "    tournaments {\n"
        + "      __typename\n"
        + "      ...TournamentField\n"
        + "    }\n"
        + "  }\n"
        + "  specialTournaments: findTournaments(input: $findSpecialTournamentsInput) {\n"
        + "    __typename\n"
        + "    tournaments {\n"
        + "      __typename\n"
        + "      ...TournamentField\n"
        + "    }\n"
        + "  }\n"
        + "}"
        + "\n" + TournamentField.FRAGMENT_DEFINITION
        + "\n" + EventField.FRAGMENT_DEFINITION
  );

  /**
   * Single shared instance. The name it returns is the one after "query" in QUERY_DOCUMENT, and
   * the composer sends it as the operation name. A GraphQL server picks the operation in the
   * document by that name, so the two strings have to stay identical.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "UpdateUserInTournament";
    }
  };

  /**
   * Built once in the constructor and never replaced, so every call to variables() and every
   * composed request body carries the same six inputs.
   */
  private final UpdateUserInTournamentQuery.Variables variables;

  /**
   * All six inputs are required. A null argument stops construction with a NullPointerException
   * whose message names the parameter, before any Variables object exists. No check relates the
   * inputs to one another, so the same FindTournamentsInput instance can be passed for several
   * aliases.
   */
  public UpdateUserInTournamentQuery(@NotNull FindTournamentsInput findActiveTournamentsInput, @NotNull FindEventsInput findEventsInput, @NotNull FindTournamentsInput tournamentInput, @NotNull GetTournamentPlayersWithRewardInput playersInput, @NotNull FindTournamentsInput findFreerollTournamentsInput, @NotNull FindTournamentsInput findSpecialTournamentsInput) {
    Utils.checkNotNull(findActiveTournamentsInput, "findActiveTournamentsInput == null");
    Utils.checkNotNull(findEventsInput, "findEventsInput == null");
    Utils.checkNotNull(tournamentInput, "tournamentInput == null");
    Utils.checkNotNull(playersInput, "playersInput == null");
    Utils.checkNotNull(findFreerollTournamentsInput, "findFreerollTournamentsInput == null");
    Utils.checkNotNull(findSpecialTournamentsInput, "findSpecialTournamentsInput == null");
    // The argument order has to follow the Variables constructor exactly. Four of the six
    // parameters share the type FindTournamentsInput, so a swapped pair would still compile and
    // would send one alias's filter to another alias.
    variables = new UpdateUserInTournamentQuery.Variables(findActiveTournamentsInput, findEventsInput, tournamentInput, playersInput, findFreerollTournamentsInput, findSpecialTournamentsInput);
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
   * Data is both the raw and the wrapped result type of this Query, so the parsed object is passed
   * through unchanged.
   */
  @Override
  public UpdateUserInTournamentQuery.Data wrapData(UpdateUserInTournamentQuery.Data data) {
    return data;
  }

  @Override
  public UpdateUserInTournamentQuery.Variables variables() {
    return variables;
  }

  /**
   * Returns a fresh Data.Mapper on each call. Its field initialisers build the whole tree of
   * nested mappers once, and that tree is reused for every item of every list while one response
   * is read.
   */
  @Override
  public ResponseFieldMapper<UpdateUserInTournamentQuery.Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  /**
   * Alternative to the six-argument constructor for callers that prefer named setters; nothing is
   * validated until build().
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public @NotNull OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Reads the JSON body from the source with the library's simple response parser. The parser uses
   * responseFieldMapper() for the "data" object and returns that data together with any errors the
   * response carries. The other three parse overloads all end up here.
   */
  @Override
  public @NotNull Response<UpdateUserInTournamentQuery.Data> parse(@NotNull final BufferedSource source,
      @NotNull final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Writes the bytes into a new okio Buffer so they can be read as a BufferedSource, then
   * delegates to the source-based overload with the same adapters.
   */
  @Override
  public @NotNull Response<UpdateUserInTournamentQuery.Data> parse(@NotNull final ByteString byteString,
      @NotNull final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  /**
   * Uses the library's default scalar adapters, as the ByteString overload below also does. Custom
   * scalar mappings take effect only when they are passed explicitly to the two-argument forms.
   */
  @Override
  public @NotNull Response<UpdateUserInTournamentQuery.Data> parse(@NotNull final BufferedSource source) throws
      IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public @NotNull Response<UpdateUserInTournamentQuery.Data> parse(@NotNull final ByteString byteString) throws
      IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Persisted queries are off and the document text is included, so this body does not depend on
   * the server already knowing OPERATION_ID.
   */
  @Override
  public @NotNull ByteString composeRequestBody(
      @NotNull final ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  /**
   * Same flags as the overload above, but with the library's default scalar adapters.
   */
  @Override
  public @NotNull ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Full-control variant: the caller chooses whether the persisted-query extension is added and
   * whether the document text is sent. The two overloads above call the composer directly with
   * fixed flags instead of delegating here.
   */
  @Override
  public @NotNull ByteString composeRequestBody(final boolean autoPersistQueries,
      final boolean withQueryDocument, @NotNull final ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  /**
   * Mutable collector for the six inputs. Each setter overwrites any earlier value for its slot,
   * and setters can be called in any order. Because build() reads the current slots each time, one
   * builder can produce several queries.
   */
  public static final class Builder {
    /**
     * Holds null until its setter runs, despite the annotation. The annotation describes what
     * build() demands, not the state of a fresh builder; the other five slots behave the same way.
     */
    private @NotNull FindTournamentsInput findActiveTournamentsInput;

    private @NotNull FindEventsInput findEventsInput;

    private @NotNull FindTournamentsInput tournamentInput;

    private @NotNull GetTournamentPlayersWithRewardInput playersInput;

    private @NotNull FindTournamentsInput findFreerollTournamentsInput;

    private @NotNull FindTournamentsInput findSpecialTournamentsInput;

    /**
     * Package-private, so code outside the package obtains a builder only through
     * UpdateUserInTournamentQuery.builder().
     */
    Builder() {
    }

    /**
     * Returns this so that calls chain. A null argument is accepted here and is rejected only
     * later, by build().
     */
    public Builder findActiveTournamentsInput(@NotNull FindTournamentsInput findActiveTournamentsInput) {
      this.findActiveTournamentsInput = findActiveTournamentsInput;
      return this;
    }

    public Builder findEventsInput(@NotNull FindEventsInput findEventsInput) {
      this.findEventsInput = findEventsInput;
      return this;
    }

    public Builder tournamentInput(@NotNull FindTournamentsInput tournamentInput) {
      this.tournamentInput = tournamentInput;
      return this;
    }

    public Builder playersInput(@NotNull GetTournamentPlayersWithRewardInput playersInput) {
      this.playersInput = playersInput;
      return this;
    }

    public Builder findFreerollTournamentsInput(@NotNull FindTournamentsInput findFreerollTournamentsInput) {
      this.findFreerollTournamentsInput = findFreerollTournamentsInput;
      return this;
    }

    public Builder findSpecialTournamentsInput(@NotNull FindTournamentsInput findSpecialTournamentsInput) {
      this.findSpecialTournamentsInput = findSpecialTournamentsInput;
      return this;
    }

    /**
     * Checks the six slots in declaration order and throws on the first one still null. For
     * example, a builder missing both the events and the players inputs reports findEventsInput,
     * because that check comes first.
     */
    public UpdateUserInTournamentQuery build() {
      Utils.checkNotNull(findActiveTournamentsInput, "findActiveTournamentsInput == null");
      Utils.checkNotNull(findEventsInput, "findEventsInput == null");
      Utils.checkNotNull(tournamentInput, "tournamentInput == null");
      Utils.checkNotNull(playersInput, "playersInput == null");
      Utils.checkNotNull(findFreerollTournamentsInput, "findFreerollTournamentsInput == null");
      Utils.checkNotNull(findSpecialTournamentsInput, "findSpecialTournamentsInput == null");
      // The constructor runs the same null checks again; they always pass here because the six
      // values were verified just above.
      return new UpdateUserInTournamentQuery(findActiveTournamentsInput, findEventsInput, tournamentInput, playersInput, findFreerollTournamentsInput, findSpecialTournamentsInput);
    }
  }

  /**
   * Immutable holder of the six request variables. It exposes them as typed getters for Java
   * callers and as a name-to-value map for the library. The key strings used below must equal the
   * $-names in QUERY_DOCUMENT and the variableName entries in Data.$responseFields; otherwise the
   * server or the cache would look up a variable that was never sent.
   */
  public static final class Variables extends Operation.Variables {
    private final @NotNull FindTournamentsInput findActiveTournamentsInput;

    private final @NotNull FindEventsInput findEventsInput;

    private final @NotNull FindTournamentsInput tournamentInput;

    private final @NotNull GetTournamentPlayersWithRewardInput playersInput;

    private final @NotNull FindTournamentsInput findFreerollTournamentsInput;

    private final @NotNull FindTournamentsInput findSpecialTournamentsInput;

    /**
     * A LinkedHashMap keeps insertion order, so iterating the map yields the variables in the
     * order the query declares them. It is transient, so Java serialization of this object skips
     * it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    /**
     * Package-private and reached only through the outer constructor, which has already rejected
     * nulls, so nothing is checked again here.
     */
    Variables(@NotNull FindTournamentsInput findActiveTournamentsInput, @NotNull FindEventsInput findEventsInput, @NotNull FindTournamentsInput tournamentInput, @NotNull GetTournamentPlayersWithRewardInput playersInput, @NotNull FindTournamentsInput findFreerollTournamentsInput, @NotNull FindTournamentsInput findSpecialTournamentsInput) {
      this.findActiveTournamentsInput = findActiveTournamentsInput;
      this.findEventsInput = findEventsInput;
      this.tournamentInput = tournamentInput;
      this.playersInput = playersInput;
      this.findFreerollTournamentsInput = findFreerollTournamentsInput;
      this.findSpecialTournamentsInput = findSpecialTournamentsInput;
      // Stores the same references held in the fields above. Since neither the fields nor the map
      // change afterwards, valueMap() and the getters always report the same objects.
      this.valueMap.put("findActiveTournamentsInput", findActiveTournamentsInput);
      this.valueMap.put("findEventsInput", findEventsInput);
      this.valueMap.put("tournamentInput", tournamentInput);
      this.valueMap.put("playersInput", playersInput);
      this.valueMap.put("findFreerollTournamentsInput", findFreerollTournamentsInput);
      this.valueMap.put("findSpecialTournamentsInput", findSpecialTournamentsInput);
    }

    public @NotNull FindTournamentsInput findActiveTournamentsInput() {
      return findActiveTournamentsInput;
    }

    public @NotNull FindEventsInput findEventsInput() {
      return findEventsInput;
    }

    public @NotNull FindTournamentsInput tournamentInput() {
      return tournamentInput;
    }

    public @NotNull GetTournamentPlayersWithRewardInput playersInput() {
      return playersInput;
    }

    public @NotNull FindTournamentsInput findFreerollTournamentsInput() {
      return findFreerollTournamentsInput;
    }

    public @NotNull FindTournamentsInput findSpecialTournamentsInput() {
      return findSpecialTournamentsInput;
    }

    /**
     * Returns a read-only view, so callers cannot add or remove variables. The input objects
     * inside it are the same instances that were passed to the constructor.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * Each call returns a new marshaller that reads the final fields, so it can be invoked any
     * number of times and always writes the same six entries.
     */
    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Each input is written as a nested object through its own type's marshaller, in
          // declaration order. These names become the keys of the request's variables object and
          // must stay identical to the keys used in valueMap.
          writer.writeObject("findActiveTournamentsInput", findActiveTournamentsInput.marshaller());
          writer.writeObject("findEventsInput", findEventsInput.marshaller());
          writer.writeObject("tournamentInput", tournamentInput.marshaller());
          writer.writeObject("playersInput", playersInput.marshaller());
          writer.writeObject("findFreerollTournamentsInput", findFreerollTournamentsInput.marshaller());
          writer.writeObject("findSpecialTournamentsInput", findSpecialTournamentsInput.marshaller());
        }
      };
    }
  }

  /**
   * Root of the response. Keys of the "data" object, each with the schema field it reads:
   * <ul>
   * <li>activeTournaments: findTournaments(input: $findActiveTournamentsInput), may be null</li>
   * <li>events: findEvents(input: $findEventsInput)</li>
   * <li>tournament: findTournaments(input: $tournamentInput), may be null</li>
   * <li>getTournamentPlayersWithReward: getTournamentPlayersWithReward(input: $playersInput)</li>
   * <li>freerollTournaments: findTournaments(input: $findFreerollTournamentsInput), may be null</li>
   * <li>specialTournaments: findTournaments(input: $findSpecialTournamentsInput), may be null</li>
   * </ul>
   * Every findTournaments result is nullable here: aliases of one schema field share its
   * nullability, and the callers null-check the special and freeroll ones.
   */
  public static class Data implements Operation.Data {
    /**
     * Each entry gives the response key, the schema field, the arguments, the optional flag and
     * the conditions. Index positions matter: the marshaller writes indexes 0 to 5, and the Mapper
     * reads the same indexes in the same order. The argument maps mark input as bound to a named
     * variable rather than an inline literal, so the library resolves the real value from
     * Variables, for instance when it keys cached results for the four findTournaments aliases.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("activeTournaments", "findTournaments", new UnmodifiableMapBuilder<String, Object>(1)
            .put("input", new UnmodifiableMapBuilder<String, Object>(2)
              .put("kind", "Variable")
              .put("variableName", "findActiveTournamentsInput")
            .build())
          .build(), true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("events", "findEvents", new UnmodifiableMapBuilder<String, Object>(1)
            .put("input", new UnmodifiableMapBuilder<String, Object>(2)
              .put("kind", "Variable")
              .put("variableName", "findEventsInput")
            .build())
          .build(), false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("tournament", "findTournaments", new UnmodifiableMapBuilder<String, Object>(1)
            .put("input", new UnmodifiableMapBuilder<String, Object>(2)
              .put("kind", "Variable")
              .put("variableName", "tournamentInput")
            .build())
          .build(), true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("getTournamentPlayersWithReward", "getTournamentPlayersWithReward", new UnmodifiableMapBuilder<String, Object>(1)
            .put("input", new UnmodifiableMapBuilder<String, Object>(2)
              .put("kind", "Variable")
              .put("variableName", "playersInput")
            .build())
          .build(), false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("freerollTournaments", "findTournaments", new UnmodifiableMapBuilder<String, Object>(1)
            .put("input", new UnmodifiableMapBuilder<String, Object>(2)
              .put("kind", "Variable")
              .put("variableName", "findFreerollTournamentsInput")
            .build())
          .build(), true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("specialTournaments", "findTournaments", new UnmodifiableMapBuilder<String, Object>(1)
            .put("input", new UnmodifiableMapBuilder<String, Object>(2)
              .put("kind", "Variable")
              .put("variableName", "findSpecialTournamentsInput")
            .build())
          .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null when the response carries null for this alias, which the optional flag at index 0
     * permits.
     */
    final @Nullable ActiveTournaments activeTournaments;

    /**
     * Required: its table entry has optional set to false and the constructor rejects null, so
     * code calling events() needs no null check.
     */
    final @NotNull Events events;

    /**
     * Holds the alias "tournament". Its list items are Tournament2, a type separate from the
     * Tournament items of activeTournaments even though both carry TournamentField.
     */
    final @Nullable Tournament1 tournament;

    /**
     * Required in the same way as events, through index 3 of the field table and the constructor
     * check.
     */
    final @NotNull GetTournamentPlayersWithReward getTournamentPlayersWithReward;

    final @Nullable FreerollTournaments freerollTournaments;

    final @Nullable SpecialTournaments specialTournaments;

    /**
     * Cached string, filled on the first toString() call and volatile so that other threads see
     * it. Two threads racing on the first call may each build it, and because the fields never
     * change they build the same text.
     */
    private transient volatile String $toString;

    /**
     * Cached hash. It is meaningful only once $hashCodeMemoized is true; before that it holds the
     * default 0.
     */
    private transient volatile int $hashCode;

    /**
     * Raised after $hashCode is stored. Because both fields are volatile, a thread that reads true
     * here also sees the stored hash.
     */
    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only the two required children are checked. The four optional aliases are stored exactly as
     * given, null included.
     */
    public Data(@Nullable ActiveTournaments activeTournaments, @NotNull Events events, @Nullable Tournament1 tournament, @NotNull GetTournamentPlayersWithReward getTournamentPlayersWithReward, @Nullable FreerollTournaments freerollTournaments, @Nullable SpecialTournaments specialTournaments) {
      this.activeTournaments = activeTournaments;
      this.events = Utils.checkNotNull(events, "events == null");
      this.tournament = tournament;
      this.getTournamentPlayersWithReward = Utils.checkNotNull(getTournamentPlayersWithReward, "getTournamentPlayersWithReward == null");
      this.freerollTournaments = freerollTournaments;
      this.specialTournaments = specialTournaments;
    }

    public @Nullable ActiveTournaments activeTournaments() {
      return this.activeTournaments;
    }

    public @NotNull Events events() {
      return this.events;
    }

    public @Nullable Tournament1 tournament() {
      return this.tournament;
    }

    public @NotNull GetTournamentPlayersWithReward getTournamentPlayersWithReward() {
      return this.getTournamentPlayersWithReward;
    }

    public @Nullable FreerollTournaments freerollTournaments() {
      return this.freerollTournaments;
    }

    public @Nullable SpecialTournaments specialTournaments() {
      return this.specialTournaments;
    }

    /**
     * Writes the six root fields back in table order. For an absent optional alias it passes null
     * as the marshaller rather than skipping the key, so the written data still contains all six
     * keys.
     */
    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeObject($responseFields[0], activeTournaments != null ? activeTournaments.marshaller() : null);
          writer.writeObject($responseFields[1], events.marshaller());
          writer.writeObject($responseFields[2], tournament != null ? tournament.marshaller() : null);
          writer.writeObject($responseFields[3], getTournamentPlayersWithReward.marshaller());
          writer.writeObject($responseFields[4], freerollTournaments != null ? freerollTournaments.marshaller() : null);
          writer.writeObject($responseFields[5], specialTournaments != null ? specialTournaments.marshaller() : null);
        }
      };
    }

    /**
     * Built once from the children's own toString values, which are cached as well, so logging the
     * same Data repeatedly builds the text only on the first call.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "activeTournaments=" + activeTournaments + ", "
          + "events=" + events + ", "
          + "tournament=" + tournament + ", "
          + "getTournamentPlayersWithReward=" + getTournamentPlayersWithReward + ", "
          + "freerollTournaments=" + freerollTournaments + ", "
          + "specialTournaments=" + specialTournaments
          + "}";
      }
      return $toString;
    }

    /**
     * Two Data objects are equal when all six children are equal. An optional child matches only
     * when both sides are null, or when both are present and equal.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        return ((this.activeTournaments == null) ? (that.activeTournaments == null) : this.activeTournaments.equals(that.activeTournaments))
         && this.events.equals(that.events)
         && ((this.tournament == null) ? (that.tournament == null) : this.tournament.equals(that.tournament))
         && this.getTournamentPlayersWithReward.equals(that.getTournamentPlayersWithReward)
         && ((this.freerollTournaments == null) ? (that.freerollTournaments == null) : this.freerollTournaments.equals(that.freerollTournaments))
         && ((this.specialTournaments == null) ? (that.specialTournaments == null) : this.specialTournaments.equals(that.specialTournaments));
      }
      return false;
    }

    /**
     * Combines the six child hashes in field order. For each child, the running value is
     * multiplied by 1000003 and then XORed with that child's hash, with a null child contributing
     * 0. The int arithmetic wraps on overflow, and equal Data objects always hash alike because
     * each child is treated the same way as in equals.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (activeTournaments == null) ? 0 : activeTournaments.hashCode();
        h *= 1000003;
        h ^= events.hashCode();
        h *= 1000003;
        h ^= (tournament == null) ? 0 : tournament.hashCode();
        h *= 1000003;
        h ^= getTournamentPlayersWithReward.hashCode();
        h *= 1000003;
        h ^= (freerollTournaments == null) ? 0 : freerollTournaments.hashCode();
        h *= 1000003;
        h ^= (specialTournaments == null) ? 0 : specialTournaments.hashCode();
        // The hash is stored before the flag is raised. In the reverse order, another thread could
        // see the flag set while $hashCode still held 0.
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Holds one mapper per root alias in fields, so a single Data.Mapper reuses the same six
     * nested mappers across every call to map().
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      final ActiveTournaments.Mapper activeTournamentsFieldMapper = new ActiveTournaments.Mapper();

      final Events.Mapper eventsFieldMapper = new Events.Mapper();

      final Tournament1.Mapper tournament1FieldMapper = new Tournament1.Mapper();

      final GetTournamentPlayersWithReward.Mapper getTournamentPlayersWithRewardFieldMapper = new GetTournamentPlayersWithReward.Mapper();

      final FreerollTournaments.Mapper freerollTournamentsFieldMapper = new FreerollTournaments.Mapper();

      final SpecialTournaments.Mapper specialTournamentsFieldMapper = new SpecialTournaments.Mapper();

      /**
       * Reads the six root fields in table order and builds the immutable Data from them. Each
       * ObjectReader callback runs only when the field holds an object; for a JSON null the reader
       * hands back null instead of calling the nested mapper.
       */
      @Override
      public Data map(ResponseReader reader) {
        final ActiveTournaments activeTournaments = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<ActiveTournaments>() {
          @Override
          public ActiveTournaments read(ResponseReader reader) {
            return activeTournamentsFieldMapper.map(reader);
          }
        });
        // events is non-optional. A null here never produces a Data, because the table entry marks
        // the field as required and the constructor rejects null as well.
        final Events events = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<Events>() {
          @Override
          public Events read(ResponseReader reader) {
            return eventsFieldMapper.map(reader);
          }
        });
        final Tournament1 tournament = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<Tournament1>() {
          @Override
          public Tournament1 read(ResponseReader reader) {
            return tournament1FieldMapper.map(reader);
          }
        });
        // Required like events. Its mapper reads plain player entries rather than a fragment.
        final GetTournamentPlayersWithReward getTournamentPlayersWithReward = reader.readObject($responseFields[3], new ResponseReader.ObjectReader<GetTournamentPlayersWithReward>() {
          @Override
          public GetTournamentPlayersWithReward read(ResponseReader reader) {
            return getTournamentPlayersWithRewardFieldMapper.map(reader);
          }
        });
        final FreerollTournaments freerollTournaments = reader.readObject($responseFields[4], new ResponseReader.ObjectReader<FreerollTournaments>() {
          @Override
          public FreerollTournaments read(ResponseReader reader) {
            return freerollTournamentsFieldMapper.map(reader);
          }
        });
        final SpecialTournaments specialTournaments = reader.readObject($responseFields[5], new ResponseReader.ObjectReader<SpecialTournaments>() {
          @Override
          public SpecialTournaments read(ResponseReader reader) {
            return specialTournamentsFieldMapper.map(reader);
          }
        });
        // The checks in the Data constructor are the last guard for the two required aliases
        // before the object goes back to the parser.
        return new Data(activeTournaments, events, tournament, getTournamentPlayersWithReward, freerollTournaments, specialTournaments);
      }
    }
  }

  /**
   * Container for the alias activeTournaments: the object's typename and its list of tournaments.
   * Both fields are required inside the container, even though the container itself may be absent
   * from Data.
   */
  public static class ActiveTournaments {
    /**
     * Index 0 is the typename string and index 1 is the list; the marshaller and the Mapper both
     * rely on these positions.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("tournaments", "tournaments", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    /**
     * Items keep the order they had in the response. Since equals and hashCode follow list order,
     * the same tournaments in a different order make two unequal containers.
     */
    final @NotNull List<Tournament> tournaments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Rejects a null typename or list, so a JSON object that lacks either one cannot become an
     * ActiveTournaments. The list instance is kept as given.
     */
    public ActiveTournaments(@NotNull String __typename, @NotNull List<Tournament> tournaments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.tournaments = Utils.checkNotNull(tournaments, "tournaments == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull List<Tournament> tournaments() {
      return this.tournaments;
    }

    /**
     * Writes the typename and then each tournament through its own marshaller, producing the same
     * shape the Mapper reads.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The callback receives the tournaments field as a raw List and casts each element back
          // to Tournament, so every element has to be a non-null Tournament.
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

    /**
     * Cached after the first call, like Data.toString. The text includes every item's own text, so
     * a long list produces a long string.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "ActiveTournaments{"
          + "__typename=" + __typename + ", "
          + "tournaments=" + tournaments
          + "}";
      }
      return $toString;
    }

    /**
     * Two containers are equal when the typenames match and the lists match element by element, in
     * order.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ActiveTournaments) {
        ActiveTournaments that = (ActiveTournaments) o;
        return this.__typename.equals(that.__typename)
         && this.tournaments.equals(that.tournaments);
      }
      return false;
    }

    /**
     * Uses the same multiply-and-XOR scheme as Data, applied to the typename and then to the
     * list's own hash.
     */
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

    /**
     * The single item mapper lives in a field, so a list of any length is mapped without creating
     * a new mapper per item.
     */
    public static final class Mapper implements ResponseFieldMapper<ActiveTournaments> {
      final Tournament.Mapper tournamentFieldMapper = new Tournament.Mapper();

      @Override
      public ActiveTournaments map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readList calls this ListReader once per element, in order. Each element is then read as
        // an object and handed to the shared item mapper.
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
        return new ActiveTournaments(__typename, tournaments);
      }
    }
  }

  /**
   * One entry of activeTournaments: its typename plus the TournamentField data, both read from the
   * same JSON object.
   */
  public static class Tournament {
    /**
     * Index 0 supplies the typename key for both reading and writing in this class.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    /**
     * Private and reached through fragments(); the fragment's selections are not copied onto this
     * class as separate fields.
     */
    private final @NotNull Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both parts are required, so a list item with no typename cannot become a Tournament.
     */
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

    /**
     * Writes the typename and then lets the fragment add its fields to the same object, rather
     * than nesting them under a new key.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // fragments.marshaller() builds a new marshaller, which is run at once against this same
          // writer.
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

    /**
     * Reads the typename first, then passes the same reader to the fragment mapper, which reads
     * TournamentField's selections from this very object.
     */
    public static final class Mapper implements ResponseFieldMapper<Tournament> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Tournament map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Tournament(__typename, fragments);
      }
    }

    /**
     * Holds the data of the one fragment spread on these items; equality and hash depend only on
     * that fragment.
     */
    public static class Fragments {
      final @NotNull TournamentField tournamentField;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      /**
       * The fragment data is required. The mapper below always supplies it, because the fragment
       * is read for every item.
       */
      public Fragments(@NotNull TournamentField tournamentField) {
        this.tournamentField = Utils.checkNotNull(tournamentField, "tournamentField == null");
      }

      public @NotNull TournamentField tournamentField() {
        return this.tournamentField;
      }

      /**
       * writeFragment merges the fragment's fields into the object currently being written,
       * mirroring how they were read.
       */
      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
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

      /**
       * With a single child, the hash is 1000003 XOR the fragment's hash. For example, a fragment
       * hash of 5 gives 1000006, since 1000003 and 5 share only their lowest set bit.
       */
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

      /**
       * Reads the fragment from the current item's reader. Each Tournament.Mapper holds one
       * instance of it.
       */
      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        /**
         * A fragment entry keyed on __typename with an empty condition list, so the fragment is
         * read for every item, whatever its typename.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        /**
         * Held in a field, so every item in the list is mapped by the same TournamentField mapper.
         */
        final TournamentField.Mapper tournamentFieldFieldMapper = new TournamentField.Mapper();

        @Override
        public @NotNull Fragments map(ResponseReader reader) {
          // readFragment gives this callback a reader over the same JSON object, so
          // TournamentField reads the item's own fields.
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
   * Container for the alias events: a typename and the list of events. Unlike the tournament
   * aliases, the container itself is also required in Data.
   */
  public static class Events {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("events", "events", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    /**
     * Items keep response order, and that order is part of equality and of the hash.
     */
    final @NotNull List<Event> events;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Rejects a null typename or list, even when the container came from a non-null JSON object.
     */
    public Events(@NotNull String __typename, @NotNull List<Event> events) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.events = Utils.checkNotNull(events, "events == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull List<Event> events() {
      return this.events;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Casts each raw element back to Event, so every element has to be a non-null Event.
          writer.writeList($responseFields[1], events, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeObject(((Event) item).marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Events{"
          + "__typename=" + __typename + ", "
          + "events=" + events
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Events) {
        Events that = (Events) o;
        return this.__typename.equals(that.__typename)
         && this.events.equals(that.events);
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
        h ^= events.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * One Event.Mapper is shared by every element of the list.
     */
    public static final class Mapper implements ResponseFieldMapper<Events> {
      final Event.Mapper eventFieldMapper = new Event.Mapper();

      @Override
      public Events map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The ListReader runs once per element, each time reading the element as an object through
        // eventFieldMapper.
        final List<Event> events = reader.readList($responseFields[1], new ResponseReader.ListReader<Event>() {
          @Override
          public Event read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Event>() {
              @Override
              public Event read(ResponseReader reader) {
                return eventFieldMapper.map(reader);
              }
            });
          }
        });
        return new Events(__typename, events);
      }
    }
  }

  /**
   * One entry of the events list: its typename plus the EventField data read from the same JSON
   * object.
   */
  public static class Event {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    /**
     * Private and reached through fragments(). EventField's selections are only available through
     * that wrapper.
     */
    private final @NotNull Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both parts are required, so an event item with no typename fails here.
     */
    public Event(@NotNull String __typename, @NotNull Fragments fragments) {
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
          // Writes the typename, then lets EventField add its fields to this same object.
          writer.writeString($responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Event{"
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
      if (o instanceof Event) {
        Event that = (Event) o;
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

    /**
     * Reads the typename, then hands the same reader to the fragment mapper, which reads
     * EventField from this item.
     */
    public static final class Mapper implements ResponseFieldMapper<Event> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Event map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Event(__typename, fragments);
      }
    }

    /**
     * Holds the EventField data for one event; equality and hash depend only on it.
     */
    public static class Fragments {
      final @NotNull EventField eventField;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(@NotNull EventField eventField) {
        this.eventField = Utils.checkNotNull(eventField, "eventField == null");
      }

      public @NotNull EventField eventField() {
        return this.eventField;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // writeFragment merges EventField's fields into the event's own object instead of
            // nesting them.
            writer.writeFragment(eventField.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "eventField=" + eventField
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
          return this.eventField.equals(that.eventField);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= eventField.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      /**
       * With an empty condition list, EventField is read for every event, whatever its typename.
       */
      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final EventField.Mapper eventFieldFieldMapper = new EventField.Mapper();

        @Override
        public @NotNull Fragments map(ResponseReader reader) {
          // The callback reads from the same object as the enclosing Event.Mapper, so EventField
          // sees the event's own fields.
          final EventField eventField = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<EventField>() {
            @Override
            public EventField read(ResponseReader reader) {
              return eventFieldFieldMapper.map(reader);
            }
          });
          return new Fragments(eventField);
        }
      }
    }
  }

  /**
   * Container for the alias "tournament", which holds the findTournaments result for
   * tournamentInput. It has its own item type, Tournament2, so at compile time its list cannot be
   * mixed with the list of activeTournaments.
   */
  public static class Tournament1 {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("tournaments", "tournaments", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    /**
     * Response order is kept, and equality depends on it, as in the other containers.
     */
    final @NotNull List<Tournament2> tournaments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Rejects a null typename or list; a null container is still allowed at the Data level.
     */
    public Tournament1(@NotNull String __typename, @NotNull List<Tournament2> tournaments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.tournaments = Utils.checkNotNull(tournaments, "tournaments == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull List<Tournament2> tournaments() {
      return this.tournaments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Casts each raw element back to Tournament2, so every element has to be a non-null
          // Tournament2.
          writer.writeList($responseFields[1], tournaments, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeObject(((Tournament2) item).marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Tournament1{"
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
      if (o instanceof Tournament1) {
        Tournament1 that = (Tournament1) o;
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

    /**
     * One Tournament2.Mapper is shared by every element of this alias's list.
     */
    public static final class Mapper implements ResponseFieldMapper<Tournament1> {
      final Tournament2.Mapper tournament2FieldMapper = new Tournament2.Mapper();

      @Override
      public Tournament1 map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Runs once per list element, reading each one as an object through
        // tournament2FieldMapper.
        final List<Tournament2> tournaments = reader.readList($responseFields[1], new ResponseReader.ListReader<Tournament2>() {
          @Override
          public Tournament2 read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Tournament2>() {
              @Override
              public Tournament2 read(ResponseReader reader) {
                return tournament2FieldMapper.map(reader);
              }
            });
          }
        });
        return new Tournament1(__typename, tournaments);
      }
    }
  }

  /**
   * One entry of the "tournament" alias's list: its typename plus the TournamentField data from
   * the same object. Its shape matches Tournament, but the two classes are not interchangeable.
   */
  public static class Tournament2 {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    private final @NotNull Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both parts are required, so an item with no typename fails here.
     */
    public Tournament2(@NotNull String __typename, @NotNull Fragments fragments) {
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
          // Writes the typename, then merges the fragment's fields into the same object.
          writer.writeString($responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Tournament2{"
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
      if (o instanceof Tournament2) {
        Tournament2 that = (Tournament2) o;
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

    /**
     * Reads the typename first, then lets the fragment mapper read TournamentField from the same
     * item.
     */
    public static final class Mapper implements ResponseFieldMapper<Tournament2> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Tournament2 map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Tournament2(__typename, fragments);
      }
    }

    /**
     * Holds the TournamentField data for one Tournament2. It is a separate nested class from
     * Tournament.Fragments, so the two never compare equal to each other.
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

      /**
       * writeFragment adds TournamentField's fields directly to the enclosing item's object.
       */
      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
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

      /**
       * With an empty condition list, TournamentField is read for every item of this alias.
       */
      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final TournamentField.Mapper tournamentFieldFieldMapper = new TournamentField.Mapper();

        @Override
        public @NotNull Fragments map(ResponseReader reader) {
          // The callback reads from the same object as Tournament2.Mapper, so TournamentField sees
          // the item's own fields.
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
   * Container for getTournamentPlayersWithReward: a typename and a list of player entries. Each
   * entry selects only a hashtag, and no fragment is involved.
   */
  public static class GetTournamentPlayersWithReward {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("players", "players", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    /**
     * Players keep response order; equality and the hash depend on that order.
     */
    final @NotNull List<Player> players;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Rejects a null typename or list, so an object without a players list cannot become this
     * container.
     */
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
          // Casts each raw element back to Player, so every element has to be a non-null Player.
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
     * One Player.Mapper is shared by every element of the players list.
     */
    public static final class Mapper implements ResponseFieldMapper<GetTournamentPlayersWithReward> {
      final Player.Mapper playerFieldMapper = new Player.Mapper();

      @Override
      public GetTournamentPlayersWithReward map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Runs once per element, reading each one as an object through playerFieldMapper.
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
   * One player entry: a typename and a hashtag, both required strings. This is the only selection
   * in the query that reads a plain field instead of a fragment.
   */
  public static class Player {
    /**
     * Index 0 is the typename and index 1 the hashtag; both are marked non-optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("hashtag", "hashtag", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    /**
     * Read as a plain string with no format check, and compared exactly, case included, in equals.
     */
    final @NotNull String hashtag;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Rejects a null typename or hashtag, so an entry missing either one fails here.
     */
    public Player(@NotNull String __typename, @NotNull String hashtag) {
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
          // Writes the two strings under the same keys the Mapper reads.
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], hashtag);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Player{"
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
      if (o instanceof Player) {
        Player that = (Player) o;
        return this.__typename.equals(that.__typename)
         && this.hashtag.equals(that.hashtag);
      }
      return false;
    }

    /**
     * Example: if __typename hashed to 1 and hashtag to 2, then 1 times 1000003 gives 1000003, XOR
     * 1 gives 1000002, and times 1000003 gives 1000005000006, which wraps to -722379962 as an int.
     * XOR 2 then yields -722379964.
     */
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
     * Reads the typename and then the hashtag from the same object, and builds the Player from the
     * two strings.
     */
    public static final class Mapper implements ResponseFieldMapper<Player> {
      @Override
      public Player map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String hashtag = reader.readString($responseFields[1]);
        return new Player(__typename, hashtag);
      }
    }
  }

  /**
   * Container for the alias freerollTournaments: a typename and a list of Tournament3 items. It
   * may be absent from Data, but when present both of its fields are required.
   */
  public static class FreerollTournaments {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("tournaments", "tournaments", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    /**
     * Response order is kept, and equality depends on it.
     */
    final @NotNull List<Tournament3> tournaments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Rejects a null typename or list, even though the container itself is optional in Data.
     */
    public FreerollTournaments(@NotNull String __typename, @NotNull List<Tournament3> tournaments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.tournaments = Utils.checkNotNull(tournaments, "tournaments == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull List<Tournament3> tournaments() {
      return this.tournaments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Casts each raw element back to Tournament3, so every element has to be a non-null
          // Tournament3.
          writer.writeList($responseFields[1], tournaments, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeObject(((Tournament3) item).marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "FreerollTournaments{"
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
      if (o instanceof FreerollTournaments) {
        FreerollTournaments that = (FreerollTournaments) o;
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

    /**
     * One Tournament3.Mapper is shared by every element of this alias's list.
     */
    public static final class Mapper implements ResponseFieldMapper<FreerollTournaments> {
      final Tournament3.Mapper tournament3FieldMapper = new Tournament3.Mapper();

      @Override
      public FreerollTournaments map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Runs once per list element, reading each one as an object through
        // tournament3FieldMapper.
        final List<Tournament3> tournaments = reader.readList($responseFields[1], new ResponseReader.ListReader<Tournament3>() {
          @Override
          public Tournament3 read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Tournament3>() {
              @Override
              public Tournament3 read(ResponseReader reader) {
                return tournament3FieldMapper.map(reader);
              }
            });
          }
        });
        return new FreerollTournaments(__typename, tournaments);
      }
    }
  }

  /**
   * One entry of freerollTournaments: its typename plus the TournamentField data from the same
   * object. It has the same shape as Tournament and Tournament2 but is a distinct type.
   */
  public static class Tournament3 {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    private final @NotNull Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both parts are required, so an item with no typename fails here.
     */
    public Tournament3(@NotNull String __typename, @NotNull Fragments fragments) {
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
          // Writes the typename, then merges the fragment's fields into the same object.
          writer.writeString($responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Tournament3{"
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
      if (o instanceof Tournament3) {
        Tournament3 that = (Tournament3) o;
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

    /**
     * Reads the typename, then hands the same reader to the fragment mapper for TournamentField.
     */
    public static final class Mapper implements ResponseFieldMapper<Tournament3> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Tournament3 map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Tournament3(__typename, fragments);
      }
    }

    /**
     * Holds the TournamentField data for one Tournament3; equality and hash depend only on that
     * fragment.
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

      /**
       * writeFragment adds TournamentField's fields directly to the item's object.
       */
      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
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

      /**
       * With an empty condition list, TournamentField is read for every item of this alias.
       */
      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final TournamentField.Mapper tournamentFieldFieldMapper = new TournamentField.Mapper();

        @Override
        public @NotNull Fragments map(ResponseReader reader) {
          // The callback reads from the same object as Tournament3.Mapper, so TournamentField sees
          // the item's own fields.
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
   * Container for the alias specialTournaments: a typename and a list of Tournament4 items. It may
   * be absent from Data, but when present both of its fields are required.
   */
  public static class SpecialTournaments {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("tournaments", "tournaments", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    /**
     * Response order is kept, and equality depends on it.
     */
    final @NotNull List<Tournament4> tournaments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Rejects a null typename or list, even though the container itself is optional in Data.
     */
    public SpecialTournaments(@NotNull String __typename, @NotNull List<Tournament4> tournaments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.tournaments = Utils.checkNotNull(tournaments, "tournaments == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull List<Tournament4> tournaments() {
      return this.tournaments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Casts each raw element back to Tournament4, so every element has to be a non-null
          // Tournament4.
          writer.writeList($responseFields[1], tournaments, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeObject(((Tournament4) item).marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "SpecialTournaments{"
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
      if (o instanceof SpecialTournaments) {
        SpecialTournaments that = (SpecialTournaments) o;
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

    /**
     * One Tournament4.Mapper is shared by every element of this alias's list.
     */
    public static final class Mapper implements ResponseFieldMapper<SpecialTournaments> {
      final Tournament4.Mapper tournament4FieldMapper = new Tournament4.Mapper();

      @Override
      public SpecialTournaments map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Runs once per list element, reading each one as an object through
        // tournament4FieldMapper.
        final List<Tournament4> tournaments = reader.readList($responseFields[1], new ResponseReader.ListReader<Tournament4>() {
          @Override
          public Tournament4 read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Tournament4>() {
              @Override
              public Tournament4 read(ResponseReader reader) {
                return tournament4FieldMapper.map(reader);
              }
            });
          }
        });
        return new SpecialTournaments(__typename, tournaments);
      }
    }
  }

  /**
   * One entry of specialTournaments: its typename plus the TournamentField data from the same
   * object. Like the other tournament item classes, it is a separate type with the same shape.
   */
  public static class Tournament4 {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    private final @NotNull Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both parts are required, so an item with no typename fails here.
     */
    public Tournament4(@NotNull String __typename, @NotNull Fragments fragments) {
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
          // Writes the typename, then merges the fragment's fields into the same object.
          writer.writeString($responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Tournament4{"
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
      if (o instanceof Tournament4) {
        Tournament4 that = (Tournament4) o;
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

    /**
     * Reads the typename, then hands the same reader to the fragment mapper for TournamentField.
     */
    public static final class Mapper implements ResponseFieldMapper<Tournament4> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Tournament4 map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Tournament4(__typename, fragments);
      }
    }

    /**
     * Holds the TournamentField data for one Tournament4; equality and hash depend only on that
     * fragment.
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

      /**
       * writeFragment adds TournamentField's fields directly to the item's object.
       */
      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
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

      /**
       * With an empty condition list, TournamentField is read for every item of this alias.
       */
      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final TournamentField.Mapper tournamentFieldFieldMapper = new TournamentField.Mapper();

        @Override
        public @NotNull Fragments map(ResponseReader reader) {
          // The callback reads from the same object as Tournament4.Mapper, so TournamentField sees
          // the item's own fields.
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
}
