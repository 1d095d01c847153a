/*
 * Describes one fixed GraphQL query that fetches the getUserOfContext field with its user, player
 * and clan, and turns the response into a tree of immutable objects. The outer class gives the
 * Apollo runtime the query text, name, id and request body. Every parse overload ends at
 * SimpleOperationResponseParser. Data.Mapper starts the decode and passes each nested object down
 * the chain GetUserOfContext, User, Player, Clan, where each mapper reads fields in the order of
 * its $responseFields array. Each marshaller writes the same tree back out in that order, and each
 * value class caches its string and hash after first use.
 */
package com.qualeza.statsroyale.general;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import com.apollographql.apollo.api.internal.QueryDocumentMinifier;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.Collections;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

public final class GetUserOfContextQuery implements Query<GetUserOfContextQuery.Data, GetUserOfContextQuery.Data, Operation.Variables> {
  /**
   * Fixed identifier returned by operationId(); it is a constant, not derived from QUERY_DOCUMENT
   * at run time, so editing the query text leaves it unchanged.
   */
  public static final String OPERATION_ID = "a0071372063e4e221a0a6158714555c2676cb4ea0803b2c790ca230cf18cef49";

  /**
   * Minified once at class load; the field names and nesting here must match the $responseFields
   * arrays below, because the mappers look up each response key through those entries.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query GetUserOfContext {\n"
        + "  getUserOfContext {\n"
        + "    __typename\n"
        + "    user {\n"
        + "      __typename\n"
        + "      id\n"
        + "      hashtag\n"
        + "      isActive\n"
        + "      player {\n"
        + "        __typename\n"
        + "        hashtag\n"
        + "        name\n"
        + "        trophies\n"
        + "        clan {\n"
        + "          __typename\n"
        + "          tag\n"
        + "          name\n"
        + "          badgeId\n"
        + "        }\n"
        + "      }\n"
        + "      wallet\n"
        + "    }\n"
        + "  }\n"
        + "}"
  );

  /**
   * One shared instance, so name() returns the same object for every query.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GetUserOfContext";
    }
  };

  /**
   * The query declares no variables, so this stays Operation.EMPTY_VARIABLES and the builder takes
   * no settings.
   */
  private final Operation.Variables variables = Operation.EMPTY_VARIABLES;

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public Operation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    // Returns a fresh Data.Mapper on each call, which creates the whole chain of nested mappers
    // through its field initializers.
    return new Data.Mapper();
  }

  /**
   * The only way to get a Builder outside this package, since its constructor is package-private;
   * built queries carry no state, so any two behave the same.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<Data> parse(final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Every parse overload ends here, passing this query and the adapters to the library parser.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<Data> parse(final ByteString byteString, 
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into an okio Buffer so the BufferedSource overload can read them.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<Data> parse(final BufferedSource source) throws IOException {
    // Falls back to ScalarTypeAdapters.DEFAULT; this query has only String, Int, Boolean and
    // object fields, so no custom scalar adapter is involved.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(final ScalarTypeAdapters scalarTypeAdapters) {
    // Same as the three-argument form called with withVariables false and httpGet true.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    // Like the overload above, but with the default adapters.
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(boolean withVariables, boolean httpGet,
      final ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, withVariables, httpGet, scalarTypeAdapters);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  /**
   * The data type and the wrapped type are both Data here, so the parsed data is returned as is.
   */
  @Override
  public Data wrapData(GetUserOfContextQuery.Data data) {
    return data;
  }

  public static final class Builder {
    Builder() {
    }

    public GetUserOfContextQuery build() {
      return new GetUserOfContextQuery();
    }
  }

  /**
   * Innermost object of the response: one clan with a tag, a name and an int badgeId, all
   * required.
   */
  public static class Clan {
    /**
     * Entry 0 is __typename, then tag, name and badgeId; the marshaller and Mapper both address
     * fields by these indexes, so reordering must be done in all three places. The fourth argument
     * false marks each field as required, matching the constructor's checks.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forString("tag", "tag", null, false, Collections.emptyList()),
        ResponseField.forString("name", "name", null, false, Collections.emptyList()),
        ResponseField.forInt("badgeId", "badgeId", null, false, Collections.emptyList())
    };

    final String __typename;

    final String tag;

    final String name;

    final int badgeId;

    /**
     * Each string passes through checkNotNull, which rejects null; badgeId is a primitive and
     * cannot be null.
     */
    public Clan(String __typename, String tag, String name, int badgeId) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.tag = Utils.checkNotNull(tag, "tag == null");
      this.name = Utils.checkNotNull(name, "name == null");
      this.badgeId = badgeId;
    }

    public String __typename() {
      return this.__typename;
    }

    public String tag() {
      return this.tag;
    }

    public String name() {
      return this.name;
    }

    public int badgeId() {
      return this.badgeId;
    }

    /**
     * Returns a new marshaller on each call that reads this instance's fields and writes them in
     * $responseFields order.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], Clan.this.__typename);
          writer.writeString($responseFields[1], Clan.this.tag);
          writer.writeString($responseFields[2], Clan.this.name);
          writer.writeInt($responseFields[3], Clan.this.badgeId);
        }
      };
    }

    /**
     * Lazy cache fields, skipped by serialization and volatile so a value stored by one thread is
     * seen by others. Every data field is final, so threads that race may compute the same value
     * twice but never different values.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    @Override
    public String toString() {
      // A null cache means the string has not been built yet; it is built on first use only.
      if ($toString == null) {
        $toString = "Clan{"
          + "__typename=" + __typename + ", "
          + "tag=" + tag + ", "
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
         && this.tag.equals(that.tag)
         && this.name.equals(that.name)
         && this.badgeId == that.badgeId;
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The flag is written after $hashCode, and both are volatile, so a thread that sees the flag
      // true also sees the stored hash. A separate flag is used because 0 is a valid hash and
      // could not mark the empty state.
      if (!$hashCodeMemoized) {
        int h = 1;
        // Multiply then XOR per field, with int overflow wrapping: after the first field h is
        // 1000003 ^ __typename.hashCode(), and each later field multiplies that by 1000003 before
        // mixing in, so field order changes the result.
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= tag.hashCode();
        h *= 1000003;
        h ^= name.hashCode();
        h *= 1000003;
        // badgeId is mixed in as its raw int value, as trophies, id and wallet are in the other
        // classes.
        h ^= badgeId;
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the fields by index in the same order the marshaller writes them and passes them to
     * the constructor, which rejects missing strings.
     */
    public static final class Mapper implements ResponseFieldMapper<Clan> {
      @Override
      public Clan map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String tag = reader.readString($responseFields[1]);
        final String name = reader.readString($responseFields[2]);
        final int badgeId = reader.readInt($responseFields[3]);
        return new Clan(__typename, tag, name, badgeId);
      }
    }
  }

  /**
   * A player with trophies and a required nested Clan; it sits between User and Clan in the mapper
   * chain.
   */
  public static class Player {
    /**
     * Entry 4 is an object field, read through Clan.Mapper and written through Clan's marshaller.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forString("hashtag", "hashtag", null, false, Collections.emptyList()),
        ResponseField.forString("name", "name", null, false, Collections.emptyList()),
        ResponseField.forInt("trophies", "trophies", null, false, Collections.emptyList()),
        ResponseField.forObject("clan", "clan", null, false, Collections.emptyList())
    };

    final String __typename;

    final String hashtag;

    final String name;

    final int trophies;

    final Clan clan;

    public Player(String __typename, String hashtag, String name, int trophies, Clan clan) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.hashtag = Utils.checkNotNull(hashtag, "hashtag == null");
      this.name = Utils.checkNotNull(name, "name == null");
      this.trophies = trophies;
      // clan is required, so a response without a clan fails when the Player is built, not later
      // when it is used.
      this.clan = Utils.checkNotNull(clan, "clan == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String hashtag() {
      return this.hashtag;
    }

    public String name() {
      return this.name;
    }

    public int trophies() {
      return this.trophies;
    }

    public Clan clan() {
      return this.clan;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], Player.this.__typename);
          writer.writeString($responseFields[1], Player.this.hashtag);
          writer.writeString($responseFields[2], Player.this.name);
          writer.writeInt($responseFields[3], Player.this.trophies);
          // Passes the nested object to Clan's own marshaller so the writer emits it as a
          // sub-object.
          writer.writeObject($responseFields[4], Player.this.clan.marshaller());
        }
      };
    }

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Player{"
          + "__typename=" + __typename + ", "
          + "hashtag=" + hashtag + ", "
          + "name=" + name + ", "
          + "trophies=" + trophies + ", "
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
        // Deep comparison: the clan check goes through Clan.equals, so two players are equal only
        // when their clans match field by field.
        return this.__typename.equals(that.__typename)
         && this.hashtag.equals(that.hashtag)
         && this.name.equals(that.name)
         && this.trophies == that.trophies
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
        h ^= hashtag.hashCode();
        h *= 1000003;
        h ^= name.hashCode();
        h *= 1000003;
        h ^= trophies;
        h *= 1000003;
        // Mixes in the clan's hash, which Clan memoizes itself, so repeated calls stay cheap.
        h ^= clan.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Player> {
      /**
       * One Clan.Mapper is created with this mapper and reused for every clan it reads.
       */
      final Clan.Mapper clanFieldMapper = new Clan.Mapper();

      @Override
      public Player map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String hashtag = reader.readString($responseFields[1]);
        final String name = reader.readString($responseFields[2]);
        final int trophies = reader.readInt($responseFields[3]);
        // The ObjectReader callback passes the reader it receives to Clan.Mapper, which builds the
        // nested Clan.
        final Clan clan = reader.readObject($responseFields[4], new ResponseReader.ObjectReader<Clan>() {
          @Override
          public Clan read(ResponseReader reader) {
            return clanFieldMapper.map(reader);
          }
        });
        return new Player(__typename, hashtag, name, trophies, clan);
      }
    }
  }

  /**
   * User record with an int id, a hashtag, an active flag, an int wallet and a required Player.
   */
  public static class User {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forInt("id", "id", null, false, Collections.emptyList()),
        ResponseField.forString("hashtag", "hashtag", null, false, Collections.emptyList()),
        ResponseField.forBoolean("isActive", "isActive", null, false, Collections.emptyList()),
        ResponseField.forObject("player", "player", null, false, Collections.emptyList()),
        ResponseField.forInt("wallet", "wallet", null, false, Collections.emptyList())
    };

    final String __typename;

    final int id;

    final String hashtag;

    final boolean isActive;

    final Player player;

    final int wallet;

    public User(String __typename, int id, String hashtag, boolean isActive, Player player, int wallet) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = id;
      this.hashtag = Utils.checkNotNull(hashtag, "hashtag == null");
      this.isActive = isActive;
      // player is required here, while the User itself may be absent one level up in
      // GetUserOfContext.
      this.player = Utils.checkNotNull(player, "player == null");
      this.wallet = wallet;
    }

    public String __typename() {
      return this.__typename;
    }

    public int id() {
      return this.id;
    }

    public String hashtag() {
      return this.hashtag;
    }

    public boolean isActive() {
      return this.isActive;
    }

    public Player player() {
      return this.player;
    }

    public int wallet() {
      return this.wallet;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], User.this.__typename);
          writer.writeInt($responseFields[1], User.this.id);
          writer.writeString($responseFields[2], User.this.hashtag);
          writer.writeBoolean($responseFields[3], User.this.isActive);
          writer.writeObject($responseFields[4], User.this.player.marshaller());
          writer.writeInt($responseFields[5], User.this.wallet);
        }
      };
    }

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "User{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "hashtag=" + hashtag + ", "
          + "isActive=" + isActive + ", "
          + "player=" + player + ", "
          + "wallet=" + wallet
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
         && this.id == that.id
         && this.hashtag.equals(that.hashtag)
         && this.isActive == that.isActive
         && this.player.equals(that.player)
         && this.wallet == that.wallet;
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
        h ^= id;
        h *= 1000003;
        h ^= hashtag.hashCode();
        h *= 1000003;
        // Boolean.valueOf(...).hashCode() gives one fixed int for true and another for false, so
        // the flag is mixed in like the other fields.
        h ^= Boolean.valueOf(isActive).hashCode();
        h *= 1000003;
        h ^= player.hashCode();
        h *= 1000003;
        h ^= wallet;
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
        final int id = reader.readInt($responseFields[1]);
        final String hashtag = reader.readString($responseFields[2]);
        final boolean isActive = reader.readBoolean($responseFields[3]);
        // player is read before wallet because the mapper follows $responseFields order, where
        // player is index 4 and wallet index 5.
        final Player player = reader.readObject($responseFields[4], new ResponseReader.ObjectReader<Player>() {
          @Override
          public Player read(ResponseReader reader) {
            return playerFieldMapper.map(reader);
          }
        });
        final int wallet = reader.readInt($responseFields[5]);
        return new User(__typename, id, hashtag, isActive, player, wallet);
      }
    }
  }

  /**
   * Top-level result object holding __typename and a User that may be null.
   */
  public static class GetUserOfContext {
    /**
     * user is the only entry in this file whose fourth argument is true. It is also the only
     * object reference that no constructor passes through checkNotNull.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forObject("user", "user", null, true, Collections.emptyList())
    };

    final String __typename;

    final User user;

    public GetUserOfContext(String __typename, User user) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // Stored as given; null means the response had no user, and the marshaller, equals and
      // hashCode below each handle that case.
      this.user = user;
    }

    public String __typename() {
      return this.__typename;
    }

    public User user() {
      return this.user;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], GetUserOfContext.this.__typename);
          // Writes null for the field when there is no user, instead of calling a marshaller on
          // it.
          writer.writeObject($responseFields[1], GetUserOfContext.this.user != null ? GetUserOfContext.this.user.marshaller() : null);
        }
      };
    }

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "GetUserOfContext{"
          + "__typename=" + __typename + ", "
          + "user=" + user
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetUserOfContext) {
        GetUserOfContext that = (GetUserOfContext) o;
        // Two null users count as equal; a null user and a non-null user do not.
        return this.__typename.equals(that.__typename)
         && (this.user == null ? that.user == null : this.user.equals(that.user));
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
        // A null user contributes 0, so h stays (1000003 ^ __typename.hashCode()) * 1000003,
        // because XOR with 0 changes nothing.
        h ^= (user == null) ? 0 : user.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetUserOfContext> {
      final User.Mapper userFieldMapper = new User.Mapper();

      @Override
      public GetUserOfContext map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final User user = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<User>() {
          @Override
          public User read(ResponseReader reader) {
            return userFieldMapper.map(reader);
          }
        });
        // user may be null here, and the constructor accepts that.
        return new GetUserOfContext(__typename, user);
      }
    }
  }

  /**
   * Root of the response tree, built by the query's mapper and passed through wrapData unchanged;
   * it holds the required getUserOfContext result.
   */
  public static class Data implements Operation.Data {
    static final ResponseField[] $responseFields = {
        ResponseField.forObject("getUserOfContext", "getUserOfContext", null, false, Collections.emptyList())
    };

    final GetUserOfContext getUserOfContext;

    public Data(GetUserOfContext getUserOfContext) {
      // A response without getUserOfContext makes construction fail here.
      this.getUserOfContext = Utils.checkNotNull(getUserOfContext, "getUserOfContext == null");
    }

    public GetUserOfContext getUserOfContext() {
      return this.getUserOfContext;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Marshalling starts here and recurses through each nested marshaller down to Clan.
          writer.writeObject($responseFields[0], Data.this.getUserOfContext.marshaller());
        }
      };
    }

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "getUserOfContext=" + getUserOfContext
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
        return this.getUserOfContext.equals(that.getUserOfContext);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // With a single field, the hash is 1000003 ^ getUserOfContext.hashCode().
        h ^= getUserOfContext.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Creating this mapper also creates one GetUserOfContext, User, Player and Clan mapper each,
       * through their field initializers.
       */
      final GetUserOfContext.Mapper getUserOfContextFieldMapper = new GetUserOfContext.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // Reads the single root field and hands the nested reader to GetUserOfContext.Mapper.
        final GetUserOfContext getUserOfContext = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<GetUserOfContext>() {
          @Override
          public GetUserOfContext read(ResponseReader reader) {
            return getUserOfContextFieldMapper.map(reader);
          }
        });
        return new Data(getUserOfContext);
      }
    }
  }
}
