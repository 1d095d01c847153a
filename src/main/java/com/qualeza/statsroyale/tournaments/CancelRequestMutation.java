/*
 * Describes one GraphQL mutation for the Apollo client: the fixed query text and id, the single
 * input variable, and mappers that turn the reply into typed objects. A caller creates it with the
 * constructor or the Builder. The client calls composeRequestBody, which sends the operation
 * together with its Variables, and then parse, which gives the reply to the Data.Mapper returned
 * by responseFieldMapper. Data.Mapper reads the aliased result object and hands it to
 * Result.Mapper, which reads __typename and ok. The response objects keep their fields final and
 * cache toString and hashCode after first use.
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
import com.qualeza.statsroyale.tournaments.type.CancelRequestInput;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import org.jetbrains.annotations.NotNull;

/**
 * Mutation that cancels the player's waiting request. The reply is read through the
 * "result" alias, like CreateRequestMutation.
 */
public final class CancelRequestMutation implements Mutation<CancelRequestMutation.Data, CancelRequestMutation.Data, CancelRequestMutation.Variables> {
  /**
   * Returned by operationId(); the body composer uses this id when automatic query persisting is
   * requested.
   */
  public static final String OPERATION_ID = "a24cc39322192553bbcd9b95204d684a26569d30bab6b499cec521c1748c112e";

  /**
   * Minified once, when the class loads. The alias result: makes the reply key differ from the
   * schema field name, which is why the field entry in Data names both.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation cancelRequest($input: CancelRequestInput!) {\n"
        + "  result: cancelRequest(input: $input) {\n"
        + "    __typename\n"
        + "    ok\n"
        + "  }\n"
        + "}"
  );

  /**
   * Gives the same name as the operation declared in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "cancelRequest";
    }
  };

  private final CancelRequestMutation.Variables variables;

  /**
   * Fails at once on a null input, because Variables stores the input and later marshals it
   * without checking it again.
   */
  public CancelRequestMutation(@NotNull CancelRequestInput input) {
    Utils.checkNotNull(input, "input == null");
    variables = new CancelRequestMutation.Variables(input);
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
   * Data and the wrapped type are the same class here, so the parsed data is passed through
   * unchanged.
   */
  @Override
  public CancelRequestMutation.Data wrapData(CancelRequestMutation.Data data) {
    return data;
  }

  @Override
  public CancelRequestMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<CancelRequestMutation.Data> responseFieldMapper() {
    // Returns a fresh mapper on each call; each Data.Mapper creates one Result.Mapper and reuses
    // it for the nested object.
    return new Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public @NotNull OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public @NotNull Response<CancelRequestMutation.Data> parse(@NotNull final BufferedSource source,
      @NotNull final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Every parse overload ends here. The ByteString overloads copy the bytes into an okio Buffer
    // first, and the overloads without adapters pass ScalarTypeAdapters.DEFAULT.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public @NotNull Response<CancelRequestMutation.Data> parse(@NotNull final ByteString byteString,
      @NotNull final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public @NotNull Response<CancelRequestMutation.Data> parse(@NotNull final BufferedSource source) throws
      IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public @NotNull Response<CancelRequestMutation.Data> parse(@NotNull final ByteString byteString) throws
      IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public @NotNull ByteString composeRequestBody(
      @NotNull final ScalarTypeAdapters scalarTypeAdapters) {
    // The arguments false and true turn off automatic persisting and put the full query text in
    // the body. The overload with no arguments does the same with the default adapters.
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

  public static final class Builder {
    /**
     * Stays null until input() is called, so build() fails instead of creating a mutation with no
     * input.
     */
    private @NotNull CancelRequestInput input;

    Builder() {
    }

    public Builder input(@NotNull CancelRequestInput input) {
      this.input = input;
      return this;
    }

    public CancelRequestMutation build() {
      Utils.checkNotNull(input, "input == null");
      return new CancelRequestMutation(input);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final @NotNull CancelRequestInput input;

    /**
     * Keeps entries in insertion order. It is transient, so serialization leaves it out, and
     * valueMap() hands out only a read-only view of it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@NotNull CancelRequestInput input) {
      this.input = input;
      this.valueMap.put("input", input);
    }

    public @NotNull CancelRequestInput input() {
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
          // Writes the input as a nested object under the key input, which matches the $input
          // variable in the query text.
          writer.writeObject("input", input.marshaller());
        }
      };
    }
  }

  /**
   * Root of the response. Keys of the "data" object, each with the schema field it reads:
   * <ul>
   * <li>result: cancelRequest(input: $input)</li>
   * </ul>
   */
  public static class Data implements Operation.Data {
    /**
     * Holds a single entry: reply key result, schema field cancelRequest, and the argument input
     * bound to the variable named input. The entry is marked not optional, which matches the
     * non-null check in the constructor.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("result", "cancelRequest", new UnmodifiableMapBuilder<String, Object>(1)
            .put("input", new UnmodifiableMapBuilder<String, Object>(2)
              .put("kind", "Variable")
              .put("variableName", "input")
            .build())
          .build(), false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull Result result;

    /**
     * The caches are transient, so serialization skips them, and volatile, so a value one thread
     * writes is visible to the others.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(@NotNull Result result) {
      this.result = Utils.checkNotNull(result, "result == null");
    }

    public @NotNull Result result() {
      return this.result;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes the nested object back under the result alias, using Result's own marshaller.
          writer.writeObject($responseFields[0], result.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      // Built on the first call and reused after that. The field is final, so the cached text
      // never goes stale.
      if ($toString == null) {
        $toString = "Data{"
          + "result=" + result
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
        return this.result.equals(that.result);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The hash is stored before the flag is set. Because both fields are volatile, a thread that
      // sees the flag also sees the hash. Two threads that race each compute the same value.
      if (!$hashCodeMemoized) {
        // Works out to 1000003 ^ result.hashCode(); for example, a result hash of 0 gives 1000003.
        int h = 1;
        h *= 1000003;
        h ^= result.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final Result.Mapper resultFieldMapper = new Result.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // Reads the object under the result key and maps it with the Result.Mapper that this
        // mapper holds.
        final Result result = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<Result>() {
          @Override
          public Result read(ResponseReader reader) {
            return resultFieldMapper.map(reader);
          }
        });
        return new Data(result);
      }
    }
  }

  public static class Result {
    /**
     * Order matters: the mapper and the marshaller address __typename as index 0 and ok as index
     * 1.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("ok", "ok", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final boolean ok;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * ok is a primitive boolean, so only __typename needs a null check.
     */
    public Result(@NotNull String __typename, boolean ok) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.ok = ok;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public boolean ok() {
      return this.ok;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeBoolean($responseFields[1], ok);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Result{"
          + "__typename=" + __typename + ", "
          + "ok=" + ok
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Result) {
        Result that = (Result) o;
        return this.__typename.equals(that.__typename)
         && this.ok == that.ok;
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // For a type name T and ok set to true, the result is ((1000003 ^ T.hashCode()) * 1000003)
        // ^ 1231, since Boolean hashes true to 1231 and false to 1237. Any overflow wraps silently
        // in int arithmetic.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(ok).hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Result> {
      @Override
      public Result map(ResponseReader reader) {
        // Reads the fields in the order the array declares them, __typename first and then ok.
        final String __typename = reader.readString($responseFields[0]);
        final boolean ok = reader.readBoolean($responseFields[1]);
        return new Result(__typename, ok);
      }
    }
  }
}
