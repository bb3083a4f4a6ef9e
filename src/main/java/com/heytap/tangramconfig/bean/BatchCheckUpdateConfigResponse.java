/*
 * Holds the reply to a batched config update check as an immutable Wire protobuf message: an INT32
 * error code, two strings, a nested Setting and a repeated list of CheckUpdateConfigResponseV3
 * entries, plus any unrecognized fields kept as raw bytes. The nested ADAPTER decodes bytes tag by
 * tag into a Builder and then builds the message. It also writes the message back out in tag
 * order. encodedSize and encode skip exactly the same null fields, so the size they report matches
 * what is written. Builder is the only mutable stage: newBuilder copies a message into one, and
 * build freezes it again.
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

public final class BatchCheckUpdateConfigResponse extends Message<BatchCheckUpdateConfigResponse, BatchCheckUpdateConfigResponse.Builder> {
    /**
     * Every constructor passes this to the Message superclass, so all instances encode and decode
     * through this one adapter.
     */
    public static final ProtoAdapter<BatchCheckUpdateConfigResponse> ADAPTER = new ProtoAdapter_BatchCheckUpdateConfigResponse();
    /**
     * None of the methods here read these defaults; a null field is left out of the encoding
     * rather than replaced by its default.
     */
    public static final Integer DEFAULT_ERROR_CODE = 0;
    public static final String DEFAULT_MSG = "";
    public static final String DEFAULT_REQ_ID = "";
    private static final long serialVersionUID = 0;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            tag = 1
    )
    public final Integer error_code;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 2
    )
    public final String msg;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 3
    )
    public final String req_id;
    @WireField(
            adapter = "com.heytap.tangramconfig.bean.Setting#ADAPTER",
            tag = 4
    )
    public final Setting setting;
    /**
     * Repeated tag 5: each element is written as its own tag-5 entry, and decode appends entries
     * in the order they arrive.
     */
    @WireField(
            adapter = "com.heytap.tangramconfig.bean.CheckUpdateConfigResponseV3#ADAPTER",
            label = WireField.Label.REPEATED,
            tag = 5
    )
    public final List<CheckUpdateConfigResponseV3> product;

    public BatchCheckUpdateConfigResponse(Integer error_code, String msg, String req_id, Setting setting, List<CheckUpdateConfigResponseV3> product) {
        this(error_code, msg, req_id, setting, product, ByteString.EMPTY);
    }

    /**
     * The product list is stored as an immutable copy, so later changes to the caller's or the
     * builder's list do not reach this message; the shorter constructor delegates here with no
     * unknown fields.
     */
    public BatchCheckUpdateConfigResponse(Integer error_code, String msg, String req_id, Setting setting, List<CheckUpdateConfigResponseV3> product, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.error_code = error_code;
        this.msg = msg;
        this.req_id = req_id;
        this.setting = setting;
        this.product = Internal.immutableCopyOf("product", product);
    }

    /**
     * The returned Builder holds this message's values. product goes into a new mutable list so
     * the builder can add to it, and the unknown bytes are carried over so a rebuilt message
     * encodes them again.
     */
    public BatchCheckUpdateConfigResponse.Builder newBuilder() {
        BatchCheckUpdateConfigResponse.Builder builder = new BatchCheckUpdateConfigResponse.Builder();
        builder.error_code = this.error_code;
        builder.msg = this.msg;
        builder.req_id = this.req_id;
        builder.setting = this.setting;
        builder.product = Internal.copyOf("product", this.product);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof BatchCheckUpdateConfigResponse)) {
            return false;
        } else {
            BatchCheckUpdateConfigResponse o = (BatchCheckUpdateConfigResponse)other;
            // Unknown fields take part in equality, so two messages with the same known fields but
            // different unrecognized bytes are unequal; product has no null check because the
            // constructor always stores a list.
            return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.error_code, o.error_code) && Internal.equals(this.msg, o.msg) && Internal.equals(this.req_id, o.req_id) && Internal.equals(this.setting, o.setting) && this.product.equals(o.product);
        }
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. A
        // message whose hash comes out as 0 is recomputed on every call and gives the same value
        // each time, because all fields are final.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, with null counting as 0
            // and overflow wrapping; e.g. from an unknown-fields hash of 1 and error_code 2, the
            // result is 1*37+2 = 39 before msg is folded in.
            result = result * 37 + (this.error_code != null ? this.error_code.hashCode() : 0);
            result = result * 37 + (this.msg != null ? this.msg.hashCode() : 0);
            result = result * 37 + (this.req_id != null ? this.req_id.hashCode() : 0);
            result = result * 37 + (this.setting != null ? this.setting.hashCode() : 0);
            result = result * 37 + this.product.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        // Each present field is prefixed with ", ". The final replace swaps the first two
        // characters for the class name and brace, so error_code 3 alone prints
        // BatchCheckUpdateConfigResponse{error_code=3}. With nothing set, the builder is empty and
        // the result is BatchCheckUpdateConfigResponse{}.
        StringBuilder builder = new StringBuilder();
        if (this.error_code != null) {
            builder.append(", error_code=").append(this.error_code);
        }

        if (this.msg != null) {
            builder.append(", msg=").append(this.msg);
        }

        if (this.req_id != null) {
            builder.append(", req_id=").append(this.req_id);
        }

        if (this.setting != null) {
            builder.append(", setting=").append(this.setting);
        }

        // An empty list is omitted just like a null scalar.
        if (!this.product.isEmpty()) {
            builder.append(", product=").append(this.product);
        }

        return builder.replace(0, 2, "BatchCheckUpdateConfigResponse{").append('}').toString();
    }

    private static final class ProtoAdapter_BatchCheckUpdateConfigResponse extends ProtoAdapter<BatchCheckUpdateConfigResponse> {
        ProtoAdapter_BatchCheckUpdateConfigResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, BatchCheckUpdateConfigResponse.class);
        }

        public int encodedSize(BatchCheckUpdateConfigResponse value) {
            // This mirrors encode: it skips the same null fields, sizes every product element with
            // its tag (0 for an empty list) and counts the unknown bytes at their stored length.
            return (value.error_code != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.error_code) : 0) + (value.msg != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.msg) : 0) + (value.req_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.req_id) : 0) + (value.setting != null ? Setting.ADAPTER.encodedSizeWithTag(4, value.setting) : 0) + CheckUpdateConfigResponseV3.ADAPTER.asRepeated().encodedSizeWithTag(5, value.product) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, BatchCheckUpdateConfigResponse value) throws IOException {
            if (value.error_code != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 1, value.error_code);
            }

            if (value.msg != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.msg);
            }

            if (value.req_id != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.req_id);
            }

            if (value.setting != null) {
                Setting.ADAPTER.encodeWithTag(writer, 4, value.setting);
            }

            // Unknown fields are written last, after all known tags, as the bytes they were read
            // as.
            CheckUpdateConfigResponseV3.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.product);
            writer.writeBytes(value.unknownFields());
        }

        public BatchCheckUpdateConfigResponse decode(ProtoReader reader) throws IOException {
            BatchCheckUpdateConfigResponse.Builder builder = new BatchCheckUpdateConfigResponse.Builder();
            // beginMessage and endMessage bracket the loop so the reader knows where this
            // message's bytes stop; nextTag returns -1 at that point.
            long token = reader.beginMessage();

            int tag;
            while((tag = reader.nextTag()) != -1) {
                switch(tag) {
                    case 1:
                        // If a scalar tag is seen twice, the last value wins because the builder
                        // setter overwrites.
                        builder.error_code(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.msg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.req_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setting(Setting.ADAPTER.decode(reader));
                        break;
                    case 5:
                        builder.product.add(CheckUpdateConfigResponseV3.ADAPTER.decode(reader));
                        break;
                    default:
                        // An unrecognized tag is read with the raw adapter for its wire encoding
                        // and kept, so such fields survive a decode and re-encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }

            reader.endMessage(token);
            return builder.build();
        }

        public BatchCheckUpdateConfigResponse redact(BatchCheckUpdateConfigResponse value) {
            // No field is marked redacted, so the scalars stay as they are. Only the nested
            // messages are redacted, each by its own adapter, and the unknown bytes are dropped.
            // The list changed in place is the builder's own list from newBuilder, not the one in
            // value.
            BatchCheckUpdateConfigResponse.Builder builder = value.newBuilder();
            if (builder.setting != null) {
                builder.setting = Setting.ADAPTER.redact(builder.setting);
            }

            Internal.redactElements(builder.product, CheckUpdateConfigResponseV3.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<BatchCheckUpdateConfigResponse, BatchCheckUpdateConfigResponse.Builder> {
        public Integer error_code;
        public String msg;
        public String req_id;
        public Setting setting;
        public List<CheckUpdateConfigResponseV3> product;

        public Builder() {
            // The builder starts with an empty mutable list so decode can append product entries
            // directly.
            this.product = Internal.newMutableList();
        }

        public BatchCheckUpdateConfigResponse.Builder error_code(Integer error_code) {
            this.error_code = error_code;
            return this;
        }

        public BatchCheckUpdateConfigResponse.Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public BatchCheckUpdateConfigResponse.Builder req_id(String req_id) {
            this.req_id = req_id;
            return this;
        }

        public BatchCheckUpdateConfigResponse.Builder setting(Setting setting) {
            this.setting = setting;
            return this;
        }

        public BatchCheckUpdateConfigResponse.Builder product(List<CheckUpdateConfigResponseV3> product) {
            // A list holding null elements is rejected. An accepted list is held by reference
            // until build copies it.
            Internal.checkElementsNotNull(product);
            this.product = product;
            return this;
        }

        /**
         * Unknown fields gathered through addUnknownField or addUnknownFields are turned into a
         * byte string here.
         */
        public BatchCheckUpdateConfigResponse build() {
            return new BatchCheckUpdateConfigResponse(this.error_code, this.msg, this.req_id, this.setting, this.product, super.buildUnknownFields());
        }
    }
}
