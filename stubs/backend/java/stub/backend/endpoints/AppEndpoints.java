// Stand-in backend endpoints of the app shell (com.fenridor.yyjobs): the start-up calls and the
// captcha that guards sending a verification code, and the check of a code sent by SMS for the phone sign-in stand-in.
package stub.backend.endpoints;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import stub.backend.StubBackend;

public class AppEndpoints implements StubBackend.Endpoints {

    private static final String CAPTCHA_LETTERS = "ABCDEFGHJKMNPQRSTUVWXYZ23456789";

    private final SecureRandom random = new SecureRandom();
    /** Captcha key to the characters it shows; a key is used once. */
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** Mobile number or e-mail to the last code sent to it, for the later sign-up checks. */
    public final Map<String, String> sentCodes = new ConcurrentHashMap<>();

    @Override
    public void register(StubBackend backend) {
        // The Google API key the splash keeps in SP ("key_google_api_key"); from data/app.json.
        backend.route("GET", "/index.php/api/google/string", request ->
                backend.ok(backend.store().get("app").getAsJsonObject().get("google_api_key")));

        // The server time, in seconds, that the app keeps its clock offset against.
        backend.route("GET", "/index.php/api/employee/extra/time", request -> {
            JsonObject time = new JsonObject();
            time.addProperty("timestamps", String.valueOf(System.currentTimeMillis() / 1000));
            return backend.ok(time);
        });

        backend.route("GET", "/index.php/api/employee/auth/captcha", request -> {
            String text = randomText(CAPTCHA_LETTERS, 4);
            String key = UUID.randomUUID().toString();
            captchas.put(key, text);
            JsonObject captcha = new JsonObject();
            captcha.addProperty("key", key);
            captcha.addProperty("img", "data:image/png;base64," + picture(text));
            return backend.ok(captcha);
        });
        backend.route("POST", "/index.php/api/employee/auth/sms", request -> sendCode(backend, request, "member_mobile"));
        backend.route("POST", "/index.php/api/employee/auth/email/send/code", request -> sendCode(backend, request, "email"));
        // The phone sign-in stand-in (stubs' firebase-auth) checks here the code that the user typed.
        backend.route("POST", "/stub/firebase/phone/verify", request -> verifyCode(backend, request));
    }

    /** Whether code is the last one sent to the number phone. */
    private StubBackend.Answer verifyCode(StubBackend backend, StubBackend.Request request) {
        String sent = sentCodes.get(String.valueOf(request.params.get("phone")).trim());
        if (sent == null || !sent.equals(request.params.get("code"))) {
            return backend.envelope(422, "The verification code is invalid", null);
        }
        return backend.ok(null);
    }

    private StubBackend.Answer sendCode(StubBackend backend, StubBackend.Request request, String accountField) {
        String shown = captchas.remove(String.valueOf(request.params.get("captcha_key")));
        String typed = request.params.get("captcha_code");
        String account = request.params.get(accountField);
        if (shown == null || typed == null || !shown.equalsIgnoreCase(typed.trim())) {
            return backend.envelope(422, "The characters do not match the picture", null);
        }
        if (account == null || account.trim().isEmpty()) {
            return backend.envelope(422, "Missing " + accountField, null);
        }
        sentCodes.put(account.trim(), randomText("0123456789", 6));
        return backend.ok(null);
    }

    private String randomText(String letters, int length) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) {
            text.append(letters.charAt(random.nextInt(letters.length())));
        }
        return text.toString();
    }

    private static String picture(String text) {
        BufferedImage image = new BufferedImage(160, 56, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 32));
        g.drawString(text, 24, 40);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }
}
