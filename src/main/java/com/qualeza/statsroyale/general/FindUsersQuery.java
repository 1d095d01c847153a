/*
 * A GraphQL query for the Apollo client that asks findUsers for a list of users with their
 * hashtag, wallet, player name and clan. The caller supplies a FindUsersInput, which Variables
 * holds and writes out as the $input variable when composeRequestBody builds the request. A reply
 * goes through parse to SimpleOperationResponseParser, which walks the nested Mapper classes from
 * Data down through FindUsers, User, Player and Clan, each reading its own $responseFields. Every
 * response class is immutable, and each computes its toString and hashCode once and caches them.
 */
package com.qualeza.statsroyale.general;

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
import com.qualeza.statsroyale.general.type.FindUsersInput;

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
 * Query for one page of users, used for the coins leaderboard.
 */
public final class FindUsersQuery implements Query<FindUsersQuery.Data, FindUsersQuery.Data, FindUsersQuery.Variables> {
  /**
   * Returned by operationId(). When automatic persisted queries are requested, the request
   * composer can send this id instead of the full query text.
   */
  public static final String OPERATION_ID = "16b004aeef487e1798efd8174891c43072a5459b6277c31ec4120e7218af4d5b";

  /**
   * Minified once when the class loads, which strips the formatting whitespace. Every selection
   * also asks for __typename, which each mapper below reads as its first field.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query FindUsers($input: FindUsersInput!) {\n"
        + "  findUsers(input: $input) {\n"
        + "    __typename\n"
        + "    users {\n"
        + "      __typename\n"
        + "      hashtag\n"
        + "      wallet\n"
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
  );

  /**
   * Reported by name(), and the same as the operation name declared in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "FindUsers";
    }
  };

  private final FindUsersQuery.Variables variables;

  public FindUsersQuery(@NotNull FindUsersInput input) {
    // Fails at once on a null input, so Variables never holds one.
    Utils.checkNotNull(input, "input == null");
    variables = new FindUsersQuery.Variables(input);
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
  public FindUsersQuery.Data wrapData(FindUsersQuery.Data data) {
    return data;
  }

  @Override
  public FindUsersQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<FindUsersQuery.Data> responseFieldMapper() {
    // A new mapper is returned on each call; it reads the "data" object starting from
    // Data.$responseFields.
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
  public @NotNull Response<FindUsersQuery.Data> parse(@NotNull final BufferedSource source,
      @NotNull final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Reads the JSON reply into a Response, using this query's mapper for the data and the given
    // adapters for any custom scalars.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public @NotNull Response<FindUsersQuery.Data> parse(@NotNull final ByteString byteString,
      @NotNull final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Wraps the bytes in an okio Buffer, so this overload reuses the source-based parser.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public @NotNull Response<FindUsersQuery.Data> parse(@NotNull final BufferedSource source) throws
      IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public @NotNull Response<FindUsersQuery.Data> parse(@NotNull final ByteString byteString) throws
      IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public @NotNull ByteString composeRequestBody(
      @NotNull final ScalarTypeAdapters scalarTypeAdapters) {
    // Passing false and true means no automatic persisted query, and the full query document is
    // sent.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public @NotNull ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public @NotNull ByteString composeRequestBody(final boolean autoPersistQueries,
      final boolean withQueryDocument, @NotNull final ScalarTypeAdapters scalarTypeAdapters) {
    // Passes the caller's choices through unchanged.
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  public static final class Builder {
    /**
     * Null until input() is called; build() rejects it if it is still null.
     */
    private @NotNull FindUsersInput input;

    Builder() {
    }

    public Builder input(@NotNull FindUsersInput input) {
      this.input = input;
      return this;
    }

