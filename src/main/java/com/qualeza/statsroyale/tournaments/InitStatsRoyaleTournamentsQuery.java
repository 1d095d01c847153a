/*
 * Builds one GraphQL query with two variables. In a single round trip it asks for the maintenance
 * record, under the alias maintenance, and for tournaments, under the alias activeTournaments. It
 * then maps the JSON reply into immutable value objects. Callers build it directly or with
 * Builder, and both require both inputs. The Apollo runtime then takes the document, variables and
 * request body from it and parses replies through parse. Data.Mapper reads maintenance first and
 * activeTournaments second, and each has its own mapper chain down to Maintenance1 items or
 * TournamentField fragments. Every value class pairs that mapper with a marshaller that writes the
 * same keys in the same order.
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
import com.qualeza.statsroyale.tournaments.type.FindMaintenanceInput;
import com.qualeza.statsroyale.tournaments.type.FindTournamentsInput;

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
 * First request of the tournaments screen, sent without a user: the release maintenance
 * window and the tournaments that are currently running.
 */
public final class InitStatsRoyaleTournamentsQuery implements Query<InitStatsRoyaleTournamentsQuery.Data, InitStatsRoyaleTournamentsQuery.Data, InitStatsRoyaleTournamentsQuery.Variables> {
  /**
   * Fixed identifier returned by operationId(); the runtime uses it to refer to this operation
   * when the document text is left out of a request.
   */
  public static final String OPERATION_ID = "d16dc5ffcd23bfb3bc90586761b3256a93758208aef4228d933fa95eb62c7472";

  /**
   * The operation text followed by the definitions of every fragment it spreads, directly or
   * through another fragment (TournamentField, EventField).
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query InitStatsRoyaleTournaments($maintenanceInput: FindMaintenanceInput!, $findActiveTournamentsInput: FindTournamentsInput!) {\n"
        + "  maintenance: findMaintenance(input: $maintenanceInput) {\n"
        + "    __typename\n"
        + "    maintenance {\n"
        + "      __typename\n"
        + "      isActive\n"
        + "      endedAt\n"
        + "    }\n"
        + "  }\n"
        + "  activeTournaments: findTournaments(input: $findActiveTournamentsInput) {\n"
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
   * Name returned by name(); it matches the operation name at the head of QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "InitStatsRoyaleTournaments";
    }
  };

  /**
   * Set once in the constructor and never replaced, so variables() always returns the same
   * instance.
   */
  private final InitStatsRoyaleTournamentsQuery.Variables variables;

