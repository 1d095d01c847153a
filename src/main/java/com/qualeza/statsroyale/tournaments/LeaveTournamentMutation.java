/*
 * Describes the leaveTournament GraphQL mutation for the Apollo client: the operation text, its
 * fixed operation id and the one required input variable, plus the typed objects a response is
 * read into. A caller creates an instance through the constructor or Builder, both of which reject
 * a null input. Variables then carries that input to OperationRequestBodyComposer when the request
 * body is composed. On the way back, parse hands the bytes to SimpleOperationResponseParser, which
 * uses Data.Mapper and, inside it, LeaveTournament.Mapper to read the leaveTournament object and
 * its ok flag. Data and LeaveTournament are immutable and cache their toString and hashCode
 * results.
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
import com.qualeza.statsroyale.tournaments.type.LeaveTournamentInput;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

public final class LeaveTournamentMutation
    implements Mutation<LeaveTournamentMutation.Data, LeaveTournamentMutation.Data, LeaveTournamentMutation.Variables> {
  /**
   * Fixed identifier returned by operationId(); the request body composer gets it through that
   * method.
   */
  public static final String OPERATION_ID = "14fbfcb857ad283cc0952b144975f1294eb8e174e868f7f26379b788fe5d23d2";

  /**
   * Minified once when the class loads. The field names here (leaveTournament, __typename, ok)
   * must stay in step with the ResponseField arrays below, because the mappers read the response
   * by those names.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
      "mutation leaveTournament($input: LeaveTournamentInput!) {\n"
          + "  leaveTournament(input: $input) {\n"
          + "    __typename\n"
          + "    ok\n"
          + "  }\n"
          + "}"
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "leaveTournament";
    }
  };

  private final LeaveTournamentMutation.Variables variables;

  /**
   * Fails fast on a null input, so Variables, whose own constructor does no check, never holds
   * null.
   */
  public LeaveTournamentMutation(LeaveTournamentInput input) {
    Utils.checkNotNull(input, "input == null");
    variables = new LeaveTournamentMutation.Variables(input);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public LeaveTournamentMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<LeaveTournamentMutation.Data> responseFieldMapper() {
    return new LeaveTournamentMutation.Data.Mapper();
  }

  /**
   * Data is both the raw and the wrapped result type of this Mutation, so no conversion is needed.
   */
  @Override
  public LeaveTournamentMutation.Data wrapData(LeaveTournamentMutation.Data data) {
    return data;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Every parse overload ends here. ByteString input is first written into an okio Buffer, and the
   * overloads without an adapters argument pass ScalarTypeAdapters.DEFAULT.
   */
  @Override
  public Response<LeaveTournamentMutation.Data> parse(final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<LeaveTournamentMutation.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<LeaveTournamentMutation.Data> parse(final BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<LeaveTournamentMutation.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(final ScalarTypeAdapters scalarTypeAdapters) {
    // Includes the full query text (withQueryDocument true) and turns off automatic persisted
    // queries (autoPersistQueries false); the three-argument overload below lets the caller choose
    // both flags.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument,
      final ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  /**
   * Mutable collector for the single input. The null check waits until build(), so input may be
   * set and replaced freely before then.
   */
  public static final class Builder {
    private LeaveTournamentInput input;

    Builder() {
    }

    public Builder input(LeaveTournamentInput input) {
      this.input = input;
      return this;
    }

    public LeaveTournamentMutation build() {
      Utils.checkNotNull(input, "input == null");
      return new LeaveTournamentMutation(input);
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Declares the one field, leaveTournament, as non-optional, with its argument input bound to
     * the operation variable named input (kind Variable). Index 0 is used by both marshaller and
     * Mapper.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forObject("leaveTournament", "leaveTournament",
            new UnmodifiableMapBuilder<String, Object>(1)
          .put("input", new UnmodifiableMapBuilder<String, Object>(2)
              .put("kind", "Variable")
              .put("variableName", "input")
            .build())
        .build(), false, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Never null after construction; the constructor rejects null, so a response without this
     * object fails while it is being mapped.
     */
    final LeaveTournament leaveTournament;

    /**
     * Lazily filled caches. Volatile makes a stored value visible to other threads, and since
     * every field is final, a race only computes the same value twice.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    /**
     * A separate flag is needed because 0 is a legitimate hash value and cannot mark the hash as
     * not yet computed.
     */
    private transient volatile boolean $hashCodeMemoized;

    public Data(LeaveTournament leaveTournament) {
      this.leaveTournament = Utils.checkNotNull(leaveTournament, "leaveTournament == null");
    }

    public LeaveTournament leaveTournament() {
      return this.leaveTournament;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeObject($responseFields[0], leaveTournament.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "leaveTournament=" + leaveTournament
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
        return this.leaveTournament.equals(that.leaveTournament);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Starts at 1, multiplies by 1000003, then XORs in the field hash; with one field the
        // result is 1000003 ^ leaveTournament.hashCode().
        int h = 1;
        h *= 1000003;
        h ^= leaveTournament.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Mapper and reused for each nested read.
       */
      final LeaveTournament.Mapper leaveTournamentFieldMapper = new LeaveTournament.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // readObject gives the callback a reader for the nested object, and the callback delegates
        // to LeaveTournament.Mapper.
        final LeaveTournament leaveTournament = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<LeaveTournament>() {
          @Override
          public LeaveTournament read(ResponseReader reader) {
            return leaveTournamentFieldMapper.map(reader);
          }
        });
        return new Data(leaveTournament);
      }
    }
  }

  public static class LeaveTournament {
    /**
     * The order fixes the indices used by marshaller and Mapper: 0 is __typename and 1 is ok. Both
     * fields are non-optional.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forBoolean("ok", "ok", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * A primitive, so it cannot represent a missing value.
     */
    final boolean ok;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public LeaveTournament(String __typename, boolean ok) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.ok = ok;
    }

    public String __typename() {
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
        $toString = "LeaveTournament{"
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
      if (o instanceof LeaveTournament) {
        LeaveTournament that = (LeaveTournament) o;
        return this.__typename.equals(that.__typename)
         && this.ok == that.ok;
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Same scheme as Data.hashCode, over two fields. For ok true, Boolean.hashCode gives 1231,
        // so h = ((1000003 ^ __typename.hashCode()) * 1000003) ^ 1231.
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

    public static final class Mapper implements ResponseFieldMapper<LeaveTournament> {
      @Override
      public LeaveTournament map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readBoolean's result is unboxed into a primitive here, so a null ok would throw
        // NullPointerException before the constructor runs.
        final boolean ok = reader.readBoolean($responseFields[1]);
        return new LeaveTournament(__typename, ok);
      }
    }
  }

  /**
   * Holds the operation's variables in two forms: valueMap for lookup by name, and marshaller for
   * writing the JSON variables object.
   */
  public static final class Variables extends Operation.Variables {
    private final LeaveTournamentInput input;

    /**
     * LinkedHashMap keeps the variables in insertion order.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(LeaveTournamentInput input) {
      this.input = input;
      this.valueMap.put("input", input);
    }

    public LeaveTournamentInput input() {
      return this.input;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view, so callers cannot change the backing map.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes the input under the key input, which matches the $input variable in
          // QUERY_DOCUMENT; the object's own fields come from LeaveTournamentInput's marshaller.
          writer.writeObject("input", input.marshaller());
        }
      };
    }
  }
}
