// Stand-in for the app's runtime library (anywheresoftware.*), written from this project's own calls.
package anywheresoftware.b4a.randomaccessfile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Objects stored at positions of a file.
 * Plain object at pos: [byte compressed][int length][serialized bytes, deflated when compressed].
 * Encrypted object at pos: [int length][16 bytes salt][16 bytes IV][AES/CBC of the serialized bytes].
 */
public class RandomAccessFile {
    public long CurrentPosition;
    private java.io.RandomAccessFile file;

    public void Initialize(String dir, String fileName, boolean readOnly) throws IOException {
        file = new java.io.RandomAccessFile(new File(dir, fileName), readOnly ? "r" : "rw");
        CurrentPosition = 0;
    }

    public Object ReadObject(long pos) throws Exception {
        file.seek(pos);
        boolean compressed = file.readByte() != 0;
        byte[] data = readBlock(pos + 1);
        CurrentPosition = pos + 5 + data.length;
        InputStream in = new ByteArrayInputStream(data);
        return deserialize(compressed ? new InflaterInputStream(in) : in);
    }

    public void WriteObject(Object value, boolean compress, long pos) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        OutputStream out = compress ? new DeflaterOutputStream(bytes) : bytes;
        serialize(value, out);
        file.seek(pos);
        file.writeByte(compress ? 1 : 0);
        file.writeInt(bytes.size());
        file.write(bytes.toByteArray());
        CurrentPosition = pos + 5 + bytes.size();
    }

    /** Throws when the password is wrong or the data is not an encrypted object. */
    public Object ReadEncryptedObject(String password, long pos) throws Exception {
        byte[] data = readBlock(pos);
        if (data.length < 48)
            throw new IOException("Not an encrypted object");
        byte[] salt = new byte[16], iv = new byte[16];
        System.arraycopy(data, 0, salt, 0, 16);
        System.arraycopy(data, 16, iv, 0, 16);
        Cipher c = cipher(Cipher.DECRYPT_MODE, password, salt, iv);
        byte[] plain = c.doFinal(data, 32, data.length - 32);
        CurrentPosition = pos + 4 + data.length;
        return deserialize(new ByteArrayInputStream(plain));
    }

    public void WriteEncryptedObject(Object value, String password, long pos) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        serialize(value, bytes);
        SecureRandom rnd = new SecureRandom();
        byte[] salt = new byte[16], iv = new byte[16];
        rnd.nextBytes(salt);
        rnd.nextBytes(iv);
        byte[] enc = cipher(Cipher.ENCRYPT_MODE, password, salt, iv).doFinal(bytes.toByteArray());
        file.seek(pos);
        file.writeInt(32 + enc.length);
        file.write(salt);
        file.write(iv);
        file.write(enc);
        CurrentPosition = pos + 4 + 32 + enc.length;
    }

    public void Close() throws IOException {
        if (file != null)
            file.close();
        file = null;
    }

    /** Reads [int length][bytes] at pos, checking the length against the file. */
    private byte[] readBlock(long pos) throws IOException {
        file.seek(pos);
        int len = file.readInt();
        if (len < 0 || pos + 4 + len > file.length())
            throw new IOException("Corrupt data at " + pos);
        byte[] data = new byte[len];
        file.readFully(data);
        return data;
    }

    private static Cipher cipher(int mode, String password, byte[] salt, byte[] iv) throws Exception {
        // a fixed prefix keeps the PBKDF2 password non-empty when the device has no android_id
        PBEKeySpec spec = new PBEKeySpec(("b4a:" + password).toCharArray(), salt, 10000, 128);
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return c;
    }

    /**
     * Values are stored with Java serialization here, so only Serializable objects can be written,
     * and any other value makes the write throw. The library's RandomAccessFile instead writes its
     * own format for Lists, Maps, arrays and custom types.
     */
    private static void serialize(Object value, OutputStream out) throws IOException {
        ObjectOutputStream oos = new ObjectOutputStream(out);
        oos.writeObject(value);
        oos.close();
    }

    private static Object deserialize(InputStream in) throws IOException, ClassNotFoundException {
        ObjectInputStream ois = new ObjectInputStream(in);
        try {
            return ois.readObject();
        } finally {
            ois.close();
        }
    }
}
