/*
 * Declares the protobuf nano messages of an anonymous login exchange: AnonLoginRequest sends a
 * shared CommonRequest plus an installdf string, and AnonLoginResponse returns a CommonResponse
 * with nested UserInfo and DeviceInfo messages holding ids, new flags and expiry strings. Each
 * message resets itself through clear() in its constructor, reports its encoded size through
 * computeSerializedSize(), writes fields in ascending field order in writeTo(), and rebuilds
 * itself from a stream in mergeFrom(). Size and write share the same skip rules: null sub-messages
 * and empty strings are left out, so a message read back shows those fields as null or empty
 * again.
 */
package com.iflytek.crash.idata.crashupload.entity.pb.nano;

import java.io.IOException;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public interface AnonLogin {

    public static final class AnonLoginRequest extends MessageNano {

        /**
         * A single zero-length array is built on first use under InternalNano.LAZY_INIT_LOCK; the
         * second null check inside the lock stops two threads from both creating one.
         */
        private static volatile AnonLoginRequest[] _emptyArray;

        public CommonProtos.CommonRequest base;
        public String installdf;

        public static AnonLoginRequest[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AnonLoginRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        public AnonLoginRequest() {
            // clear() sets installdf to "" rather than null; callers must keep it non-null,
            // because size and write call equals on it.
            clear();
        }

        @Override
        public int computeSerializedSize() {
            // Adds field 1 only when base is set and field 2 only when installdf is non-empty,
            // matching writeTo() exactly; if they differed, the cached size would disagree with
            // the bytes written.
            int size = super.computeSerializedSize();
            if (base != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, base);
            }
            if (!installdf.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, installdf);
            }

            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (base != null) {
                output.writeMessage(1, base);
            }
            if (!installdf.equals("")) {
                output.writeString(2, installdf);
            }
            super.writeTo(output);
        }

        public static AnonLoginRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AnonLoginRequest(), data);
        }

        /**
         * Reads from an open stream until end of input or until an unknown field stops parsing.
         */
        public static AnonLoginRequest parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new AnonLoginRequest().mergeFrom(input);
        }

        @Override
        public AnonLoginRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
            labelExit:
            while (true) {
                // Tag 10 is field 1 and tag 18 is field 2, both length-delimited.
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        break labelExit;
                    }
                    case 10: {
                        // An existing base is merged into rather than replaced.
                        if (base == null) {
                            base = new CommonProtos.CommonRequest();
                        }
                        input.readMessage(base);
                        break;
                    }
                    case 18: {
                        installdf = input.readString();
                        break;
                    }
                    default: {
                        // Unknown tags are skipped so extra fields do not halt parsing; a false
                        // result ends the loop.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            break labelExit;
                        }
                        break;
                    }
                }
            }
            return this;
        }

        public AnonLoginRequest clear() {
            base = null;
            installdf = "";
            // Resetting the cached size forces it to be recomputed on next use.
            cachedSize = -1;
            return this;
        }
    }

    public static final class AnonLoginResponse extends MessageNano {

        private static volatile AnonLoginResponse[] _emptyArray;

        public CommonProtos.CommonResponse base;
        /**
         * Null until set or parsed; a null userInfo or deviceInfo is omitted from the encoding.
         */
        public UserInfo userInfo; //用户信息 
        public DeviceInfo deviceInfo; //设备信息

        public static AnonLoginResponse[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AnonLoginResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        public AnonLoginResponse() {
            clear();
        }

        @Override
        public int computeSerializedSize() {
            // Each of the three sub-messages adds its size only when non-null, in field order 1 to
            // 3, matching writeTo().
            int size = super.computeSerializedSize();
            if (base != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, base);
            }
            if (userInfo != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, userInfo);
            }
            if (deviceInfo != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, deviceInfo);
            }

            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (base != null) {
                output.writeMessage(1, base);
            }
            if (userInfo != null) {
                output.writeMessage(2, userInfo);
            }
            if (deviceInfo != null) {
                output.writeMessage(3, deviceInfo);
            }
            super.writeTo(output);
        }

        public static AnonLoginResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AnonLoginResponse(), data);
        }

        public static AnonLoginResponse parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new AnonLoginResponse().mergeFrom(input);
        }

        @Override
        public AnonLoginResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
            labelExit:
            while (true) {
                // Tags 10, 18 and 26 select base, userInfo and deviceInfo in turn.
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
                        // Like base, userInfo is created the first time field 2 appears and merged
                        // into on any later occurrence.
                        if (userInfo == null) {
                            userInfo = new UserInfo();
                        }
                        input.readMessage(userInfo);
                        break;
                    }
                    case 26: {
                        if (deviceInfo == null) {
                            deviceInfo = new DeviceInfo();
                        }
                        input.readMessage(deviceInfo);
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

        public AnonLoginResponse clear() {
            base = null;
            // Reset drops the references to the sub-messages instead of clearing them, so
            // sub-message objects a caller still holds are left unchanged.
            userInfo = null;
            deviceInfo = null;
            cachedSize = -1;
            return this;
        }
    }

    public static final class DeviceInfo extends MessageNano {

        private static volatile DeviceInfo[] _emptyArray;

        /**
         * All three values are strings, isnew and expire included; an empty string means unset and
         * is not sent.
         */
        public String did; //设备id
        public String isnew; //是否新设备
        public String expire; //过期时间

        public static DeviceInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new DeviceInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        public DeviceInfo() {
            clear();
        }

        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Example: did "a" with isnew and expire empty adds only field 1, which is 3 bytes:
            // one tag byte, one length byte and one character.
            if (!did.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, did);
            }
            if (!isnew.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, isnew);
            }
            if (!expire.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, expire);
            }

            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!did.equals("")) {
                output.writeString(1, did);
            }
            if (!isnew.equals("")) {
                output.writeString(2, isnew);
            }
            if (!expire.equals("")) {
                output.writeString(3, expire);
            }
            super.writeTo(output);
        }

        public static DeviceInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new DeviceInfo(), data);
        }

        public static DeviceInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new DeviceInfo().mergeFrom(input);
        }

        @Override
        public DeviceInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
            labelExit:
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        break labelExit;
                    }
                    case 10: {
                        // A later occurrence of the same tag overwrites the earlier value rather
                        // than appending.
                        did = input.readString();
                        break;
                    }
                    case 18: {
                        isnew = input.readString();
                        break;
                    }
                    case 26: {
                        expire = input.readString();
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

        public DeviceInfo clear() {
            did = "";
            isnew = "";
            expire = "";
            cachedSize = -1;
            return this;
        }
    }

    public static final class UserInfo extends MessageNano {

        private static volatile UserInfo[] _emptyArray;

        /**
         * Field 1; like every string in this message it is sent only when non-empty.
         */
        public String caller;
        public String uid; //用户id
        public String sid; //sessionid
        public String isnew; //是否新用户
        public String expire; //过期时间

        public static UserInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new UserInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        public UserInfo() {
            clear();
        }

        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Five optional strings numbered 1 to 5 in declaration order; writeTo() emits them in
            // that same order under the same empty-string rule.
            if (!caller.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, caller);
            }
            if (!uid.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, uid);
            }
            if (!sid.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, sid);
            }
            if (!isnew.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, isnew);
            }
            if (!expire.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, expire);
            }

            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!caller.equals("")) {
                output.writeString(1, caller);
            }
            if (!uid.equals("")) {
                output.writeString(2, uid);
            }
            if (!sid.equals("")) {
                output.writeString(3, sid);
            }
            if (!isnew.equals("")) {
                output.writeString(4, isnew);
            }
            if (!expire.equals("")) {
                output.writeString(5, expire);
            }
            super.writeTo(output);
        }

        public static UserInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new UserInfo(), data);
        }

        public static UserInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new UserInfo().mergeFrom(input);
        }

        @Override
        public UserInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
            labelExit:
            while (true) {
                int tag = input.readTag();
                // Tags 10 to 42 in steps of 8 map to fields 1 to 5, each length-delimited.
                switch (tag) {
                    case 0: {
                        break labelExit;
                    }
                    case 10: {
                        caller = input.readString();
                        break;
                    }
                    case 18: {
                        uid = input.readString();
                        break;
                    }
                    case 26: {
                        sid = input.readString();
                        break;
                    }
                    case 34: {
                        isnew = input.readString();
                        break;
                    }
                    case 42: {
                        expire = input.readString();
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

        /**
         * Every string goes back to "", so after a reset none of the known fields add bytes to the
         * encoding.
         */
        public UserInfo clear() {
            caller = "";
            uid = "";
            sid = "";
            isnew = "";
            expire = "";
            cachedSize = -1;
            return this;
        }
    }

}
