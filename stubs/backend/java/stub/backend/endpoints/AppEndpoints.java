// Stand-in backend endpoints of the app shell (com.fenridor.yyjobs): the start-up calls, the
// captcha that guards sending a verification code (record "captchas"), and the check of a code against
// the one sent (record "sent_codes": account to its last code and whether it was checked; sign-up, the
// forgotten-password reset and the change of a mobile number read it).
package stub.backend.endpoints;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.UUID;

import javax.imageio.ImageIO;

import stub.backend.StubBackend;

public class AppEndpoints implements StubBackend.Endpoints {

    private static final String CAPTCHA_LETTERS = "ABCDEFGHJKMNPQRSTUVWXYZ23456789";

    private final SecureRandom random = new SecureRandom();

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
            record(backend, "captchas").addProperty(key, text);
            JsonObject captcha = new JsonObject();
            captcha.addProperty("key", key);
            captcha.addProperty("img", "data:image/png;base64," + picture(text));
            return backend.ok(captcha);
        });
        backend.route("POST", "/index.php/api/employee/auth/sms", request -> sendCode(backend, request, "member_mobile"));
        backend.route("POST", "/index.php/api/employee/auth/email/send/code", request -> sendCode(backend, request, "email"));
        // Is this code the one sent to this mobile number (or e-mail)? A right one marks the account checked.
        backend.route("POST", "/index.php/api/employee/auth/code/check", request -> {
            String account = request.params.getOrDefault("member_mobile", request.params.getOrDefault("email", ""));
            JsonObject sent = sentCode(backend, account, request.params.get("code"));
            if (sent == null) return wrongCode(backend);
            sent.addProperty("checked", true);
            return backend.ok(null);
        });
    }

    /** The record of these endpoints: "captchas" (key to the characters shown; a key is used once), "sent_codes" (by account). */
    public static synchronized JsonObject record(StubBackend backend, String name) {
        if (!backend.store().get(name).isJsonObject()) backend.store().put(name, new JsonObject());
        return backend.store().get(name).getAsJsonObject();
    }

    /** What was sent to this account (mobile or e-mail), when code is the code sent; else null. */
    public static JsonObject sentCode(StubBackend backend, String account, String code) {
        JsonObject sent = record(backend, "sent_codes").getAsJsonObject(account(account));
        return sent != null && sent.get("code").getAsString().equals(code) ? sent : null;
    }

    /** The answer to a code that is not the one sent. */
    public static StubBackend.Answer wrongCode(StubBackend backend) {
        return backend.envelope(422, "The verification code is incorrect", null);
    }

    /** The key of an account: an e-mail in lower case, a mobile number by its digits. */
    public static String account(String account) {
        return account.contains("@") ? account.trim().toLowerCase() : StubBackend.digits(account);
    }

    private StubBackend.Answer sendCode(StubBackend backend, StubBackend.Request request, String accountField) {
        JsonElement shown = record(backend, "captchas").remove(String.valueOf(request.params.get("captcha_key")));
        String typed = request.params.get("captcha_code");
        String account = request.params.get(accountField);
        if (shown == null || typed == null || !shown.getAsString().equalsIgnoreCase(typed.trim())) {
            return backend.envelope(422, "The characters do not match the picture", null);
        }
        if (account == null || account.trim().isEmpty()) {
            return backend.envelope(422, "Missing " + accountField, null);
        }
        JsonObject sent = new JsonObject();
        sent.addProperty("code", randomText("0123456789", 6));
        sent.addProperty("checked", false);
        record(backend, "sent_codes").add(account(account), sent);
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