    public FindUsersQuery build() {
      // Checked here as well as in the constructor, so a builder with no input fails with this
      // message.
      Utils.checkNotNull(input, "input == null");
      return new FindUsersQuery(input);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final @NotNull FindUsersInput input;

    /**
     * Transient, so it is left out of Java serialization. The LinkedHashMap keeps the keys in
     * insertion order.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@NotNull FindUsersInput input) {
      this.input = input;
      this.valueMap.put("input", input);
    }

    public @NotNull FindUsersInput input() {
      return input;
    }

    @Override
    public Map<String, Object> valueMap() {
      // A read-only view, so callers cannot change the map behind the request.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes the input as a nested object named "input", which fills the $input variable
          // declared in QUERY_DOCUMENT.
          writer.writeObject("input", input.marshaller());
        }
      };
    }
  }

  /**
   * Root of the response. Keys of the "data" object, each with the schema field it reads:
   * <ul>
   * <li>findUsers: findUsers(input: $input)</li>
   * </ul>
   */
  public static class Data implements Operation.Data {
    /**
     * The argument map tells the reader that findUsers takes its input from the operation variable
     * named input, not from a literal. False marks the field as non-optional, and the Data
     * constructor rejects a null value.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("findUsers", "findUsers", new UnmodifiableMapBuilder<String, Object>(1)
            .put("input", new UnmodifiableMapBuilder<String, Object>(2)
              .put("kind", "Variable")
              .put("variableName", "input")
            .build())
          .build(), false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull FindUsers findUsers;

    /**
     * Filled the first time toString is called. It is volatile so a value written on one thread is
     * seen by the others. Every field is final, so any thread that computes it gets the same text.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    /**
     * Written after $hashCode. A thread that reads true here therefore also sees the stored hash.
     */
    private transient volatile boolean $hashCodeMemoized;

    public Data(@NotNull FindUsers findUsers) {
      this.findUsers = Utils.checkNotNull(findUsers, "findUsers == null");
    }

    public @NotNull FindUsers findUsers() {
      return this.findUsers;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes findUsers back under the same response field, in the shape the parser reads.
          writer.writeObject($responseFields[0], findUsers.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "findUsers=" + findUsers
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
        // Equality uses only findUsers, the same field that hashCode uses.
        return this.findUsers.equals(that.findUsers);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        // Every class here uses the same recipe: start at 1, then for each field multiply by
        // 1000003 and XOR in that field's hash. Int overflow simply wraps.
        h *= 1000003;
        h ^= findUsers.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Mapper and reused for every read.
       */
      final FindUsers.Mapper findUsersFieldMapper = new FindUsers.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // readObject hands a reader positioned on the findUsers object to the ObjectReader below.
        final FindUsers findUsers = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<FindUsers>() {
          @Override
          public FindUsers read(ResponseReader reader) {
            return findUsersFieldMapper.map(reader);
          }
        });
        return new Data(findUsers);
      }
    }
  }

  public static class FindUsers {
    /**
     * The mappers and marshallers refer to these entries by index: 0 is __typename and 1 is users.
     * Reordering the array changes what each index reads.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("users", "users", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    /**
     * Each element is a User built by User.Mapper. An empty list is accepted; only null is
     * rejected.
     */
    final @NotNull List<User> users;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public FindUsers(@NotNull String __typename, @NotNull List<User> users) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.users = Utils.checkNotNull(users, "users == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull List<User> users() {
      return this.users;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeList($responseFields[1], users, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                // The items come in as a raw list, so each one is cast back to User before its own
                // marshaller writes it.
                listItemWriter.writeObject(((User) item).marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "FindUsers{"
          + "__typename=" + __typename + ", "
          + "users=" + users
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof FindUsers) {
        FindUsers that = (FindUsers) o;
        // Lists are equal only when they hold equal users in the same order, so the order of users
        // affects equality.
        return this.__typename.equals(that.__typename)
         && this.users.equals(that.users);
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
        h ^= users.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<FindUsers> {
      final User.Mapper userFieldMapper = new User.Mapper();

      @Override
      public FindUsers map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The ListReader is called once per element, and each element is an object read by
        // User.Mapper.
        final List<User> users = reader.readList($responseFields[1], new ResponseReader.ListReader<User>() {
          @Override
          public User read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<User>() {
              @Override
              public User read(ResponseReader reader) {
                return userFieldMapper.map(reader);
              }
            });
          }
        });
        return new FindUsers(__typename, users);
      }
    }
  }

