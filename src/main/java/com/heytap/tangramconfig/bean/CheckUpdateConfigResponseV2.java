/*
 * Holds one immutable response message: an error code, a repeated list of items, a product id and
 * a product max version, with conversion to and from the protobuf wire format. Callers and the
 * private adapter's decoder both create instances through the nested Builder. The adapter writes
 * the four known fields in tag order, followed by any unknown fields kept from decoding. The item
 * list is stored as an immutable copy, so neither the caller's list nor the builder's can change a
 * built message.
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

public final class CheckUpdateConfigResponseV2 extends Message<CheckUpdateConfigResponseV2, CheckUpdateConfigResponseV2.Builder> {
  public static final ProtoAdapter<CheckUpdateConfigResponseV2> ADAPTER = new ProtoAdapter_CheckUpdateConfigResponseV2();

  private static final long serialVersionUID = 0L;

  /**
   * These DEFAULT_ constants are not applied in this class; unset scalar fields stay null and are
   * skipped by encoding and toString.
   */
  public static final Integer DEFAULT_ERROR_CODE = 0;

  public static final String DEFAULT_PRODUCT_ID = "";

  public static final Integer DEFAULT_PRODUCT_MAX_VERSION = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer error_code;

  @WireField(
      tag = 2,
      adapter = "com.heytap.tangramconfig.bean.UpdateConfigItemV2#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<UpdateConfigItemV2> item_list;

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

  public CheckUpdateConfigResponseV2(Integer error_code, List<UpdateConfigItemV2> item_list,
      String product_id, Integer product_max_version) {
    // A message built by hand starts with no unknown fields.
    this(error_code, item_list, product_id, product_max_version, ByteString.EMPTY);
  }

  public CheckUpdateConfigResponseV2(Integer error_code, List<UpdateConfigItemV2> item_list,
      String product_id, Integer product_max_version, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.error_code = error_code;
    // Only the list is copied; the scalar fields are immutable values stored as given.
    this.item_list = Internal.immutableCopyOf("item_list", item_list);
    this.product_id = product_id;
    this.product_max_version = product_max_version;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.error_code = error_code;
    // The list is copied into a mutable one so that builder edits leave this message unchanged;
    // the unknown fields are carried over below so that rebuilding keeps them.
    builder.item_list = Internal.copyOf("item_list", item_list);
    builder.product_id = product_id;
    builder.product_max_version = product_max_version;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CheckUpdateConfigResponseV2)) return false;
    CheckUpdateConfigResponseV2 o = (CheckUpdateConfigResponseV2) other;
    // item_list needs no null check because the constructor stores the result of
    // Internal.immutableCopyOf, while the scalars may be null and go through Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(error_code, o.error_code)
        && item_list.equals(o.item_list)
        && Internal.equals(product_id, o.product_id)
        && Internal.equals(product_max_version, o.product_max_version);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, where 0 means not yet computed; a real hash of 0 is
    // recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (error_code != null ? error_code.hashCode() : 0);
      result = result * 37 + item_list.hashCode();
      result = result * 37 + (product_id != null ? product_id.hashCode() : 0);
      result = result * 37 + (product_max_version != null ? product_max_version.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (error_code != null) builder.append(", error_code=").append(error_code);
    if (!item_list.isEmpty()) builder.append(", item_list=").append(item_list);
    if (product_id != null) builder.append(", product_id=").append(product_id);
    if (product_max_version != null) builder.append(", product_max_version=").append(product_max_version);
    // Strips the leading ", " left by the first field that was appended; with every field unset
    // the result is "CheckUpdateConfigResponseV2{}".
    return builder.replace(0, 2, "CheckUpdateConfigResponseV2{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CheckUpdateConfigResponseV2, Builder> {
    public Integer error_code;

    public List<UpdateConfigItemV2> item_list;

    public String product_id;

    public Integer product_max_version;

    public Builder() {
      // The list starts empty and mutable so that decode can append to it directly.
      item_list = Internal.newMutableList();
    }

    public Builder error_code(Integer error_code) {
      this.error_code = error_code;
      return this;
    }

    /**
     * Rejects null elements and then holds the given list by reference until build() copies it.
     */
    public Builder item_list(List<UpdateConfigItemV2> item_list) {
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

    @Override
    public CheckUpdateConfigResponseV2 build() {
      // Each call creates a new message from the builder's current state together with the
      // collected unknown fields.
      return new CheckUpdateConfigResponseV2(error_code, item_list, product_id, product_max_version, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CheckUpdateConfigResponseV2 extends ProtoAdapter<CheckUpdateConfigResponseV2> {
    ProtoAdapter_CheckUpdateConfigResponseV2() {
      super(FieldEncoding.LENGTH_DELIMITED, CheckUpdateConfigResponseV2.class);
    }

    @Override
    public int encodedSize(CheckUpdateConfigResponseV2 value) {
      // Has to mirror encode field by field, since any difference makes the length prefix disagree
      // with the bytes actually written.
      return (value.error_code != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.error_code) : 0)
          + UpdateConfigItemV2.ADAPTER.asRepeated().encodedSizeWithTag(2, value.item_list)
          + (value.product_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.product_id) : 0)
          + (value.product_max_version != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.product_max_version) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CheckUpdateConfigResponseV2 value) throws IOException {
      if (value.error_code != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.error_code);
      // Writes one tagged record per item, so an empty list adds no bytes.
      UpdateConfigItemV2.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.item_list);
      if (value.product_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.product_id);
      if (value.product_max_version != null) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.product_max_version);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CheckUpdateConfigResponseV2 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag() returns -1, meaning the end of this message; tags may repeat and
      // arrive in any order.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // When error_code, product_id or product_max_version appears more than once, the last
          // value read replaces the earlier ones.
          case 1: builder.error_code(ProtoAdapter.INT32.decode(reader)); break;
          // Each tag 2 record appends a single item, which keeps the wire order.
          case 2: builder.item_list.add(UpdateConfigItemV2.ADAPTER.decode(reader)); break;
          case 3: builder.product_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.product_max_version(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // An unknown tag is decoded according to its wire encoding and kept in the builder, so
            // the value survives a decode/encode round trip.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public CheckUpdateConfigResponseV2 redact(CheckUpdateConfigResponseV2 value) {
      Builder builder = value.newBuilder();
      // Each item is redacted by its own adapter, while error_code, product_id and
      // product_max_version are kept unchanged; unknown fields are then dropped because their
      // contents cannot be redacted.
      Internal.redactElements(builder.item_list, UpdateConfigItemV2.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
