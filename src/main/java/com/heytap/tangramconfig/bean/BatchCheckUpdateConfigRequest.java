/*
 * Holds an immutable protobuf request that batches several per-product update checks with one
 * shared system condition, and converts it to and from wire bytes. Changes go through a Builder
 * from newBuilder, which carries over both fields and any unknown fields, and build creates a new
 * instance. The nested adapter sizes and writes tag 1, then tag 2, then the unknown bytes; it
 * reads tags until the message ends, and its redact cleans nested messages and drops unknown
 * fields. Equality and hashing include unknown fields, so two requests with equal known fields but
 * different extra bytes are not equal.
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

public final class BatchCheckUpdateConfigRequest
        extends Message<BatchCheckUpdateConfigRequest, BatchCheckUpdateConfigRequest.Builder> {

    public static final ProtoAdapter<BatchCheckUpdateConfigRequest> ADAPTER =
            new ProtoAdapter_BatchCheckUpdateConfigRequest();

    private static final long serialVersionUID = 0L;

    /**
     * Repeated field: each element goes out as its own tag-1 entry, and decoding appends one
     * element per entry, so order survives a round trip.
     */
    @WireField(
            tag = 1,
            adapter = "com.heytap.tangramconfig.bean.CheckUpdateConfigRequestV2#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<CheckUpdateConfigRequestV2> product;

    /**
     * Optional: null means absent, and it is then skipped by sizing, encoding and toString.
     */
    @WireField(
            tag = 2,
            adapter = "com.heytap.tangramconfig.bean.CommonSystemCondition#ADAPTER"
    )
    public final CommonSystemCondition common_system_condition;

    public BatchCheckUpdateConfigRequest(List<CheckUpdateConfigRequestV2> product,
            CommonSystemCondition common_system_condition) {
        this(product, common_system_condition, ByteString.EMPTY);
    }

    public BatchCheckUpdateConfigRequest(List<CheckUpdateConfigRequestV2> product,
            CommonSystemCondition common_system_condition, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.product = Internal.immutableCopyOf("product", product);
        this.common_system_condition = common_system_condition;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.product = Internal.copyOf("product", product);
        builder.common_system_condition = common_system_condition;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof BatchCheckUpdateConfigRequest)) {
            return false;
        }
        BatchCheckUpdateConfigRequest o = (BatchCheckUpdateConfigRequest) other;
        return unknownFields().equals(o.unknownFields())
                && product.equals(o.product)
                && Internal.equals(common_system_condition, o.common_system_condition);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed, so a
        // hash that really works out to 0 is recomputed on each call. With unknown-field hash u,
        // list hash p and no condition, the result is (u*37+p)*37+0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + product.hashCode();
            result = result * 37 + (common_system_condition != null
                    ? common_system_condition.hashCode()
                    : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (!product.isEmpty()) {
            builder.append(", product=").append(product);
        }
        if (common_system_condition != null) {
            builder.append(", common_system_condition=").append(common_system_condition);
        }
        // Each present field is appended with a leading ", ", and replace(0, 2, ...) swaps the
        // first one for the class name and brace. With only product set this yields
        // "BatchCheckUpdateConfigRequest{product=[...]}". With nothing set, the empty builder gets
        // the prefix inserted, giving "BatchCheckUpdateConfigRequest{}".
        return builder.replace(0, 2, "BatchCheckUpdateConfigRequest{").append('}').toString();
    }

    public static final class Builder
            extends Message.Builder<BatchCheckUpdateConfigRequest, Builder> {

        public List<CheckUpdateConfigRequestV2> product;

        public CommonSystemCondition common_system_condition;

        public Builder() {
            // Starts with an empty mutable list so that decode can append elements straight to it.
            product = Internal.newMutableList();
        }

        public Builder product(List<CheckUpdateConfigRequestV2> product) {
            // Null elements are rejected before the builder's list is replaced.
            Internal.checkElementsNotNull(product);
            this.product = product;
            return this;
        }

        public Builder common_system_condition(CommonSystemCondition common_system_condition) {
            this.common_system_condition = common_system_condition;
            return this;
        }

        @Override
        public BatchCheckUpdateConfigRequest build() {
            // buildUnknownFields packs whatever addUnknownField collected, and addUnknownFields
            // carried over from newBuilder, into the new message.
            return new BatchCheckUpdateConfigRequest(product, common_system_condition,
                    super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_BatchCheckUpdateConfigRequest
            extends ProtoAdapter<BatchCheckUpdateConfigRequest> {
        ProtoAdapter_BatchCheckUpdateConfigRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, BatchCheckUpdateConfigRequest.class);
        }

        @Override
        public int encodedSize(BatchCheckUpdateConfigRequest value) {
            // The total is the repeated field's size, plus the condition's size only when present,
            // plus the raw unknown bytes. This must match what encode writes.
            return CheckUpdateConfigRequestV2.ADAPTER.asRepeated()
                    .encodedSizeWithTag(1, value.product)
                    + (value.common_system_condition != null
                    ? CommonSystemCondition.ADAPTER.encodedSizeWithTag(2,
                    value.common_system_condition)
                    : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, BatchCheckUpdateConfigRequest value)
                throws IOException {
            CheckUpdateConfigRequestV2.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.product);
            if (value.common_system_condition != null) {
                CommonSystemCondition.ADAPTER.encodeWithTag(writer, 2,
                        value.common_system_condition);
            }
            // Unknown fields are written back after the known ones, so unrecognized tags survive a
            // decode-then-encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public BatchCheckUpdateConfigRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 once the message bounded by beginMessage is used up.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.product.add(CheckUpdateConfigRequestV2.ADAPTER.decode(reader));
                        break;
                    case 2:
                        // If tag 2 occurs more than once, the last decoded value replaces the
                        // earlier ones.
                        builder.common_system_condition(CommonSystemCondition.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are read raw according to their wire encoding and kept
                        // as unknown fields instead of being lost.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            // The token from beginMessage must be passed back here to close the message scope on
            // the reader.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public BatchCheckUpdateConfigRequest redact(BatchCheckUpdateConfigRequest value) {
            Builder builder = value.newBuilder();
            // Each list element is replaced by its redacted form through the element adapter.
            Internal.redactElements(builder.product, CheckUpdateConfigRequestV2.ADAPTER);
            if (builder.common_system_condition != null) {
                builder.common_system_condition = CommonSystemCondition.ADAPTER.redact(
                        builder.common_system_condition);
            }
            // Unknown fields cannot be redacted field by field, so they are dropped entirely.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
