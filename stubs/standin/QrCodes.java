/*
 * Stand-in server (see StandInServer): the QR code texts of users and groups, in the data format
 * that the scanner reads (kefang/ui/scan/CapturePresenterImpl): Base64 of the id followed by its
 * type character ('1' user, '2' group), enciphered as imkit/util/DesUtils does (DES, default
 * mode and padding, the key of DesUtils.encryptDefault).
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class QrCodes {
    static final String KEY = "YOUR_DES_KEY";

    private QrCodes() {
    }

    public static String userCode(String userId) {
        return encode(userId + "1");
    }

    public static String groupCode(String groupId) {
        return encode(groupId + "2");
    }

    static String encode(String content) {
        try {
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8))));
            return Base64.getEncoder().encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
