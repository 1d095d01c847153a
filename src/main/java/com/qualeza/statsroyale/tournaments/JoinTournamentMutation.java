/*
 * Builds the joinTournament GraphQL mutation request and turns its JSON response back into typed
 * objects. The constructor or Builder wraps the required JoinTournamentInput in Variables, and
 * OperationRequestBodyComposer combines those variables with QUERY_DOCUMENT and OPERATION_ID into
 * the request body. On the way back, parse hands the body to SimpleOperationResponseParser, which
 * drives Data.Mapper, then JoinTournament.Mapper, then Error.Mapper once for each entry of errors.
 * Error.Mapper picks one of four Error classes by the entry's __typename. Every value class
 * computes its toString and hashCode from its final fields on first use and caches the result.
 */
package com.qualeza.statsroyale.tournaments;

import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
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
import com.qualeza.statsroyale.tournaments.type.JoinTournamentInput;

import java.io.IOException;
import java.util.Arrays;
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
 * Mutation that joins the player to an open tournament. On failure ok is false and errors
 * holds the reasons, read the same way as CreateRequestMutation.Result.errors.
 */
public final class JoinTournamentMutation implements Mutation<JoinTournamentMutation.Data, JoinTournamentMutation.Data, JoinTournamentMutation.Variables> {
  /**
   * Returned by operationId(). The composer sends it as the persisted-query hash when a body is
   * built with autoPersistQueries set.
   */
  public static final String OPERATION_ID = "583b9de4521b54e751581c95b99e961ea5df4b83032735e323d7dcb2aa501001";

  /**
   * Minified once at class load and sent as the query text when withQueryDocument is true. The
   * errors selection asks for message through the ServiceErrorInterface, MaintenanceError and
   * ValidationError fragments, and also for rule and field on ValidationError. The Error classes
   * below read exactly these fields, so a field added here needs a matching ResponseField entry
   * and mapper change.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation joinTournament($input: JoinTournamentInput!) {\n"
        + "  joinTournament(input: $input) {\n"
        + "    __typename\n"
        + "    ok\n"
        + "    errors {\n"
        + "      __typename\n"
        + "      ... on ServiceErrorInterface {\n"
        + "        message\n"
        + "      }\n"
        + "      ... on MaintenanceError {\n"
        + "        message\n"
        + "      }\n"
        + "      ... on ValidationError {\n"
        + "        rule\n"
        + "        message\n"
        + "        field\n"
        + "      }\n"
        + "    }\n"
        + "  }\n"
        + "}"
  );

  /**
   * Carries the same name, joinTournament, that the operation declares in QUERY_DOCUMENT; name()
   * returns this one shared instance.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "joinTournament";
    }
  };

  /**
   * Built once in the constructor and never replaced, so variables() always returns the same
   * object.
   */
  private final JoinTournamentMutation.Variables variables;

