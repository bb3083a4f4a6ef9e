/*
 * Holds an immutable protobuf message with an int32 error_code, a repeated list of
 * UpdateConfigItemV3 entries, two strings and a second int32, and converts it to and from the wire
 * format through the shared ADAPTER. ProtoAdapter_CheckUpdateConfigResponseV3.decode fills a
 * Builder tag by tag and calls build, which calls the full constructor. Encoding reads the final
 * fields back out in tag order. Tags the adapter does not know are kept as unknown fields and
 * written again after the known ones, so they survive a round trip.
 */
package com.heytap.tangramconfig.bean;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class CheckUpdateConfigResponseV3 extends Message<CheckUpdateConfigResponseV3, CheckUpdateConfigResponseV3.Builder> {
  public static final ProtoAdapter<CheckUpdateConfigResponseV3> ADAPTER = new ProtoAdapter_CheckUpdateConfigResponseV3();

  private static final long serialVersionUID = 0L;

  /**
   * None of the DEFAULT_ constants is applied by the constructors or the decoder here, so a field
   * absent on the wire stays null and callers must handle that.
   */
  public static final Integer DEFAULT_ERROR_CODE = 0;

  public static final String DEFAULT_PRODUCT_ID = "";

  public static final Integer DEFAULT_PRODUCT_MAX_VERSION = 0;

  public static final String DEFAULT_REQ_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer error_code;

  /**
   * Unlike the other fields, which may be null, this list is used without a null check in equals,
   * hashCode, toString and the adapter.
   */
  @WireField(
      tag = 2,
      adapter = "com.heytap.tangramconfig.bean.UpdateConfigItemV3#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<UpdateConfigItemV3> item_list;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String product_id;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer product_max_version;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String req_id;

  public CheckUpdateConfigResponseV3(Integer error_code, List<UpdateConfigItemV3> item_list,
      String product_id, Integer product_max_version, String req_id) {
    // Supplies ByteString.EMPTY so a message built from fields alone carries no unknown fields.
    this(error_code, item_list, product_id, product_max_version, req_id, ByteString.EMPTY);
  }

  public CheckUpdateConfigResponseV3(Integer error_code, List<UpdateConfigItemV3> item_list,
      String product_id, Integer product_max_version, String req_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.error_code = error_code;
    this.item_list = Internal.immutableCopyOf("item_list", item_list);
    this.product_id = product_id;
    this.product_max_version = product_max_version;
    this.req_id = req_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.error_code = error_code;
    builder.item_list = Internal.copyOf("item_list", item_list);
    builder.product_id = product_id;
    builder.product_max_version = product_max_version;
    builder.req_id = req_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof CheckUpdateConfigResponseV3)) {
      return false;
    }
    CheckUpdateConfigResponseV3 o = (CheckUpdateConfigResponseV3) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(error_code, o.error_code)
        && item_list.equals(o.item_list)
        && Internal.equals(product_id, o.product_id)
        && Internal.equals(product_max_version, o.product_max_version)
        && Internal.equals(req_id, o.req_id);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // message whose real hash is 0 is recomputed on every call. Each step multiplies by 37 and
    // adds the next field's hash, with null counting as 0: if unknownFields hashed to 1 and
    // error_code were 2, the second step gives 1 * 37 + 2 = 39.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (error_code != null ? error_code.hashCode() : 0);
      result = result * 37 + item_list.hashCode();
      result = result * 37 + (product_id != null ? product_id.hashCode() : 0);
      result = result * 37 + (product_max_version != null ? product_max_version.hashCode() : 0);
      result = result * 37 + (req_id != null ? req_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (error_code != null) {
      builder.append(", error_code=").append(error_code);
    }
    if (!item_list.isEmpty()) {
      builder.append(", item_list=").append(item_list);
    }
    if (product_id != null) {
      builder.append(", product_id=").append(product_id);
    }
    if (product_max_version != null) {
      builder.append(", product_max_version=").append(product_max_version);
    }
    if (req_id != null) {
      builder.append(", req_id=").append(req_id);
    }
    // Each present field is appended with a leading ", ", and replace(0, 2, ...) swaps the first
    // separator for the class name. With every field null and an empty list, the builder is empty,
    // replace clamps the end to length 0, and the result is "CheckUpdateConfigResponseV3{}".
    return builder.replace(0, 2, "CheckUpdateConfigResponseV3{").append('}').toString();
  }

  private static final class ProtoAdapter_CheckUpdateConfigResponseV3 extends ProtoAdapter<CheckUpdateConfigResponseV3> {
    ProtoAdapter_CheckUpdateConfigResponseV3() {
      super(FieldEncoding.LENGTH_DELIMITED, CheckUpdateConfigResponseV3.class);
    }

    @Override
    public int encodedSize(CheckUpdateConfigResponseV3 value) {
      // Must equal the bytes encode writes. Null fields are skipped in both, an empty item_list
      // adds 0, and the unknown-field bytes count as they are appended verbatim at the end.
      return (value.error_code != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.error_code) : 0)
          + UpdateConfigItemV3.ADAPTER.asRepeated().encodedSizeWithTag(2, value.item_list)
          + (value.product_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.product_id) : 0)
          + (value.product_max_version != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.product_max_version) : 0)
          + (value.req_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.req_id) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CheckUpdateConfigResponseV3 value) throws IOException {
      if (value.error_code != null) {
        ProtoAdapter.INT32.encodeWithTag(writer, 1, value.error_code);
      }
      // Each list element becomes its own tag-2 record, and an empty list writes nothing.
      UpdateConfigItemV3.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.item_list);
      if (value.product_id != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.product_id);
      }
      if (value.product_max_version != null) {
        ProtoAdapter.INT32.encodeWithTag(writer, 4, value.product_max_version);
      }
      if (value.req_id != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.req_id);
      }
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CheckUpdateConfigResponseV3 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. A repeated scalar tag overwrites the
      // earlier value through its setter, while each tag-2 record appends one item, so items keep
      // their wire order.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.error_code(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.item_list.add(UpdateConfigItemV3.ADAPTER.decode(reader)); break;
          case 3: builder.product_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.product_max_version(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.req_id(ProtoAdapter.STRING.decode(reader)); break;
          // Unrecognised tags are read with the raw adapter for their peeked wire encoding and
          // stored on the builder, which build turns into the unknownFields bytes that encode
          // writes back.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the message opened by beginMessage, using the token it returned.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public CheckUpdateConfigResponseV3 redact(CheckUpdateConfigResponseV3 value) {
      // Returns a copy with every item passed through UpdateConfigItemV3.ADAPTER's redaction and
      // all unknown fields dropped, while the scalar fields stay as they are.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.item_list, UpdateConfigItemV3.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<CheckUpdateConfigResponseV3, Builder> {
    public Integer error_code;

    public List<UpdateConfigItemV3> item_list;

    public String product_id;

    public Integer product_max_version;

    public String req_id;

    public Builder() {
      item_list = Internal.newMutableList();
    }

    public Builder error_code(Integer error_code) {
      this.error_code = error_code;
      return this;
    }

    /**
     * Rejects a list holding null elements, then keeps the caller's list object itself, so changes
     * the caller makes to it before build still reach the message.
     */
    public Builder item_list(List<UpdateConfigItemV3> item_list) {
      Internal.checkElementsNotNull(item_list);
      this.item_list = item_list;
      return this;
    }

    public Builder product_id(String product_id) {
      this.product_id = product_id;
      return this;
    }

    public Builder product_max_version(Integer product_max_version) {
      this.product_max_version = product_max_version;
      return this;
    }

    public Builder req_id(String req_id) {
      this.req_id = req_id;
      return this;
    }

    @Override
    public CheckUpdateConfigResponseV3 build() {
      // Passes the collected unknown fields so a builder from newBuilder or decode keeps tags this
      // class does not model.
      return new CheckUpdateConfigResponseV3(error_code, item_list, product_id, product_max_version, req_id, super.buildUnknownFields());
    }
  }
}