  public static class User {
    /**
     * Index order is 0 __typename, 1 hashtag, 2 wallet and 3 player. All four are marked
     * non-optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("hashtag", "hashtag", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("wallet", "wallet", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("player", "player", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull String hashtag;

    /**
     * Stored as a plain int, because the field is marked non-optional above.
     */
    final int wallet;

    final @NotNull Player player;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public User(@NotNull String __typename, @NotNull String hashtag, int wallet, @NotNull Player player) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.hashtag = Utils.checkNotNull(hashtag, "hashtag == null");
      this.wallet = wallet;
      // A user whose reply has no player object fails here, as does any null string field above.
      this.player = Utils.checkNotNull(player, "player == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull String hashtag() {
      return this.hashtag;
    }

    public int wallet() {
      return this.wallet;
    }

    public @NotNull Player player() {
      return this.player;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], hashtag);
          writer.writeInt($responseFields[2], wallet);
          writer.writeObject($responseFields[3], player.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "User{"
          + "__typename=" + __typename + ", "
          + "hashtag=" + hashtag + ", "
          + "wallet=" + wallet + ", "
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
      if (o instanceof User) {
        User that = (User) o;
        return this.__typename.equals(that.__typename)
         && this.hashtag.equals(that.hashtag)
         && this.wallet == that.wallet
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
        // An int field is XORed in directly rather than through a hash call. For example, wallet 5
        // flips the low bits of h by 5.
        h ^= wallet;
        h *= 1000003;
        h ^= player.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<User> {
      final Player.Mapper playerFieldMapper = new Player.Mapper();

      @Override
      public User map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String hashtag = reader.readString($responseFields[1]);
        final int wallet = reader.readInt($responseFields[2]);
        final Player player = reader.readObject($responseFields[3], new ResponseReader.ObjectReader<Player>() {
          @Override
          public Player read(ResponseReader reader) {
            return playerFieldMapper.map(reader);
          }
        });
        return new User(__typename, hashtag, wallet, player);
      }
    }
  }

  public static class Player {
    /**
     * Index order is 0 __typename, 1 name and 2 clan.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("clan", "clan", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull String name;

    /**
     * Non-optional, so a player whose reply has no clan object fails in the constructor.
     */
    final @NotNull Clan clan;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Player(@NotNull String __typename, @NotNull String name, @NotNull Clan clan) {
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
        $toString = "Player{"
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
      if (o instanceof Player) {
        Player that = (Player) o;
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

    public static final class Mapper implements ResponseFieldMapper<Player> {
      final Clan.Mapper clanFieldMapper = new Clan.Mapper();

      @Override
      public Player map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String name = reader.readString($responseFields[1]);
        // Reads the nested clan through Clan.Mapper, in the same way the outer mappers read their
        // nested objects.
        final Clan clan = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<Clan>() {
          @Override
          public Clan read(ResponseReader reader) {
            return clanFieldMapper.map(reader);
          }
        });
        return new Player(__typename, name, clan);
      }
    }
  }

  public static class Clan {
    /**
     * The clan name is the only field in this query marked optional (true), so it may be null.
     * __typename and badgeId may not.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("badgeId", "badgeId", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    /**
     * Nullable to match the optional flag above; equals, hashCode and toString all handle null.
     */
    final @Nullable String name;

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
        // A null name contributes 0 to the hash.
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
        // May return null, which the constructor accepts for this field only.
        final String name = reader.readString($responseFields[1]);
        final int badgeId = reader.readInt($responseFields[2]);
        // Clan is the leaf of the selection, so it needs no child mapper.
        return new Clan(__typename, name, badgeId);
      }
    }
  }
}