  /**
   * A null input fails at once with a NullPointerException carrying "input == null", before any
   * Variables object exists.
   */
  public JoinTournamentMutation(@NotNull JoinTournamentInput input) {
    Utils.checkNotNull(input, "input == null");
    variables = new JoinTournamentMutation.Variables(input);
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
   * Data is both the raw and the wrapped result type of this Mutation, so wrapping returns its
   * argument unchanged.
   */
  @Override
  public JoinTournamentMutation.Data wrapData(JoinTournamentMutation.Data data) {
    return data;
  }

  @Override
  public JoinTournamentMutation.Variables variables() {
    return variables;
  }

  /**
   * Returns a new Data.Mapper on each call. Each mapper creates its child mappers in field
   * initializers and reuses them for every object it reads.
   */
  @Override
  public ResponseFieldMapper<JoinTournamentMutation.Data> responseFieldMapper() {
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
   * All the other parse overloads end here. SimpleOperationResponseParser reads the JSON body,
   * builds Data through responseFieldMapper(), and returns it in a Response together with any
   * GraphQL errors.
   */
  @Override
  public @NotNull Response<JoinTournamentMutation.Data> parse(@NotNull final BufferedSource source,
      @NotNull final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public @NotNull Response<JoinTournamentMutation.Data> parse(@NotNull final ByteString byteString,
      @NotNull final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into an okio Buffer so the BufferedSource overload above can read them.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  /**
   * The overloads without adapters fall back to ScalarTypeAdapters.DEFAULT, so custom scalar
   * adapters apply only when they are passed in explicitly.
   */
  @Override
  public @NotNull Response<JoinTournamentMutation.Data> parse(@NotNull final BufferedSource source) throws
      IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public @NotNull Response<JoinTournamentMutation.Data> parse(@NotNull final ByteString byteString) throws
      IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Default body: autoPersistQueries is false and withQueryDocument is true, so the full
   * QUERY_DOCUMENT text travels with every request.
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

  /**
   * Passes both flags through unchanged. With withQueryDocument false, the request names the query
   * only by OPERATION_ID.
   */
  @Override
  public @NotNull ByteString composeRequestBody(final boolean autoPersistQueries,
      final boolean withQueryDocument, @NotNull final ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  /**
   * Mutable builder whose input stays null until input(...) is called. build() then fails with
   * "input == null". Each build() makes a new mutation from the current value, so one builder can
   * produce several mutations.
   */
  public static final class Builder {
    private @NotNull JoinTournamentInput input;

    Builder() {
    }

    public Builder input(@NotNull JoinTournamentInput input) {
      this.input = input;
      return this;
    }

    public JoinTournamentMutation build() {
      Utils.checkNotNull(input, "input == null");
      return new JoinTournamentMutation(input);
    }
  }

  /**
   * Holds the single request variable. The name "input" matches the $input variable in
   * QUERY_DOCUMENT, and the joinTournament argument binds to it by that name. marshaller() writes
   * the same object under that key through the input's own marshaller.
   */
  public static final class Variables extends Operation.Variables {
    private final @NotNull JoinTournamentInput input;

    /**
     * Filled only in the constructor. valueMap() hands out a read-only view, so callers cannot add
     * or remove variables.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@NotNull JoinTournamentInput input) {
      this.input = input;
      this.valueMap.put("input", input);
    }

    public @NotNull JoinTournamentInput input() {
      return input;
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeObject("input", input.marshaller());
        }
      };
    }
  }

  /**
   * Root of the response. Keys of the "data" object, each with the schema field it reads:
   * <ul>
   * <li>joinTournament: joinTournament(input: $input)</li>
   * </ul>
   */
  public static class Data implements Operation.Data {
    /**
     * Describes the one root field. Its response key and schema name are both joinTournament, and
     * its input argument is bound to the variable named input. false marks the field as non-null.
     * Data.Mapper reads through entry 0 and marshaller() writes through it.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("joinTournament", "joinTournament", new UnmodifiableMapBuilder<String, Object>(1)
            .put("input", new UnmodifiableMapBuilder<String, Object>(2)
              .put("kind", "Variable")
              .put("variableName", "input")
            .build())
          .build(), false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull JoinTournament joinTournament;

    /**
     * This field and the two below cache toString and hashCode. They are volatile so a value
     * stored by one thread is seen by others. If two threads race, both simply compute the same
     * result.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(@NotNull JoinTournament joinTournament) {
      // checkNotNull both checks and returns the value. A response whose joinTournament is null
      // therefore fails here with "joinTournament == null" instead of yielding a Data.
      this.joinTournament = Utils.checkNotNull(joinTournament, "joinTournament == null");
    }

    public @NotNull JoinTournament joinTournament() {
      return this.joinTournament;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes joinTournament back under its response key by delegating to the nested object's
          // marshaller.
          writer.writeObject($responseFields[0], joinTournament.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "joinTournament=" + joinTournament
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
        return this.joinTournament.equals(that.joinTournament);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The hash starts at 1, is multiplied by 1000003, and is XORed with the field hash. With one
      // field the result is 1000003 ^ joinTournament.hashCode(). The boolean flag, not a zero
      // test, marks the cache as filled, so a hash that happens to be 0 is still cached.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= joinTournament.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * readObject finds the joinTournament key and passes a reader positioned on that object to
     * JoinTournament.Mapper. The result becomes the only field of Data.
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      final JoinTournament.Mapper joinTournamentFieldMapper = new JoinTournament.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        final JoinTournament joinTournament = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<JoinTournament>() {
          @Override
          public JoinTournament read(ResponseReader reader) {
            return joinTournamentFieldMapper.map(reader);
          }
        });
        return new Data(joinTournament);
      }
    }
  }

  /**
   * The order in $responseFields is the order the mapper reads and the marshaller writes:
   * __typename, ok, errors. Only errors is declared nullable, by the true passed to forList.
   */
  public static class JoinTournament {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("ok", "ok", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("errors", "errors", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    /**
     * Stored as a primitive because ok is declared non-null in $responseFields.
     */
    final boolean ok;

    /**
     * Null when the server sends no errors list. equals treats null as distinct from an empty
     * list, so an empty list and null never compare equal.
     */
    final @Nullable List<Error> errors;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public JoinTournament(@NotNull String __typename, boolean ok, @Nullable List<Error> errors) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.ok = ok;
      this.errors = errors;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public boolean ok() {
      return this.ok;
    }

    public @Nullable List<Error> errors() {
      return this.errors;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeBoolean($responseFields[1], ok);
          // Casts each item back to Error and writes it with that item's own marshaller. Each
          // concrete class therefore writes back only the fields it read.
          writer.writeList($responseFields[2], errors, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeObject(((Error) item).marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "JoinTournament{"
          + "__typename=" + __typename + ", "
          + "ok=" + ok + ", "
          + "errors=" + errors
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof JoinTournament) {
        JoinTournament that = (JoinTournament) o;
        return this.__typename.equals(that.__typename)
         && this.ok == that.ok
         && ((this.errors == null) ? (that.errors == null) : this.errors.equals(that.errors));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Mixes the three fields in order. For example, ok true contributes Boolean.hashCode 1231
      // and ok false contributes 1237. A null errors list contributes 0 and an empty list
      // contributes List.hashCode 1, so those cases hash apart too.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(ok).hashCode();
        h *= 1000003;
        h ^= (errors == null) ? 0 : errors.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<JoinTournament> {
      final Error.Mapper errorFieldMapper = new Error.Mapper();

      @Override
      public JoinTournament map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final boolean ok = reader.readBoolean($responseFields[1]);
        // Reads each list element as an object and passes it to the shared Error.Mapper, which
        // picks the concrete Error class for that element. When the list itself is null, readList
        // returns null and errors stays null.
        final List<Error> errors = reader.readList($responseFields[2], new ResponseReader.ListReader<Error>() {
          @Override
          public Error read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Error>() {
              @Override
              public Error read(ResponseReader reader) {
                return errorFieldMapper.map(reader);
              }
            });
          }
        });
        return new JoinTournament(__typename, ok, errors);
      }
    }
  }

  /**
   * Polymorphic error entry. The concrete class depends on which type condition in Mapper matches
   * first.
   */
  public interface Error {
    /**
     * Only __typename and marshaller() are shared by all four classes. message, rule and field
     * exist only on the concrete classes, so reaching them needs an instanceof check and a cast.
     */
    String __typename();

    ResponseFieldMarshaller marshaller();

    final class Mapper implements ResponseFieldMapper<Error> {
      /**
       * The names in each type list must match the server's type names letter for letter. The
       * order of the three entries is the order map() tries them in.
       */
      static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[]{"ServiceError","TournamentNotFound","TournamentIsClosed","PlayerAlreadyJoinToTournament","PlayerAlreadyJoinInAnotherTournament","PalyerNotFoundInTournament","PlayerAlreadyLeaveTournament","OverLimitOpenedTournaments","NotEnoughCoinsError","UserNotFoundError","AccessDeniedError","RequestAlreadyExistError","RequestNotFoundError","EventNotFoundError","MaintenanceNotFoundError","CantCancelRequestError"}))),
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[]{"MaintenanceError"}))),
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[]{"ValidationError"})))
      };

      /**
       * One mapper per class, created once per Error.Mapper and reused for every entry. For
       * example, "TournamentNotFound" is in list 0 and yields AsServiceErrorInterface.
       * "MaintenanceError" fails list 0 and matches list 1. "ValidationError" fails both and
       * matches list 2.
       */
      final AsServiceErrorInterface.Mapper asServiceErrorInterfaceFieldMapper = new AsServiceErrorInterface.Mapper();

      final AsMaintenanceError.Mapper asMaintenanceErrorFieldMapper = new AsMaintenanceError.Mapper();

      final AsValidationError.Mapper asValidationErrorFieldMapper = new AsValidationError.Mapper();

      final AsJoinTournamentErrors.Mapper asJoinTournamentErrorsFieldMapper = new AsJoinTournamentErrors.Mapper();

      @Override
      public Error map(ResponseReader reader) {
        // The first type list is checked before the MaintenanceError and ValidationError entries.
        // Any __typename named in that list is returned here as AsServiceErrorInterface, with only
        // __typename and message read.
        Error $result = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<AsServiceErrorInterface>() {
          @Override
          public AsServiceErrorInterface read(ResponseReader reader) {
            return asServiceErrorInterfaceFieldMapper.map(reader);
          }
        });
        if ($result != null) {
          return $result;
        }
        // Reached only when the __typename is absent from the list in entry 0.
        $result = reader.readFragment($responseFields[1], new ResponseReader.ObjectReader<AsMaintenanceError>() {
          @Override
          public AsMaintenanceError read(ResponseReader reader) {
            return asMaintenanceErrorFieldMapper.map(reader);
          }
        });
        if ($result != null) {
          return $result;
        }
        // This is the last typed check, and the only branch that also reads rule and field.
        $result = reader.readFragment($responseFields[2], new ResponseReader.ObjectReader<AsValidationError>() {
          @Override
          public AsValidationError read(ResponseReader reader) {
            return asValidationErrorFieldMapper.map(reader);
          }
        });
        if ($result != null) {
          return $result;
        }
        // Fallback for any error type matched by none of the three conditions. Only __typename is
        // kept.
        return asJoinTournamentErrorsFieldMapper.map(reader);
      }
    }
  }

  /**
   * Error types named in the first condition list, read as __typename plus message.
   */
  public static class AsServiceErrorInterface implements Error {
    /**
     * Filled from the same JSON object as the error entry, because readFragment hands the mapper
     * that entry's reader. __typename here is therefore the concrete type name, such as
     * TournamentNotFound.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("message", "message", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String message;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both strings are required. A null message in the response fails construction with "message
     * == null" and stops mapping of the whole response.
     */
    public AsServiceErrorInterface(String __typename, String message) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.message = Utils.checkNotNull(message, "message == null");
    }

    @Override
    public String __typename() {
      return this.__typename;
    }

    public String message() {
      return this.message;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], message);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsServiceErrorInterface{"
          + "__typename=" + __typename + ", "
          + "message=" + message
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AsServiceErrorInterface) {
        AsServiceErrorInterface that = (AsServiceErrorInterface) o;
        return this.__typename.equals(that.__typename)
         && this.message.equals(that.message);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.message.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads __typename and then message, in $responseFields order. It runs only after the first
     * type condition in Error.Mapper has matched.
     */
    public static final class Mapper implements ResponseFieldMapper<AsServiceErrorInterface> {
      @Override
      public AsServiceErrorInterface map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String message = reader.readString($responseFields[1]);
        return new AsServiceErrorInterface(__typename, message);
      }
    }
  }

  /**
   * Shape for MaintenanceError, with __typename and message.
   */
  public static class AsMaintenanceError implements Error {
    /**
     * Same two fields as AsServiceErrorInterface. Being a separate class lets an instanceof check
     * tell a maintenance error apart from the other error types.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("message", "message", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String message;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public AsMaintenanceError(String __typename, String message) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.message = Utils.checkNotNull(message, "message == null");
    }

    @Override
    public String __typename() {
      return this.__typename;
    }

    public String message() {
      return this.message;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], message);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsMaintenanceError{"
          + "__typename=" + __typename + ", "
          + "message=" + message
          + "}";
      }
      return $toString;
    }

    /**
     * An AsMaintenanceError never equals an AsServiceErrorInterface, even with the same __typename
     * and message, because the instanceof test names this class.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AsMaintenanceError) {
        AsMaintenanceError that = (AsMaintenanceError) o;
        return this.__typename.equals(that.__typename)
         && this.message.equals(that.message);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.message.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reached only for __typename MaintenanceError, after the first condition list has not
     * matched.
     */
    public static final class Mapper implements ResponseFieldMapper<AsMaintenanceError> {
      @Override
      public AsMaintenanceError map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String message = reader.readString($responseFields[1]);
        return new AsMaintenanceError(__typename, message);
      }
    }
  }

  /**
   * Carries which rule failed and on which field, in addition to the message. All four strings are
   * required.
   */
  public static class AsValidationError implements Error {
    /**
     * This order drives both reading and writing: __typename, rule, message, field.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("rule", "rule", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("message", "message", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("field", "field", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String rule;

    final String message;

    final String field;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public AsValidationError(String __typename, String rule,
        String message, String field) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.rule = Utils.checkNotNull(rule, "rule == null");
      this.message = Utils.checkNotNull(message, "message == null");
      this.field = Utils.checkNotNull(field, "field == null");
    }

    @Override
    public String __typename() {
      return this.__typename;
    }

    public String rule() {
      return this.rule;
    }

    public String message() {
      return this.message;
    }

    public String field() {
      return this.field;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], rule);
          writer.writeString($responseFields[2], message);
          writer.writeString($responseFields[3], field);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsValidationError{"
          + "__typename=" + __typename + ", "
          + "rule=" + rule + ", "
          + "message=" + message + ", "
          + "field=" + field
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AsValidationError) {
        AsValidationError that = (AsValidationError) o;
        return this.__typename.equals(that.__typename)
         && this.rule.equals(that.rule)
         && this.message.equals(that.message)
         && this.field.equals(that.field);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Folds four fields as h = (h * 1000003) ^ fieldHash in field order, with int overflow
      // wrapping silently. Swapping the rule and message values between two errors therefore
      // usually changes the hash.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.rule.hashCode();
        h *= 1000003;
        h ^= this.message.hashCode();
        h *= 1000003;
        h ^= this.field.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the four strings in order and passes them to the constructor. The constructor throws
     * on the first null, checking __typename, then rule, then message, then field.
     */
    public static final class Mapper implements ResponseFieldMapper<AsValidationError> {
      @Override
      public AsValidationError map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String rule = reader.readString($responseFields[1]);
        final String message = reader.readString($responseFields[2]);
        final String field = reader.readString($responseFields[3]);
        return new AsValidationError(__typename, rule, message, field);
      }
    }
  }

  /**
   * Error whose __typename matched none of the known conditions. Only __typename is read.
   */
  public static class AsJoinTournamentErrors implements Error {
    /**
     * Reads only __typename, so it fits any type name, including ones none of the query's
     * fragments name.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Even this fallback requires __typename; an entry without it fails here with "__typename ==
     * null".
     */
    public AsJoinTournamentErrors(String __typename) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    }

    @Override
    public String __typename() {
      return this.__typename;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AsJoinTournamentErrors{"
          + "__typename=" + __typename
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AsJoinTournamentErrors) {
        AsJoinTournamentErrors that = (AsJoinTournamentErrors) o;
        return this.__typename.equals(that.__typename);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Runs with the entry's own reader, and only after all three readFragment calls in
     * Error.Mapper returned null.
     */
    public static final class Mapper implements ResponseFieldMapper<AsJoinTournamentErrors> {
      @Override
      public AsJoinTournamentErrors map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        return new AsJoinTournamentErrors(__typename);
      }
    }
  }
}