  /**
   * Both inputs are checked before Variables is built, so neither variable can be null once the
   * query exists.
   */
  public InitStatsRoyaleTournamentsQuery(@NotNull FindMaintenanceInput maintenanceInput, @NotNull FindTournamentsInput findActiveTournamentsInput) {
    Utils.checkNotNull(maintenanceInput, "maintenanceInput == null");
    Utils.checkNotNull(findActiveTournamentsInput, "findActiveTournamentsInput == null");
    variables = new InitStatsRoyaleTournamentsQuery.Variables(maintenanceInput, findActiveTournamentsInput);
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
   * Data serves as both the raw and the wrapped result type, so wrapping hands back the same
   * object.
   */
  @Override
  public InitStatsRoyaleTournamentsQuery.Data wrapData(InitStatsRoyaleTournamentsQuery.Data data) {
    return data;
  }

  @Override
  public InitStatsRoyaleTournamentsQuery.Variables variables() {
    return variables;
  }

  /**
   * Returns a new Data.Mapper on each call; its child mappers are fields, so one parse reuses them
   * across the response tree.
   */
  @Override
  public ResponseFieldMapper<InitStatsRoyaleTournamentsQuery.Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public @NotNull OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * All four parse overloads end here. The ByteString forms copy the bytes into a Buffer first,
   * and the forms without adapters pass ScalarTypeAdapters.DEFAULT. Those adapters are what turn
   * the endedAt scalar into an object.
   */
  @Override
  public @NotNull Response<InitStatsRoyaleTournamentsQuery.Data> parse(@NotNull final BufferedSource source,
      @NotNull final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public @NotNull Response<InitStatsRoyaleTournamentsQuery.Data> parse(@NotNull final ByteString byteString,
      @NotNull final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public @NotNull Response<InitStatsRoyaleTournamentsQuery.Data> parse(@NotNull final BufferedSource source) throws
      IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public @NotNull Response<InitStatsRoyaleTournamentsQuery.Data> parse(@NotNull final ByteString byteString) throws
      IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Both short overloads pass false for autoPersistQueries and true for withQueryDocument, so the
   * body carries the full document text with both variables.
   */
  @Override
  public @NotNull ByteString composeRequestBody(
      @NotNull final ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public @NotNull ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public @NotNull ByteString composeRequestBody(final boolean autoPersistQueries,
      final boolean withQueryDocument, @NotNull final ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  /**
   * Mutable holder; each field stays null until its setter is called, despite the annotations.
   */
  public static final class Builder {
    private @NotNull FindMaintenanceInput maintenanceInput;

    private @NotNull FindTournamentsInput findActiveTournamentsInput;

    Builder() {
    }

    public Builder maintenanceInput(@NotNull FindMaintenanceInput maintenanceInput) {
      this.maintenanceInput = maintenanceInput;
      return this;
    }

    public Builder findActiveTournamentsInput(@NotNull FindTournamentsInput findActiveTournamentsInput) {
      this.findActiveTournamentsInput = findActiveTournamentsInput;
      return this;
    }

    /**
     * Both setters must have been called with non-null values, otherwise this throws before any
     * query object exists.
     */
    public InitStatsRoyaleTournamentsQuery build() {
      Utils.checkNotNull(maintenanceInput, "maintenanceInput == null");
      Utils.checkNotNull(findActiveTournamentsInput, "findActiveTournamentsInput == null");
      return new InitStatsRoyaleTournamentsQuery(maintenanceInput, findActiveTournamentsInput);
    }
  }

  /**
   * Holds both request variables as typed fields and in valueMap. The keys are the names the
   * document declares, without the $ sign.
   */
  public static final class Variables extends Operation.Variables {
    private final @NotNull FindMaintenanceInput maintenanceInput;

    private final @NotNull FindTournamentsInput findActiveTournamentsInput;

    /**
     * Transient, so Java serialization leaves it out. Insertion order puts maintenanceInput before
     * findActiveTournamentsInput, the same order the marshaller writes them.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@NotNull FindMaintenanceInput maintenanceInput, @NotNull FindTournamentsInput findActiveTournamentsInput) {
      this.maintenanceInput = maintenanceInput;
      this.findActiveTournamentsInput = findActiveTournamentsInput;
      this.valueMap.put("maintenanceInput", maintenanceInput);
      this.valueMap.put("findActiveTournamentsInput", findActiveTournamentsInput);
    }

    public @NotNull FindMaintenanceInput maintenanceInput() {
      return maintenanceInput;
    }

    public @NotNull FindTournamentsInput findActiveTournamentsInput() {
      return findActiveTournamentsInput;
    }

    /**
     * Callers get a read-only view, so the backing map stays owned by this object.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes each variable under its valueMap key, and lets each input type's own marshaller
      // write its inner fields.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeObject("maintenanceInput", maintenanceInput.marshaller());
          writer.writeObject("findActiveTournamentsInput", findActiveTournamentsInput.marshaller());
        }
      };
    }
  }

  /**
   * Root of the response. Keys of the "data" object, each with the schema field it reads:
   * <ul>
   * <li>maintenance: findMaintenance(input: $maintenanceInput)</li>
   * <li>activeTournaments: findTournaments(input: $findActiveTournamentsInput), may be null</li>
   * </ul>
   * Every findTournaments result is nullable here: aliases of one schema field share its
   * nullability, and the callers null-check the special and freeroll ones.
   */
  public static class Data implements Operation.Data {
    /**
     * Index 0 reads the JSON key maintenance but queries the schema field findMaintenance, and
     * index 1 does the same for activeTournaments and findTournaments. Each argument map ties the
     * argument input to a differently named request variable. The false and true flags mark the
     * first object as required and the second as nullable.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("maintenance", "findMaintenance", new UnmodifiableMapBuilder<String, Object>(1)
            .put("input", new UnmodifiableMapBuilder<String, Object>(2)
              .put("kind", "Variable")
              .put("variableName", "maintenanceInput")
            .build())
          .build(), false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("activeTournaments", "findTournaments", new UnmodifiableMapBuilder<String, Object>(1)
            .put("input", new UnmodifiableMapBuilder<String, Object>(2)
              .put("kind", "Variable")
              .put("variableName", "findActiveTournamentsInput")
            .build())
          .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Required by both the schema entry and the constructor.
     */
    final @NotNull Maintenance maintenance;

    /**
     * May be null, unlike maintenance; equals, hashCode and the marshaller each handle that case.
     */
    final @Nullable ActiveTournaments activeTournaments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(@NotNull Maintenance maintenance, @Nullable ActiveTournaments activeTournaments) {
      // Only maintenance is checked, so a reply with a null maintenance fails during mapping while
      // a null activeTournaments is kept.
      this.maintenance = Utils.checkNotNull(maintenance, "maintenance == null");
      this.activeTournaments = activeTournaments;
    }

    public @NotNull Maintenance maintenance() {
      return this.maintenance;
    }

    public @Nullable ActiveTournaments activeTournaments() {
      return this.activeTournaments;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // The required object is marshalled directly, without the null check that the next line
          // needs.
          writer.writeObject($responseFields[0], maintenance.marshaller());
          // A null activeTournaments is written as an explicit null under its key instead of being
          // skipped.
          writer.writeObject($responseFields[1], activeTournaments != null ? activeTournaments.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // Built on the first call and reused afterwards.
      if ($toString == null) {
        $toString = "Data{"
          + "maintenance=" + maintenance + ", "
          + "activeTournaments=" + activeTournaments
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
        // The required field is compared directly, and the nullable one is compared null-safely,
        // so two nulls compare equal.
        return this.maintenance.equals(that.maintenance)
         && ((this.activeTournaments == null) ? (that.activeTournaments == null) : this.activeTournaments.equals(that.activeTournaments));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Fields are mixed in declaration order, with a null activeTournaments counting as 0. For
      // example, h = ((1000003 ^ maintenanceHash) * 1000003) ^ 0, with int overflow wrapping
      // silently.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= maintenance.hashCode();
        h *= 1000003;
        h ^= (activeTournaments == null) ? 0 : activeTournaments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Both child mappers are created once per Data.Mapper and shared by every map call on it.
       */
      final Maintenance.Mapper maintenanceFieldMapper = new Maintenance.Mapper();

      final ActiveTournaments.Mapper activeTournamentsFieldMapper = new ActiveTournaments.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // Reads the object under the alias key maintenance, not under the schema field name
        // findMaintenance.
        final Maintenance maintenance = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<Maintenance>() {
          @Override
          public Maintenance read(ResponseReader reader) {
            return maintenanceFieldMapper.map(reader);
          }
        });
        // Whatever the reader returns here, including null, goes straight into Data, which accepts
        // null for this field.
        final ActiveTournaments activeTournaments = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<ActiveTournaments>() {
          @Override
          public ActiveTournaments read(ResponseReader reader) {
            return activeTournamentsFieldMapper.map(reader);
          }
        });
        // Maintenance must not be null at this point, or the constructor throws.
        return new Data(maintenance, activeTournaments);
      }
    }
  }

  public static class Maintenance {
    /**
     * Index 0 is the type name and index 1 is the list of records; both are required.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("maintenance", "maintenance", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    /**
     * Required list; each element is a Maintenance1 holding the isActive and endedAt selections.
     */
    final @NotNull List<Maintenance1> maintenance;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Throws on a null typename or a null list, so mapping fails if the reply lacks either one.
     */
    public Maintenance(@NotNull String __typename, @NotNull List<Maintenance1> maintenance) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.maintenance = Utils.checkNotNull(maintenance, "maintenance == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull List<Maintenance1> maintenance() {
      return this.maintenance;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Each item is cast back to Maintenance1 and written with its own marshaller, keeping
          // the list order.
          writer.writeList($responseFields[1], maintenance, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeObject(((Maintenance1) item).marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Maintenance{"
          + "__typename=" + __typename + ", "
          + "maintenance=" + maintenance
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Maintenance) {
        Maintenance that = (Maintenance) o;
        // The list is compared with List.equals, so element order and each record's equals both
        // matter.
        return this.__typename.equals(that.__typename)
         && this.maintenance.equals(that.maintenance);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same multiply-then-XOR scheme over __typename and the list, in that order.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= maintenance.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Maintenance> {
      /**
       * Shared by every element of the list during a single map call.
       */
      final Maintenance1.Mapper maintenance1FieldMapper = new Maintenance1.Mapper();

      @Override
      public Maintenance map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Every element is read as an object and passed to the shared Maintenance1.Mapper, keeping
        // reply order.
        final List<Maintenance1> maintenance = reader.readList($responseFields[1], new ResponseReader.ListReader<Maintenance1>() {
          @Override
          public Maintenance1 read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Maintenance1>() {
              @Override
              public Maintenance1 read(ResponseReader reader) {
                return maintenance1FieldMapper.map(reader);
              }
            });
          }
        });
        return new Maintenance(__typename, maintenance);
      }
    }
  }

  public static class Maintenance1 {
    /**
     * isActive is a required boolean. endedAt is a nullable custom scalar of type CustomType.TIME,
     * which the scalar adapters convert.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("isActive", "isActive", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("endedAt", "endedAt", null, true, CustomType.TIME, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    /**
     * Primitive, because the schema entry marks it required, so it can never hold null.
     */
    final boolean isActive;

    /**
     * Typed as Object because the scalar adapter in use decides its runtime class; null when the
     * reply omits a value.
     */
    final @Nullable Object endedAt;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only __typename is null-checked; endedAt may be null.
     */
    public Maintenance1(@NotNull String __typename, boolean isActive, @Nullable Object endedAt) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.isActive = isActive;
      this.endedAt = endedAt;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public boolean isActive() {
      return this.isActive;
    }

    public @Nullable Object endedAt() {
      return this.endedAt;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeBoolean($responseFields[1], isActive);
          // The cast holds because forCustomType builds a CustomTypeField; the scalar adapters
          // turn endedAt back into JSON.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[2], endedAt);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Maintenance1{"
          + "__typename=" + __typename + ", "
          + "isActive=" + isActive + ", "
          + "endedAt=" + endedAt
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Maintenance1) {
        Maintenance1 that = (Maintenance1) o;
        // endedAt is compared null-safely, so two records with a null end time and matching other
        // fields are equal.
        return this.__typename.equals(that.__typename)
         && this.isActive == that.isActive
         && ((this.endedAt == null) ? (that.endedAt == null) : this.endedAt.equals(that.endedAt));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Boolean.hashCode gives 1231 for true and 1237 for false. For example, h = ((((1000003 ^
      // typenameHash) * 1000003) ^ 1231) * 1000003) ^ 0 for an active record with a null endedAt.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(isActive).hashCode();
        h *= 1000003;
        h ^= (endedAt == null) ? 0 : endedAt.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Maintenance1> {
      @Override
      public Maintenance1 map(ResponseReader reader) {
        // Reads the three fields by index in the order of $responseFields: typename, then
        // isActive, then endedAt.
        final String __typename = reader.readString($responseFields[0]);
        final boolean isActive = reader.readBoolean($responseFields[1]);
        // The cast matches the forCustomType entry, and the reader applies the scalar adapter for
        // CustomType.TIME.
        final Object endedAt = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[2]);
        return new Maintenance1(__typename, isActive, endedAt);
      }
    }
  }

  public static class ActiveTournaments {
    /**
     * Index 0 is the type name and index 1 is the tournament list; both are required.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("tournaments", "tournaments", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull List<Tournament> tournaments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Throws on a null typename or a null list, so a present activeTournaments object must carry
     * both.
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

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Each item is cast back to this class's own Tournament and written with its marshaller,
          // keeping the list order.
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
        $toString = "ActiveTournaments{"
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
      // The instanceof test is on this class, so an object of another class holding the same data
      // never compares equal.
      if (o instanceof ActiveTournaments) {
        ActiveTournaments that = (ActiveTournaments) o;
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

    public static final class Mapper implements ResponseFieldMapper<ActiveTournaments> {
      final Tournament.Mapper tournamentFieldMapper = new Tournament.Mapper();

      @Override
      public ActiveTournaments map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Every element is read as an object and mapped by the shared Tournament.Mapper, in reply
        // order.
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

  public static class Tournament {
    /**
     * Only index 0 is read by the mapper and written by the marshaller.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    /**
     * Holds the fragment data, which is read from the same JSON object as __typename.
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
          // The fragment marshaller then writes into the same writer, so its fields sit beside
          // __typename in this tournament's object.
          writer.writeString($responseFields[0], __typename);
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
      // The instanceof test is on this nested Tournament, so a FindTournamentsQuery.Tournament
      // with identical data is not equal to it.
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
        // The same reader goes on to the fragments mapper, so the fragment's fields are taken from
        // this tournament's object.
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Tournament(__typename, fragments);
      }
    }

    /**
     * Groups the fragments spread into a tournament; TournamentField is the only one, and it is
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
         * The fragment entry is keyed on __typename and has no type conditions attached.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final TournamentField.Mapper tournamentFieldFieldMapper = new TournamentField.Mapper();

        @Override
        public @NotNull Fragments map(ResponseReader reader) {
          // The result goes into the Fragments constructor, which throws if the reader produced
          // null.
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
