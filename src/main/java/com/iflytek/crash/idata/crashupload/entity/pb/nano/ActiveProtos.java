/*
 * Declares three protobuf nano messages for an activation exchange: ActiveRequest carries a shared
 * CommonRequest and a server time, ActiveResponse carries a CommonResponse, a server time and
 * repeated ParamConf entries, and each ParamConf holds a type, a code and repeated
 * CommonProtos.Entry controls. Every message follows one cycle: the constructor calls clear() to
 * set defaults, computeSerializedSize() and writeTo() skip the same fields so the computed size
 * matches the bytes written, and mergeFrom() reads tags until input ends. Tags follow the protobuf
 * rule of field number times 8 plus wire type, so field 1 as a length-delimited value is tag 10.
 */
package com.iflytek.crash.idata.crashupload.entity.pb.nano;

import java.io.IOException;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public interface ActiveProtos {

    public static final class ActiveRequest extends MessageNano {

        /**
         * This shared zero-length array is created once, on first use; volatile plus the locked
         * second null check means every caller gets the same instance.
         */
        private static volatile ActiveRequest[] _emptyArray;

        public CommonProtos.CommonRequest base;
        public String serverTime; //服务器时间

        public static ActiveRequest[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ActiveRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ActiveRequest() {
            // clear() gives serverTime "" instead of null, and the equals("") checks in size and
            // write depend on that, so the field must stay non-null.
            clear();
        }

        @Override
        public int computeSerializedSize() {
            // Starts from the superclass size and adds only the fields writeTo() will emit; an
            // empty serverTime is left out here and in writeTo(), so the two stay in step.
            int size = super.computeSerializedSize();
            if (base != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, base);
            }
            if (!serverTime.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, serverTime);
            }

            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (base != null) {
                output.writeMessage(1, base);
            }
            if (!serverTime.equals("")) {
                output.writeString(2, serverTime);
            }
            super.writeTo(output);
        }

        /**
         * Decodes a complete byte array into a fresh message; a malformed buffer surfaces as
         * InvalidProtocolBufferNanoException.
         */
        public static ActiveRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ActiveRequest(), data);
        }

        public static ActiveRequest parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new ActiveRequest().mergeFrom(input);
        }

        @Override
        public ActiveRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // The label lets a case leave the whole loop rather than only the switch.
            labelExit:
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        // Tag 0 means the input is exhausted.
                        break labelExit;
                    }
                    case 10: {
                        // An existing base is merged into rather than replaced, so a repeated
                        // field 1 combines into one object.
                        if (base == null) {
                            base = new CommonProtos.CommonRequest();
                        }
                        input.readMessage(base);
                        break;
                    }
                    case 18: {
                        serverTime = input.readString();
                        break;
                    }
                    default: {
                        // Tags this class does not know are skipped; when parseUnknownField
                        // returns false, parsing of this message stops.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            break labelExit;
                        }
                        break;
                    }
                }
            }
            return this;
        }

        public ActiveRequest clear() {
            base = null;
            serverTime = "";
            // A cachedSize of -1 marks the serialized size as not yet computed.
            cachedSize = -1;
            return this;
        }
    }

    /**
     * Reply to the activation request; config is never null after construction or clear().
     */
    public static final class ActiveResponse extends MessageNano {

        private static volatile ActiveResponse[] _emptyArray;

        public CommonProtos.CommonResponse base;
        public String serverTime; //服务器时间
        public ParamConf[] config; //激活数据配置

        public static ActiveResponse[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ActiveResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ActiveResponse() {
            clear();
        }

        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (base != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, base);
            }
            if (!serverTime.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, serverTime);
            }
            // Null elements inside config are skipped in both size and write, so they do not
            // appear in the encoded output.
            if (config != null && config.length > 0) {
                for (int i = 0; i < config.length; i++) {
                    ParamConf element = config[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                }
            }

            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (base != null) {
                output.writeMessage(1, base);
            }
            if (!serverTime.equals("")) {
                output.writeString(2, serverTime);
            }
            if (config != null && config.length > 0) {
                for (int i = 0; i < config.length; i++) {
                    ParamConf element = config[i];
                    if (element != null) {
                        output.writeMessage(3, element);
                    }
                }
            }
            super.writeTo(output);
        }

        public static ActiveResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ActiveResponse(), data);
        }

        public static ActiveResponse parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new ActiveResponse().mergeFrom(input);
        }

        @Override
        public ActiveResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
            int s = 0;
            int arrayLength = 0;
            labelExit:
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        break labelExit;
                    }
                    case 10: {
                        if (base == null) {
                            base = new CommonProtos.CommonResponse();
                        }
                        input.readMessage(base);
                        break;
                    }
                    case 18: {
                        serverTime = input.readString();
                        break;
                    }
                    case 26: {
                        // Counts how many consecutive field-3 tags start here, so the whole run
                        // can be read into one new array; entries already in config stay at the
                        // front.
                        arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        if (config == null) {
                            s = 0;
                        } else {
                            s = config.length;
                        }

                        // Example: config already holds 2 entries and a run of 3 arrives, so t has
                        // length 5 and the old 2 are copied to indexes 0 and 1 before indexes 2 to
                        // 4 are filled.
                        ParamConf[] t = new ParamConf[s + arrayLength];
                        if (0 != s) {
                            System.arraycopy(config, 0, t, 0, s);
                        }
                        // Every element but the last is followed by a readTag() that consumes the
                        // next field-3 tag of the run; the last element is read without one, so
                        // the outer loop reads whatever tag follows.
                        while (s < (t.length - 1)) {
                            t[s] = new ParamConf();
                            input.readMessage(t[s]);
                            input.readTag();
                            s++;
                        }
                        t[s] = new ParamConf();
                        input.readMessage(t[s]);
                        config = t;
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            break labelExit;
                        }
                        break;
                    }
                }
            }
            return this;
        }

        public ActiveResponse clear() {
            base = null;
            serverTime = "";
            // Reset uses the shared empty array, so config is non-null and loops over it need no
            // null case.
            config = ParamConf.emptyArray();
            cachedSize = -1;
            return this;
        }
    }

    /**
     * One activation configuration entry: a type, a code, and control entries under field 3.
     */
    public static final class ParamConf extends MessageNano {

        private static volatile ParamConf[] _emptyArray;

        public String type;
        public String code; //激活码
        public CommonProtos.Entry[] ctrls; //控制参数

        public static ParamConf[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ParamConf[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ParamConf() {
            clear();
        }

        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // type and code are counted and written even when empty, unlike the optional strings
            // in the other messages, so both fields appear in every encoding of a ParamConf.
            size += CodedOutputByteBufferNano.computeStringSize(1, type);
            size += CodedOutputByteBufferNano.computeStringSize(2, code);
            if (ctrls != null && ctrls.length > 0) {
                for (int i = 0; i < ctrls.length; i++) {
                    CommonProtos.Entry element = ctrls[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                }
            }

            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            output.writeString(1, type);
            output.writeString(2, code);
            if (ctrls != null && ctrls.length > 0) {
                for (int i = 0; i < ctrls.length; i++) {
                    CommonProtos.Entry element = ctrls[i];
                    if (element != null) {
                        output.writeMessage(3, element);
                    }
                }
            }
            super.writeTo(output);
        }

        public static ParamConf parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ParamConf(), data);
        }

        public static ParamConf parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new ParamConf().mergeFrom(input);
        }

        @Override
        public ParamConf mergeFrom(CodedInputByteBufferNano input) throws IOException {
            int s = 0;
            int arrayLength = 0;
            labelExit:
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        break labelExit;
                    }
                    case 10: {
                        type = input.readString();
                        break;
                    }
                    case 18: {
                        code = input.readString();
                        break;
                    }
                    case 26: {
                        // Uses the same array-growing scheme as ActiveResponse.config: existing
                        // ctrls are kept and the counted run of field-3 entries is appended after
                        // them.
                        arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        if (ctrls == null) {
                            s = 0;
                        } else {
                            s = ctrls.length;
                        }

                        CommonProtos.Entry[] t = new CommonProtos.Entry[s + arrayLength];
                        if (0 != s) {
                            System.arraycopy(ctrls, 0, t, 0, s);
                        }
                        while (s < (t.length - 1)) {
                            t[s] = new CommonProtos.Entry();
                            input.readMessage(t[s]);
                            input.readTag();
                            s++;
                        }
                        t[s] = new CommonProtos.Entry();
                        input.readMessage(t[s]);
                        ctrls = t;
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            break labelExit;
                        }
                        break;
                    }
                }
            }
            return this;
        }

        public ParamConf clear() {
            type = "";
            code = "";
            // The shared empty Entry array keeps ctrls non-null after reset.
            ctrls = CommonProtos.Entry.emptyArray();
            cachedSize = -1;
            return this;
        }
    }

}
