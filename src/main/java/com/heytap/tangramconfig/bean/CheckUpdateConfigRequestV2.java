/*
 * Holds one immutable request message and converts it to and from the protobuf wire format.
 * Callers build it through the nested Builder, and the private adapter uses the same Builder to
 * decode incoming bytes. The adapter sizes and encodes the six known fields in tag order, then
 * appends any unknown fields kept from decoding. The repeated item list and the string map are
 * stored as immutable copies, so neither the caller's collections nor the builder's can change a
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
import java.util.Map;

import okio.ByteString;

public final class CheckUpdateConfigRequestV2 extends Message<CheckUpdateConfigRequestV2, CheckUpdateConfigRequestV2.Builder> {
  public static final ProtoAdapter<CheckUpdateConfigRequestV2> ADAPTER = new ProtoAdapter_CheckUpdateConfigRequestV2();

  private static final long serialVersionUID = 0L;

  /**
   * These DEFAULT_ constants are not applied anywhere in this class; a field that was never set or
   * decoded stays null and is left out of encoding.
   */
  public static final String DEFAULT_PRODUCT_ID = "";

  public static final String DEFAULT_REQ_ID = "";

  public static final Integer DEFAULT_PRODUCT_MAX_VERSION = 0;

  @WireField(
      tag = 1,
      adapter = "com.heytap.tangramconfig.bean.CheckUpdateConfigItemV2#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<CheckUpdateConfigItemV2> item_list;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String product_id;

  @WireField(
      tag = 3,
      adapter = "com.heytap.tangramconfig.bean.SystemCondition#ADAPTER"
  )
  public final SystemCondition system_condition;

  @WireField(
      tag = 4,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> custom_params;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String req_id;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer product_max_version;

  /**
   * Delegates with ByteString.EMPTY, so a message built by hand carries no unknown fields.
   */
  public CheckUpdateConfigRequestV2(List<CheckUpdateConfigItemV2> item_list, String product_id,
      SystemCondition system_condition, Map<String, String> custom_params, String req_id,
      Integer product_max_version) {
    this(item_list, product_id, system_condition, custom_params, req_id, product_max_version, ByteString.EMPTY);
  }

  public CheckUpdateConfigRequestV2(List<CheckUpdateConfigItemV2> item_list, String product_id,
      SystemCondition system_condition, Map<String, String> custom_params, String req_id,
      Integer product_max_version, ByteString unknownFields) {
    // The adapter and unknown-field bytes go to the base Message, which later returns them through
    // unknownFields() for encode, equals and hashCode.
    super(ADAPTER, unknownFields);
    // Stores an immutable copy, so later edits to the caller's list do not show in this message;
    // the map below is copied the same way.
    this.item_list = Internal.immutableCopyOf("item_list", item_list);
    this.product_id = product_id;
    this.system_condition = system_condition;
    this.custom_params = Internal.immutableCopyOf("custom_params", custom_params);
    this.req_id = req_id;
    this.product_max_version = product_max_version;
  }

  @Override
  public Builder newBuilder() {
    // The lists and maps are copied into mutable collections, so editing the builder leaves this
    // immutable message untouched.
    Builder builder = new Builder();
    builder.item_list = Internal.copyOf("item_list", item_list);
    builder.product_id = product_id;
    builder.system_condition = system_condition;
    builder.custom_params = Internal.copyOf("custom_params", custom_params);
    builder.req_id = req_id;
    builder.product_max_version = product_max_version;
    // Unknown fields travel into the builder so that rebuilding and re-encoding keeps them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CheckUpdateConfigRequestV2)) return false;
    CheckUpdateConfigRequestV2 o = (CheckUpdateConfigRequestV2) other;
    // The list and map are compared without null checks because the constructor stores the result
    // of Internal.immutableCopyOf rather than the raw argument; scalar fields go through
    // Internal.equals because they may be null.
    return unknownFields().equals(o.unknownFields())
        && item_list.equals(o.item_list)
        && Internal.equals(product_id, o.product_id)
        && Internal.equals(system_condition, o.system_condition)
        && custom_params.equals(o.custom_params)
        && Internal.equals(req_id, o.req_id)
        && Internal.equals(product_max_version, o.product_max_version);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a
    // message whose real hash is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + item_list.hashCode();
      result = result * 37 + (product_id != null ? product_id.hashCode() : 0);
      result = result * 37 + (system_condition != null ? system_condition.hashCode() : 0);
      result = result * 37 + custom_params.hashCode();
      result = result * 37 + (req_id != null ? req_id.hashCode() : 0);
      result = result * 37 + (product_max_version != null ? product_max_version.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field adds a leading ", "; empty collections and null scalars are skipped.
    if (!item_list.isEmpty()) builder.append(", item_list=").append(item_list);
    if (product_id != null) builder.append(", product_id=").append(product_id);
    if (system_condition != null) builder.append(", system_condition=").append(system_condition);
    if (!custom_params.isEmpty()) builder.append(", custom_params=").append(custom_params);
    if (req_id != null) builder.append(", req_id=").append(req_id);
    if (product_max_version != null) builder.append(", product_max_version=").append(product_max_version);
    // Replacing the first two characters swaps the leading ", " for the class prefix; with no
    // fields set the builder is empty, replace clamps its end to length 0, and the result is
    // "CheckUpdateConfigRequestV2{}".
    return builder.replace(0, 2, "CheckUpdateConfigRequestV2{").append('}').toString();
  }

  /**
   * Mutable staging object whose public fields the decoder writes into directly; build() copies
   * them into a new immutable message each time it is called.
   */
  public static final class Builder extends Message.Builder<CheckUpdateConfigRequestV2, Builder> {
    public List<CheckUpdateConfigItemV2> item_list;

    public String product_id;

    public SystemCondition system_condition;

    public Map<String, String> custom_params;

    public String req_id;

    public Integer product_max_version;

    public Builder() {
      // Starts with empty mutable collections so that decode can add to them with add and putAll
      // without null checks.
      item_list = Internal.newMutableList();
      custom_params = Internal.newMutableMap();
    }

    /**
     * Rejects null elements before replacing the list; the list is held by reference until build()
     * copies it.
     */
    public Builder item_list(List<CheckUpdateConfigItemV2> item_list) {
      Internal.checkElementsNotNull(item_list);
      this.item_list = item_list;
      return this;
    }

    public Builder product_id(String product_id) {
      this.product_id = product_id;
      return this;
    }

    public Builder system_condition(SystemCondition system_condition) {
      this.system_condition = system_condition;
      return this;
    }

    /**
     * Replaces the whole map after the null-element check, discarding any entries decoded or set
     * earlier.
     */
    public Builder custom_params(Map<String, String> custom_params) {
      Internal.checkElementsNotNull(custom_params);
      this.custom_params = custom_params;
      return this;
    }

    public Builder req_id(String req_id) {
      this.req_id = req_id;
      return this;
    }

    public Builder product_max_version(Integer product_max_version) {
      this.product_max_version = product_max_version;
      return this;
    }

    @Override
    public CheckUpdateConfigRequestV2 build() {
      // buildUnknownFields() turns the unknown fields collected by addUnknownField into the bytes
      // the message keeps.
      return new CheckUpdateConfigRequestV2(item_list, product_id, system_condition, custom_params, req_id, product_max_version, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CheckUpdateConfigRequestV2 extends ProtoAdapter<CheckUpdateConfigRequestV2> {

    /**
     * A single map adapter for string keys and values, created once per adapter and reused for
     * sizing, encoding and decoding tag 4.
     */
    private final ProtoAdapter<Map<String, String>> custom_params = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

    ProtoAdapter_CheckUpdateConfigRequestV2() {
      super(FieldEncoding.LENGTH_DELIMITED, CheckUpdateConfigRequestV2.class);
    }

    @Override
    public int encodedSize(CheckUpdateConfigRequestV2 value) {
      // Must stay consistent with encode: the same fields, tags and null checks, plus the raw
      // unknown bytes, or the computed length prefix will not match the bytes written.
      return CheckUpdateConfigItemV2.ADAPTER.asRepeated().encodedSizeWithTag(1, value.item_list)
          + (value.product_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.product_id) : 0)
          + (value.system_condition != null ? SystemCondition.ADAPTER.encodedSizeWithTag(3, value.system_condition) : 0)
          + custom_params.encodedSizeWithTag(4, value.custom_params)
          + (value.req_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.req_id) : 0)
          + (value.product_max_version != null ? ProtoAdapter.INT32.encodedSizeWithTag(6, value.product_max_version) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CheckUpdateConfigRequestV2 value) throws IOException {
      // A repeated field writes one tagged record per element, so an empty list writes nothing.
      CheckUpdateConfigItemV2.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.item_list);
      if (value.product_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.product_id);
      if (value.system_condition != null) SystemCondition.ADAPTER.encodeWithTag(writer, 3, value.system_condition);
      custom_params.encodeWithTag(writer, 4, value.custom_params);
      if (value.req_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.req_id);
      if (value.product_max_version != null) ProtoAdapter.INT32.encodeWithTag(writer, 6, value.product_max_version);
      // Unknown fields go out last, after all known tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CheckUpdateConfigRequestV2 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag() returns -1 at the end of this message's bounds; a field may appear any number of
      // times and in any order.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag 1 record appends one item, so the list keeps the order of the records on the
          // wire.
          case 1: builder.item_list.add(CheckUpdateConfigItemV2.ADAPTER.decode(reader)); break;
          // For a scalar tag that appears more than once, the last value read wins.
          case 2: builder.product_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.system_condition(SystemCondition.ADAPTER.decode(reader)); break;
          // Each tag 4 record decodes to a map and is merged in; a key that repeats takes the
          // later value.
          case 4: builder.custom_params.putAll(custom_params.decode(reader)); break;
          case 5: builder.req_id(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.product_max_version(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Unrecognised tags are read by their wire encoding and kept, so re-encoding this
            // message passes them through.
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
    public CheckUpdateConfigRequestV2 redact(CheckUpdateConfigRequestV2 value) {
      Builder builder = value.newBuilder();
      // Redacts each item through its own adapter and the system condition through
      // SystemCondition.ADAPTER, while product_id, custom_params, req_id and product_max_version
      // are copied unchanged.
      Internal.redactElements(builder.item_list, CheckUpdateConfigItemV2.ADAPTER);
      if (builder.system_condition != null) builder.system_condition = SystemCondition.ADAPTER.redact(builder.system_condition);
      // Unknown fields are dropped because their contents cannot be redacted.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
