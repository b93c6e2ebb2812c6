/*
 * Converts Serializable objects to and from strings using Java object serialization, encoding each
 * byte as two letters so the result is plain text. Both directions wrap any failure in an
 * IOException that keeps the cause. A null object becomes an empty string, and an empty string
 * comes back as null.
 */
package wp.wattpad.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Serializer {
    public static String serializeToString(Serializable o) throws IOException {
        if (o == null) {
            return "";
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(o);
            oos.close();
            return toHex(baos.toByteArray());
        } catch (Exception e) {
            throw new IOException("Serialization error: " + e.getMessage(), e);
        }
    }

    public static Object deserialize(String serialized) throws IOException {
        if (serialized == null || serialized.length() == 0) {
            return null;
        }
        try {
            return new ObjectInputStream(new ByteArrayInputStream(fromHex(serialized))).readObject();
        } catch (Exception e) {
            throw new IOException("Deserialization error: " + e.getMessage(), e);
        }
    }

    // Encodes each half-byte as a letter from 'a' to 'p'.
    public static String toHex(byte[] bytes) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Example: byte 0x3C gives 'd' (97+3), then 'm' (97+12). For negative bytes the mask
            // drops the sign-extended bits, so 0xFF gives "pp".
            result.append((char) (97 + ((bytes[i] >> 4) & 15)));
            result.append((char) (97 + (bytes[i] & 15)));
        }
        return result.toString();
    }

    /**
     * Expects an even-length string of letters 'a' to 'p', as toHex produces. For example, "dm"
     * decodes to (3<<4)+12 = 60, which is 0x3C.
     */
    public static byte[] fromHex(String hexStr) {
        byte[] bytes = new byte[(hexStr.length() / 2)];
        for (int i = 0; i < hexStr.length(); i += 2) {
            bytes[i / 2] = (byte) (((hexStr.charAt(i) - 'a') << 4) + (hexStr.charAt(i + 1) - 'a'));
        }
        return bytes;
    }
}
