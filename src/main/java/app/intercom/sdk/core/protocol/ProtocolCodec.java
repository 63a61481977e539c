package app.intercom.sdk.core.protocol;

/**
 * The signal protocol's packet signature: the three bytes every packet starts with.
 */
public class ProtocolCodec {

    public static final byte[] magic = {(byte) 0x54, (byte) 0x4C, (byte) 0x56};
}
